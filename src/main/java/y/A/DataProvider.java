package y.A;

/**
 * Provides a value for a key.
 */
public interface DataProvider {
  /** Returns the value for the key, or null. */
  Object getValue(Object key);
}
