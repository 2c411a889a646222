package y.view;

/**
 * Gives the minimum and maximum size of a node.
 */
public interface E {
  /** Returns the minimum size. */
  y.I.Size ĵ();

  /** Returns the maximum size. */
  y.I.Size Ķ();
}
