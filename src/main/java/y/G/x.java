package y.G;

/**
 * A candidate of a node label: an axis-parallel box of the label's size at the given upper-left
 * location.
 */
public class x extends R {
  public x(y.I.Point location, y.I.Size size, Object parameter, k label, boolean internal) {
    super(new y.I.OrientedRectangle(new y.I.Point(location.getX(), location.getY() + size.getHeight()), size), parameter);
  }
}
