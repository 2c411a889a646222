package y.A;

/**
 * A list of nodes.
 */
public class X extends a {
  public X() {
  }

  public X(Y node) {
    add(node);
  }

  /** Returns a cursor over the nodes. */
  public E ƌ() {
    return new E(this);
  }

  /** Returns the first node, or null. */
  public Y Ƌ() {
    return Ƅ() == null ? null : (Y) Ƅ().ā();
  }
}
