package y.G;

/**
 * The layout of an edge: its end points relative to the centres of its nodes, and its bends.
 */
public interface EdgeLayout {
  /** Returns the source point relative to the source node's centre. */
  y.I.Point getSourceOffset();

  /** Returns the target point relative to the target node's centre. */
  y.I.Point getTargetOffset();

  /** Sets the source point relative to the source node's centre. */
  void setSourceOffset(y.I.Point p);

  /** Sets the target point relative to the target node's centre. */
  void setTargetOffset(y.I.Point p);

  /** Returns the bends' absolute points, from source to target. */
  y.I.Point[] getBendPoints();
}
