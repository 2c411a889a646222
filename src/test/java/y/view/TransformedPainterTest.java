/*
 * Checks that TransformedPainter shows its delegate at the view centre unscaled by zoom. Its
 * bounds and its own transform divide by the zoom, and drawn through the view the zoom cancels
 * out.
 */
package y.view;

import static org.junit.Assert.*;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import org.junit.Test;

public class TransformedPainterTest {
  @Test
  public void paintsDelegateAtViewCentreUnzoomedOrWithTheInstalledTransform() {
    final ArrayList seen = new ArrayList();
    Drawable delegate = new Drawable() {
      public Rectangle getBounds() {
        return new Rectangle(0, 0, 10, 20);
      }

      public void paint(Graphics2D g) {
        seen.add(g.getTransform());
      }
    };
    DiagramView view = new DiagramView(new Diagram());
    view.setSize(200, 100);
    view.setZoom(2);
    view.setCenter(50, 40);
    TransformedPainter painter = new TransformedPainter(view, delegate);
    // The 10 x 20 delegate is divided by zoom 2, giving 5 x 10, placed at the view centre (50,
    // 40).
    assertEquals(new Rectangle(50, 40, 5, 10), painter.getBounds());

    Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
    painter.paint(g);
    AffineTransform expected = AffineTransform.getTranslateInstance(50, 40);
    expected.scale(0.5, 0.5);
    assertEquals(expected, seen.get(0));
    assertEquals(new AffineTransform(), g.getTransform());

    view.addDrawable(painter);
    view.paintComponent(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB).createGraphics());
    // Inside the view, zoom 2 times the painter's 0.5 gives scale 1, and the centre maps to the
    // middle of the 200 x 100 view, (100, 50).
    assertEquals(AffineTransform.getTranslateInstance(100, 50), seen.get(1));
  }
}
