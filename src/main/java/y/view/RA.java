package y.view;

import java.awt.BasicStroke;

/**
 * A line type: the stroke realizers draw their outlines with.
 */
public class RA extends BasicStroke {
  /** A solid line of width 1. */
  public static final RA LINE_1 = new RA(1);

  public RA(float width) {
    super(width);
  }
}
