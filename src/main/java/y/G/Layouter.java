package y.G;

/**
 * A layout algorithm.
 */
public interface Layouter {
  /** Returns whether the graph can be laid out. */
  boolean canLayout(LayoutGraph graph);

  /** Lays out the graph. */
  void doLayout(LayoutGraph graph);
}
