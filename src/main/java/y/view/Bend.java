package y.view;

/**
 * A bend of an edge.
 */
public class Bend {
  double x;
  double y;
  boolean selected;

  public Bend(double x, double y) {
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

  /** Returns whether the bend is selected. */
  public boolean isSelected() {
    return selected;
  }
}
