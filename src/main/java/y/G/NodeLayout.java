package y.G;

/**
 * The layout of a node: its upper-left corner and size.
 */
public interface NodeLayout {
  /** Returns the x coordinate of the upper-left corner. */
  double getX();

  /** Returns the y coordinate of the upper-left corner. */
  double getY();

  /** Returns the width. */
  double getWidth();

  /** Returns the height. */
  double getHeight();
}
