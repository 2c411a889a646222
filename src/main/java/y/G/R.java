package y.G;

/**
 * A place a label may take: its box and the model parameter that yields it.
 */
public class R {
  private final y.I.L box;
  private final Object parameter;

  public R(y.I.L box, Object parameter) {
    this.box = box;
    this.parameter = parameter;
  }

  /** Returns the box. */
  public y.I.L ĝ() {
    return box;
  }

  /** Returns the bounding box. */
  public y.I.K ā() {
    return box.ā();
  }

  /** Returns the model parameter. */
  public Object Ĥ() {
    return parameter;
  }
}
