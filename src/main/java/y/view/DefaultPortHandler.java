package y.view;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * The default port handler: a port is a small square centred at its location.
 */
public class DefaultPortHandler {
  static final double SIZE = 6;

  /** Returns whether the point lies in the port. */
  public boolean contains(NodePort port, double x, double y) {
    y.I.Point c = port.getLocation();
    return Math.abs(x - c.getX()) <= SIZE / 2 && Math.abs(y - c.getY()) <= SIZE / 2;
  }

  /**
   * Finds where the segment from (x1, y1) to (x2, y2) first crosses the port's border and stores
   * it in result; returns false if it does not cross.
   */
  public boolean intersects(NodePort port, double x1, double y1, double x2, double y2, Point2D result) {
    y.I.Rectangle b = getBounds(port);
    double dx = x2 - x1, dy = y2 - y1, t0 = 0, t1 = 1;
    double[] p = {-dx, dx, -dy, dy};
    double[] q = {x1 - b.getX(), b.getX() + b.getWidth() - x1, y1 - b.getY(), b.getY() + b.getHeight() - y1};
    for (int i = 0; i < 4; i++) {
      if (p[i] == 0) {
        if (q[i] < 0) {
          return false;
        }
      } else if (p[i] < 0) {
        t0 = Math.max(t0, q[i] / p[i]);
      } else {
        t1 = Math.min(t1, q[i] / p[i]);
      }
    }
    if (t0 > t1 || (t0 == 0 && t1 == 1)) {
      return false;
    }
    double t = t0 > 0 ? t0 : t1;
    result.setLocation(x1 + t * dx, y1 + t * dy);
    return true;
  }

  /** Paints the port; a selected port is filled dark. */
  public void paint(NodePort port, Graphics2D g) {
    y.I.Rectangle b = getBounds(port);
    Rectangle2D.Double r = new Rectangle2D.Double(b.getX(), b.getY(), b.getWidth(), b.getHeight());
    g.setColor(NodePort.shouldPaintSelected(port, g) ? Color.DARK_GRAY : Color.WHITE);
    g.fill(r);
    g.setColor(Color.BLACK);
    g.setStroke(LineType.LINE_1);
    g.draw(r);
  }

  /** Returns the port's bounds. */
  public y.I.Rectangle getBounds(NodePort port) {
    y.I.Point c = port.getLocation();
    return new y.I.Rectangle(c.getX() - SIZE / 2, c.getY() - SIZE / 2, SIZE, SIZE);
  }

  /** Moves the port to the centre of the bounds. */
  public void setBounds(NodePort port, Rectangle2D bounds) {
    NodePort.setAbsoluteLocation(port, bounds.getCenterX(), bounds.getCenterY());
  }
}
