package y.I;

/**
 * An immutable size.
 */
public class Size {
  /** The width. */
  public final double width;
  /** The height. */
  public final double height;

  public Size(double width, double height) {
    this.width = width;
    this.height = height;
  }

  /** Returns the width. */
  public double getWidth() {
    return width;
  }

  /** Returns the height. */
  public double getHeight() {
    return height;
  }
}
