package y.A;

/**
 * A list of edges.
 */
public class EdgeList extends ElementList {
  public EdgeList() {
  }

  public EdgeList(Edge edge) {
    add(edge);
  }

  /** Returns a cursor over the edges. */
  public EdgeCursor getEdges() {
    return new EdgeCursor(this);
  }
}
