package y.I;

/**
 * An immutable point in world coordinates.
 */
public final class Point {
  /** The origin (0, 0). */
  public static final Point ORIGIN = new Point(0, 0);

  private final double x;
  private final double y;

  public Point(double x, double y) {
    this.x = x;
    this.y = y;
  }

  /** Returns the x coordinate. */
  public double getX() {
    return x;
  }

  /** Returns the y coordinate. */
  public double getY() {
    return y;
  }

  /** Returns the distance between the two points. */
  public static double distance(Point p, Point q) {
    return Math.hypot(p.x - q.x, p.y - q.y);
  }

  public boolean equals(Object o) {
    return o instanceof Point && ((Point) o).x == x && ((Point) o).y == y;
  }

  public int hashCode() {
    return Double.hashCode(x) * 31 + Double.hashCode(y);
  }

  public String toString() {
    return "(" + x + ", " + y + ")";
  }
}
