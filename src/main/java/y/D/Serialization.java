package y.D;

/**
 * Gives access to the current serialization context.
 */
public final class Serialization {
  private static final SerializationContext context = new SerializationContext();

  private Serialization() {
  }

  /** Returns the current serialization context. */
  public static SerializationContext getContext() {
    return context;
  }
}
