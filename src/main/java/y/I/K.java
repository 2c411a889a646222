package y.I;

/**
 * An immutable axis-parallel rectangle given by its upper-left corner and its size.
 */
public class K extends I {
  /** The x coordinate of the upper-left corner. */
  public final double ņ;
  /** The y coordinate of the upper-left corner. */
  public final double ň;

  public K(double x, double y, double width, double height) {
    super(width, height);
    this.ņ = x;
    this.ň = y;
  }

  /** Returns the x coordinate of the upper-left corner. */
  public double ĸ() {
    return ņ;
  }

  /** Returns the y coordinate of the upper-left corner. */
  public double Ĺ() {
    return ň;
  }

  /** Returns the upper-left corner. */
  public M ķ() {
    return new M(ņ, ň);
  }

  public String toString() {
    return "[" + ņ + ", " + ň + ", " + Ņ + " x " + ń + "]";
  }
}
