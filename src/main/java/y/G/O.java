package y.G;

/**
 * The layout of an edge: its end points relative to the centres of its nodes, and its bends.
 */
public interface O {
  /** Returns the source point relative to the source node's centre. */
  y.I.Point ļ();

  /** Returns the target point relative to the target node's centre. */
  y.I.Point Ľ();

  /** Sets the source point relative to the source node's centre. */
  void ā(y.I.Point p);

  /** Sets the target point relative to the target node's centre. */
  void Ă(y.I.Point p);

  /** Returns the bends' absolute points, from source to target. */
  y.I.Point[] getBendPoints();
}
