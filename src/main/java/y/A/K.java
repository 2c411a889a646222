package y.A;

/**
 * Provides a value for a key.
 */
public interface K {
  /** Returns the value for the key, or null. */
  Object Ą(Object key);
}
