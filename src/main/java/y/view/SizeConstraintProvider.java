package y.view;

/**
 * Gives the minimum and maximum size of a node.
 */
public interface SizeConstraintProvider {
  /** Returns the minimum size. */
  y.I.Size getMinimumSize();

  /** Returns the maximum size. */
  y.I.Size getMaximumSize();
}
