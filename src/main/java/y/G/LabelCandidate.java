package y.G;

/**
 * A place a label may take: its box and the model parameter that yields it.
 */
public class LabelCandidate {
  private final y.I.OrientedRectangle box;
  private final Object parameter;

  public LabelCandidate(y.I.OrientedRectangle box, Object parameter) {
    this.box = box;
    this.parameter = parameter;
  }

  /** Returns the box. */
  public y.I.OrientedRectangle getBox() {
    return box;
  }

  /** Returns the bounding box. */
  public y.I.Rectangle getBounds() {
    return box.getBounds();
  }

  /** Returns the model parameter. */
  public Object getParameter() {
    return parameter;
  }
}
