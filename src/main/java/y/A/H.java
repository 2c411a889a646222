package y.A;

/**
 * An edge of a graph.
 */
public class H {
  D g;
  Y s;
  Y t;

  H() {
  }

  /** Returns the source node. */
  public Y Ę() {
    return s;
  }

  /** Returns the target node. */
  public Y Ė() {
    return t;
  }

  /** Returns the graph of this edge, or null once it is removed. */
  public D Ĝ() {
    return g;
  }

  /** Returns whether source and target are the same node. */
  public boolean ę() {
    return s == t;
  }
}
