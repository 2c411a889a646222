package y.A;

import java.util.ArrayList;

/**
 * A node of a graph.
 */
public class Y {
  D g;
  final ArrayList in = new ArrayList();
  final ArrayList out = new ArrayList();

  Y() {
  }

  /** Returns the graph of this node, or null once it is removed. */
  public D Ĉ() {
    return g;
  }

  /** Returns the number of edges at this node. */
  public int Ď() {
    return in.size() + out.size();
  }

  /** Returns a cursor over the incoming edges. */
  public Z č() {
    return new Z(in);
  }

  /** Returns a cursor over the outgoing edges. */
  public Z ć() {
    return new Z(out);
  }
}
