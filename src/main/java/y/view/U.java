package y.view;

/**
 * Selection helpers.
 */
public final class U {
  private U() {
  }

  /** Selects the node and deselects all other nodes and all edges. */
  public static void Ă(DA graph, y.A.Y node) {
    for (y.A.E c = graph.č(); c.ă(); c.Ă()) {
      graph.ā(c.ĉ(), false);
    }
    for (y.A.Z c = graph.ą(); c.ă(); c.Ă()) {
      graph.Ă(c.ċ(), false);
    }
    ā(graph, node);
  }

  /** Selects the node. */
  public static void ā(DA graph, y.A.Y node) {
    graph.ā(node, true);
  }
}
