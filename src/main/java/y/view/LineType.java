package y.view;

import java.awt.BasicStroke;

/**
 * A line type: the stroke realizers draw their outlines with.
 */
public class LineType extends BasicStroke {
  /** A solid line of width 1. */
  public static final LineType LINE_1 = new LineType(1);

  public LineType(float width) {
    super(width);
  }
}
