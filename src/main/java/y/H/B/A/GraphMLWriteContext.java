package y.H.B.A;

import java.util.HashMap;
import java.util.Map;

/**
 * What a serializer may ask while it writes: properties, the graph element being written and
 * services by type.
 */
public class GraphMLWriteContext {
  private final Map properties = new HashMap();
  private final Map services = new HashMap();
  private final Object element;

  public GraphMLWriteContext(Object element) {
    this.element = element;
  }

  public void setProperty(String key, Object value) {
    properties.put(key, value);
  }

  /** Returns the property, or null. */
  public Object getProperty(String key) {
    return properties.get(key);
  }

  /** Returns the graph element being written. */
  public Object getCurrentElement() {
    return element;
  }

  public void register(Class type, Object service) {
    services.put(type, service);
  }

  /** Returns the service of the type, or null. */
  public Object lookup(Class type) {
    return services.get(type);
  }
}
