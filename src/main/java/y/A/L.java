package y.A;

/**
 * A cell of a list {@link a}.
 */
public final class L {
  Object e;
  L prev;
  L next;

  L(Object e) {
    this.e = e;
  }

  /** Returns the next cell, or null. */
  public L ă() {
    return next;
  }

  /** Returns the element. */
  public Object ā() {
    return e;
  }
}
