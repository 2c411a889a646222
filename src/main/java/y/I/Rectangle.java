package y.I;

/**
 * An immutable axis-parallel rectangle given by its upper-left corner and its size.
 */
public class Rectangle extends Size {
  /** The x coordinate of the upper-left corner. */
  public final double x;
  /** The y coordinate of the upper-left corner. */
  public final double y;

  public Rectangle(double x, double y, double width, double height) {
    super(width, height);
    this.x = x;
    this.y = y;
  }

  /** Returns the x coordinate of the upper-left corner. */
  public double getX() {
    return x;
  }

  /** Returns the y coordinate of the upper-left corner. */
  public double getY() {
    return y;
  }

  /** Returns the upper-left corner. */
  public Point getLocation() {
    return new Point(x, y);
  }

  public String toString() {
    return "[" + x + ", " + y + ", " + width + " x " + height + "]";
  }
}
