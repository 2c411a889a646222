package y.A;

/**
 * A list of edges.
 */
public class A extends a {
  public A() {
  }

  public A(H edge) {
    add(edge);
  }

  /** Returns a cursor over the edges. */
  public Z Ɖ() {
    return new Z(this);
  }
}
