package y.G;

/**
 * A candidate of a node label: an axis-parallel box of the label's size at the given upper-left
 * location.
 */
public class NodeLabelCandidate extends LabelCandidate {
  public NodeLabelCandidate(y.I.Point location, y.I.Size size, Object parameter, LabelLayout label, boolean internal) {
    super(new y.I.OrientedRectangle(new y.I.Point(location.getX(), location.getY() + size.getHeight()), size), parameter);
  }
}
