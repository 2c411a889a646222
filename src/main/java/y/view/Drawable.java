package y.view;

import java.awt.Graphics2D;
import java.awt.Rectangle;

/**
 * Something a view paints on top of its graph.
 */
public interface Drawable {
  /** Returns the bounds in world coordinates. */
  Rectangle getBounds();

  /** Paints in world coordinates. */
  void paint(Graphics2D g);
}
