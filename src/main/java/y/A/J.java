package y.A;

import java.util.HashMap;

/**
 * Maps edges to values.
 */
public class J extends HashMap implements K {
  /** Sets the value for the key. */
  public void ā(Object key, Object value) {
    put(key, value);
  }

  public Object Ą(Object key) {
    return get(key);
  }
}
