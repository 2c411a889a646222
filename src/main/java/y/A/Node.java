package y.A;

import java.util.ArrayList;

/**
 * A node of a graph.
 */
public class Node {
  Graph graph;
  final ArrayList in = new ArrayList();
  final ArrayList out = new ArrayList();

  Node() {
  }

  /** Returns the graph of this node, or null once it is removed. */
  public Graph getGraph() {
    return graph;
  }

  /** Returns the number of edges at this node. */
  public int getDegree() {
    return in.size() + out.size();
  }

  /** Returns a cursor over the incoming edges. */
  public EdgeCursor getInEdges() {
    return new EdgeCursor(in);
  }

  /** Returns a cursor over the outgoing edges. */
  public EdgeCursor getOutEdges() {
    return new EdgeCursor(out);
  }
}
