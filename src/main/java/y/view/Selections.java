package y.view;

/**
 * Selection helpers.
 */
public final class Selections {
  private Selections() {
  }

  /** Selects the node and deselects all other nodes and all edges. */
  public static void selectOnly(Diagram graph, y.A.Node node) {
    for (y.A.NodeCursor c = graph.getNodes(); c.isValid(); c.next()) {
      graph.setSelected(c.getNode(), false);
    }
    for (y.A.EdgeCursor c = graph.getEdges(); c.isValid(); c.next()) {
      graph.setSelected(c.getEdge(), false);
    }
    select(graph, node);
  }

  /** Selects the node. */
  public static void select(Diagram graph, y.A.Node node) {
    graph.setSelected(node, true);
  }
}
