package y.view;

/**
 * The result of a hit test in a view: the labels found at a location.
 */
public class lB {
  private final NodeLabel nodeLabel;
  private final EdgeLabel edgeLabel;

  public lB(NodeLabel nodeLabel, EdgeLabel edgeLabel) {
    this.nodeLabel = nodeLabel;
    this.edgeLabel = edgeLabel;
  }

  /** Returns the node label hit, or null. */
  public NodeLabel ę() {
    return nodeLabel;
  }

  /** Returns the edge label hit, or null. */
  public EdgeLabel ē() {
    return edgeLabel;
  }
}
