package y.view;

/**
 * Where a port lies: a parameter of the port location model {@link B_2}, the port's offset
 * from its node's centre.
 */
public class fA {
  private final B_2 model;
  final double dx;
  final double dy;

  fA(B_2 model, double dx, double dy) {
    this.model = model;
    this.dx = dx;
    this.dy = dy;
  }

  /** Returns the model of this parameter. */
  public B_2 ā() {
    return model;
  }
}
