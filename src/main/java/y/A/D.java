package y.A;

import java.util.ArrayList;

/**
 * A directed graph: it creates, removes and reconnects its nodes and edges.
 */
public class D {
  final ArrayList nodes = new ArrayList();
  final ArrayList edges = new ArrayList();

  /** Creates a node in this graph. */
  public Y createNode() {
    Y n = new Y();
    n.g = this;
    nodes.add(n);
    return n;
  }

  /** Creates an edge from source to target; both must belong to this graph. */
  public H createEdge(Y source, Y target) {
    H e = new H();
    e.g = this;
    e.s = source;
    e.t = target;
    source.out.add(e);
    target.in.add(e);
    edges.add(e);
    return e;
  }

  /** Removes the node together with its edges. */
  public void removeNode(Y n) {
    for (Z c = n.č(); c.ă(); c.Ă()) {
      removeEdge(c.ċ());
    }
    for (Z c = n.ć(); c.ă(); c.Ă()) {
      removeEdge(c.ċ());
    }
    nodes.remove(n);
    n.g = null;
  }

  /** Removes the edge. */
  public void removeEdge(H e) {
    if (e.g != this) {
      return;
    }
    e.s.out.remove(e);
    e.t.in.remove(e);
    edges.remove(e);
    e.g = null;
  }

  /** Gives the edge a new source and target; it moves into their graph if that is another. */
  public void changeEdge(H e, Y source, Y target) {
    e.s.out.remove(e);
    e.t.in.remove(e);
    e.s = source;
    e.t = target;
    source.out.add(e);
    target.in.add(e);
    if (source.g != e.g) {
      e.g.edges.remove(e);
      source.g.edges.add(e);
      e.g = source.g;
    }
  }

  /** Moves the node, not its edges, into the graph g. */
  public void moveNode(Y n, D g) {
    nodes.remove(n);
    g.nodes.add(n);
    n.g = g;
  }

  /** Returns a cursor over the nodes. */
  public E č() {
    return new E(nodes);
  }

  /** Returns a cursor over the edges. */
  public Z ą() {
    return new Z(edges);
  }

  /** Returns the number of edges. */
  public int ĉ() {
    return edges.size();
  }

  /** Returns the first edge, or null if there is none. */
  public H Ġ() {
    return edges.isEmpty() ? null : (H) edges.get(0);
  }
}
