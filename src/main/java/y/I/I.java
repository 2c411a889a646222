package y.I;

/**
 * An immutable size.
 */
public class I {
  /** The width. */
  public final double Ņ;
  /** The height. */
  public final double ń;

  public I(double width, double height) {
    this.Ņ = width;
    this.ń = height;
  }

  /** Returns the width. */
  public double ĵ() {
    return Ņ;
  }

  /** Returns the height. */
  public double Ķ() {
    return ń;
  }
}
