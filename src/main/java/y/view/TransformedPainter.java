package y.view;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

/**
 * Painter implementation that paints a delegate painter translated to the
 * view's centre and scaled by the inverse of the view's zoom factor.
 * If the graphics context provides an instance of <code>WorldTransform</code>
 * with a transform, that transform is used instead.
 */
public class TransformedPainter
    implements Drawable
{
  protected DiagramView node;
  protected Drawable painter;

  public TransformedPainter(DiagramView view, Drawable painter)
  {
    this.node = view;
    this.painter = painter;
  }


  /**
   * Returns the bounding box of the delegates transformed as configured in
   * this Painter.
   */
  public Rectangle getBounds()
  {
    final Rectangle rect = delegateBounds();
    final Point2D c = node.getCenter();
    double scale = 1.0d/node.getZoom();
    AffineTransform transform = new AffineTransform();
    transform.translate(c.getX(), c.getY());
    transform.scale(scale, scale);
    final Shape shape = transform.createTransformedShape(rect);
    return shape.getBounds();
  }

  /**
   * Paints all delegates transformed as configured in this Painter. 
   * If the calling Graphics2D object (graphics) provides an installed
   * WorldTransform (obtained via ViewRenderingHints.getWorldTransform(graphics))
   * its provided transform is used, otherwise the delegates are
   * transformed directly.
   * @param graphics The environment for painting.
   */
  public void paint(Graphics2D graphics)
  {
    AffineTransform oldAT = graphics.getTransform();
    WorldTransform iB = ViewRenderingHints.getWorldTransform(graphics);
    if (iB != null) {
      AffineTransform transform = iB.getTransform();
      if (transform != null) {
        graphics.setTransform(transform);
        if (!NodeRealizer.guard) {
          paintDelegate(graphics);
          graphics.setTransform(oldAT);
          return;
        }
      }
    }
    final Point2D c = node.getCenter();
    double scale = 1.0d/node.getZoom();
    graphics.translate(c.getX(), c.getY());
    graphics.scale(scale, scale);
    paintDelegate(graphics);
    graphics.setTransform(oldAT);
  }

  /**
   * Paints the delegate like <code>painter.paint(graphics)</code>.
   */
  protected void paintDelegate(Graphics2D graphics)
  {
    painter.paint(graphics);
  }

  /**
   * Returns the bounding box of the delegate like
   * <code>painter.getBounds()</code>.
   */
  protected Rectangle delegateBounds()
  {
    return painter.getBounds();
  }
}
