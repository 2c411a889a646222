package y.A;

/**
 * An edge of a graph.
 */
public class Edge {
  Graph graph;
  Node source;
  Node target;

  Edge() {
  }

  /** Returns the source node. */
  public Node getSource() {
    return source;
  }

  /** Returns the target node. */
  public Node getTarget() {
    return target;
  }

  /** Returns the graph of this edge, or null once it is removed. */
  public Graph getGraph() {
    return graph;
  }

  /** Returns whether source and target are the same node. */
  public boolean isSelfLoop() {
    return source == target;
  }
}
