package y.G;

/**
 * The layout of a node: its upper-left corner and size.
 */
public interface q {
  /** Returns the x coordinate of the upper-left corner. */
  double ă();

  /** Returns the y coordinate of the upper-left corner. */
  double ā();

  /** Returns the width. */
  double Ă();

  /** Returns the height. */
  double Ą();
}
