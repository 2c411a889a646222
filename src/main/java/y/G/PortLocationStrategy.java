package y.G;

/**
 * Finds a new location for an edge's port at a node.
 */
public interface PortLocationStrategy {
  /**
   * Returns the new port offset from the centre of the node laid out in the box, for the old
   * offset (oldPortX, oldPortY) and the direction (dx, dy) in which the edge enters the node;
   * null for no suggestion.
   */
  y.I.Point findPortOffset(NodeLayout box, double oldPortX, double oldPortY, double dx, double dy);
}
