package y.view;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Something a view paints on top of its graph.
 */
public interface t {
  /** Returns the bounds in world coordinates. */
  Rectangle getBounds();

  /** Paints in world coordinates. */
  void ā(Graphics2D g);
}
