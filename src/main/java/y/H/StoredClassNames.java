package y.H;

/**
 * Maps class names to the names stored in streams and back. Names are stored as they are.
 */
public final class StoredClassNames {
  private StoredClassNames() {
  }

  /** Returns the name to store for the class name. */
  public static String toStoredName(String className) {
    return className;
  }

  /** Returns the class name for a stored name. */
  public static String toClassName(String storedName) {
    return storedName;
  }
}
