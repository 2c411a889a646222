package y.view;

/**
 * Gives the minimum and maximum size of a node.
 */
public interface E {
  /** Returns the minimum size. */
  y.I.I ĵ();

  /** Returns the maximum size. */
  y.I.I Ķ();
}
