package y.view;

/**
 * The port location model: a port lies at an offset from its node's centre, so it follows the
 * node when the node moves.
 */
public class B_2 {
  private static final B_2 model = new B_2();
  /** The default parameter: the node's centre. */
  public static final fA ā = new fA(model, 0, 0);

  /** Returns the absolute location of the port for the parameter. */
  public y.I.Point ā(NodePort port, fA parameter) {
    NodeRealizer r = port.getRealizer();
    return r == null ? new y.I.Point(parameter.dx, parameter.dy) : new y.I.Point(r.č() + parameter.dx, r.Ď() + parameter.dy);
  }

  /** Returns the parameter that puts a port of the realizer at the absolute point. */
  public fA ā(NodeRealizer r, y.I.Point point) {
    return new fA(this, point.getX() - r.č(), point.getY() - r.Ď());
  }
}
