package y.A;

import java.util.ArrayList;

/**
 * A directed graph: it creates, removes and reconnects its nodes and edges.
 */
public class Graph {
  final ArrayList nodes = new ArrayList();
  final ArrayList edges = new ArrayList();

  /** Creates a node in this graph. */
  public Node createNode() {
    Node n = new Node();
    n.graph = this;
    nodes.add(n);
    return n;
  }

  /** Creates an edge from source to target; both must belong to this graph. */
  public Edge createEdge(Node source, Node target) {
    Edge e = new Edge();
    e.graph = this;
    e.source = source;
    e.target = target;
    source.out.add(e);
    target.in.add(e);
    edges.add(e);
    return e;
  }

  /** Removes the node together with its edges. */
  public void removeNode(Node n) {
    for (EdgeCursor c = n.getInEdges(); c.isValid(); c.next()) {
      removeEdge(c.getEdge());
    }
    for (EdgeCursor c = n.getOutEdges(); c.isValid(); c.next()) {
      removeEdge(c.getEdge());
    }
    nodes.remove(n);
    n.graph = null;
  }

  /** Removes the edge. */
  public void removeEdge(Edge e) {
    if (e.graph != this) {
      return;
    }
    e.source.out.remove(e);
    e.target.in.remove(e);
    edges.remove(e);
    e.graph = null;
  }

  /** Gives the edge a new source and target; it moves into their graph if that is another. */
  public void changeEdge(Edge e, Node source, Node target) {
    e.source.out.remove(e);
    e.target.in.remove(e);
    e.source = source;
    e.target = target;
    source.out.add(e);
    target.in.add(e);
    if (source.graph != e.graph) {
      e.graph.edges.remove(e);
      source.graph.edges.add(e);
      e.graph = source.graph;
    }
  }

  /** Moves the node, not its edges, into the graph g. */
  public void moveNode(Node n, Graph g) {
    nodes.remove(n);
    g.nodes.add(n);
    n.graph = g;
  }

  /** Returns a cursor over the nodes. */
  public NodeCursor getNodes() {
    return new NodeCursor(nodes);
  }

  /** Returns a cursor over the edges. */
  public EdgeCursor getEdges() {
    return new EdgeCursor(edges);
  }

  /** Returns the number of edges. */
  public int getEdgeCount() {
    return edges.size();
  }

  /** Returns the first edge, or null if there is none. */
  public Edge getFirstEdge() {
    return edges.isEmpty() ? null : (Edge) edges.get(0);
  }
}
