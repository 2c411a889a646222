package y.G;

/**
 * A place a label may take: its box and the model parameter that yields it.
 */
public class R {
  private final y.I.OrientedRectangle box;
  private final Object parameter;

  public R(y.I.OrientedRectangle box, Object parameter) {
    this.box = box;
    this.parameter = parameter;
  }

  /** Returns the box. */
  public y.I.OrientedRectangle ĝ() {
    return box;
  }

  /** Returns the bounding box. */
  public y.I.Rectangle ā() {
    return box.getBounds();
  }

  /** Returns the model parameter. */
  public Object Ĥ() {
    return parameter;
  }
}
