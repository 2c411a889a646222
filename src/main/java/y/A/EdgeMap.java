package y.A;

import java.util.HashMap;

/**
 * Maps edges to values.
 */
public class EdgeMap extends HashMap implements DataProvider {
  /** Sets the value for the key. */
  public void setValue(Object key, Object value) {
    put(key, value);
  }

  public Object getValue(Object key) {
    return get(key);
  }
}
