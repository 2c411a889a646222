package y.view;

/**
 * The result of a hit test in a view: the labels found at a location.
 */
public class HitInfo {
  private final NodeLabel nodeLabel;
  private final EdgeLabel edgeLabel;

  public HitInfo(NodeLabel nodeLabel, EdgeLabel edgeLabel) {
    this.nodeLabel = nodeLabel;
    this.edgeLabel = edgeLabel;
  }

  /** Returns the node label hit, or null. */
  public NodeLabel getNodeLabel() {
    return nodeLabel;
  }

  /** Returns the edge label hit, or null. */
  public EdgeLabel getEdgeLabel() {
    return edgeLabel;
  }
}
