package y.D;

/**
 * Gives access to the current serialization context.
 */
public final class h {
  private static final i context = new i();

  private h() {
  }

  /** Returns the current serialization context. */
  public static i Ă() {
    return context;
  }
}
