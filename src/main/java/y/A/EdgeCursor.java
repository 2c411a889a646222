package y.A;

import java.util.Collection;

/**
 * A cursor over edges.
 */
public class EdgeCursor extends ElementCursor {
  public EdgeCursor(Collection edges) {
    super(edges);
  }

  /** Returns the current edge. */
  public Edge getEdge() {
    return (Edge) getCurrent();
  }
}
