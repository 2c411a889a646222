package y.A;

/**
 * A list of nodes.
 */
public class NodeList extends ElementList {
  public NodeList() {
  }

  public NodeList(Node node) {
    add(node);
  }

  /** Returns a cursor over the nodes. */
  public NodeCursor getNodes() {
    return new NodeCursor(this);
  }

  /** Returns the first node, or null. */
  public Node firstNode() {
    return firstCell() == null ? null : (Node) firstCell().getElement();
  }
}
