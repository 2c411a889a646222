package y.view;

/**
 * The port location model: a port lies at an offset from its node's centre, so it follows the
 * node when the node moves.
 */
public class PortLocationModel {
  private static final PortLocationModel model = new PortLocationModel();
  /** The default parameter: the node's centre. */
  public static final PortLocationParameter DEFAULT_PARAMETER = new PortLocationParameter(model, 0, 0);

  /** Returns the absolute location of the port for the parameter. */
  public y.I.Point getLocation(NodePort port, PortLocationParameter parameter) {
    NodeRealizer r = port.getRealizer();
    return r == null ? new y.I.Point(parameter.dx, parameter.dy) : new y.I.Point(r.getCenterX() + parameter.dx, r.getCenterY() + parameter.dy);
  }

  /** Returns the parameter that puts a port of the realizer at the absolute point. */
  public PortLocationParameter createParameter(NodeRealizer r, y.I.Point point) {
    return new PortLocationParameter(this, point.getX() - r.getCenterX(), point.getY() - r.getCenterY());
  }
}
