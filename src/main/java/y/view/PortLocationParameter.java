package y.view;

/**
 * Where a port lies: a parameter of the port location model {@link PortLocationModel}, the port's offset
 * from its node's centre.
 */
public class PortLocationParameter {
  private final PortLocationModel model;
  final double dx;
  final double dy;

  PortLocationParameter(PortLocationModel model, double dx, double dy) {
    this.model = model;
    this.dx = dx;
    this.dy = dy;
  }

  /** Returns the model of this parameter. */
  public PortLocationModel getModel() {
    return model;
  }
}
