package y.G;

/**
 * The layout of a label.
 */
public interface LabelLayout {
  /** Returns the label's bounding box in world coordinates. */
  y.I.Rectangle getBounds();

  /** Returns the label's model parameter. */
  Object getPosition();
}
