package y.I;

/**
 * An immutable point in world coordinates.
 */
public final class M {
  /** The origin (0, 0). */
  public static final M Ă = new M(0, 0);

  private final double x;
  private final double y;

  public M(double x, double y) {
    this.x = x;
    this.y = y;
  }

  /** Returns the x coordinate. */
  public double ā() {
    return x;
  }

  /** Returns the y coordinate. */
  public double Ă() {
    return y;
  }

  /** Returns the distance between the two points. */
  public static double Ą(M p, M q) {
    return Math.hypot(p.x - q.x, p.y - q.y);
  }

  public boolean equals(Object o) {
    return o instanceof M && ((M) o).x == x && ((M) o).y == y;
  }

  public int hashCode() {
    return Double.hashCode(x) * 31 + Double.hashCode(y);
  }

  public String toString() {
    return "(" + x + ", " + y + ")";
  }
}
