package y.G;

/**
 * The layout of a label.
 */
public interface k {
  /** Returns the label's bounding box in world coordinates. */
  y.I.Rectangle ħ();

  /** Returns the label's model parameter. */
  Object getPosition();
}
