package y.view;

/**
 * A bend of an edge.
 */
public class tA {
  double x;
  double y;
  boolean selected;

  public tA(double x, double y) {
    this.x = x;
    this.y = y;
  }

  /** Returns the x coordinate. */
  public double Ă() {
    return x;
  }

  /** Returns the y coordinate. */
  public double ą() {
    return y;
  }

  /** Returns whether the bend is selected. */
  public boolean Ą() {
    return selected;
  }
}
