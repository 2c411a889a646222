package y.G;

/**
 * The layout of an edge: its end points relative to the centres of its nodes, and its bends.
 */
public interface O {
  /** Returns the source point relative to the source node's centre. */
  y.I.M ļ();

  /** Returns the target point relative to the target node's centre. */
  y.I.M Ľ();

  /** Sets the source point relative to the source node's centre. */
  void ā(y.I.M p);

  /** Sets the target point relative to the target node's centre. */
  void Ă(y.I.M p);

  /** Returns the bends' absolute points, from source to target. */
  y.I.M[] getBendPoints();
}
