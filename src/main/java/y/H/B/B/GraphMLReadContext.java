package y.H.B.B;

import java.util.HashMap;
import java.util.Map;

/**
 * What a deserializer may ask while it reads: services by type.
 */
public class GraphMLReadContext {
  private final Map services = new HashMap();

  public void register(Class type, Object service) {
    services.put(type, service);
  }

  /** Returns the service of the type, or null. */
  public Object lookup(Class type) {
    return services.get(type);
  }
}
