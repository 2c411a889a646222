package y.G;

/**
 * A layout algorithm.
 */
public interface P {
  /** Returns whether the graph can be laid out. */
  boolean Ĉ(NA graph);

  /** Lays out the graph. */
  void ĉ(NA graph);
}
