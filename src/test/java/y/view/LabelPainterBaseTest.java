/*
 * Paints labels onto an 80 x 80 green image and checks single pixels for the fill, the border, the
 * selection halo and where the rotated painter puts a turned box. Also checks that the
 * SELECTION_KEY rendering hint can switch off selected painting.
 */
package y.view;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import org.junit.Test;

public class LabelPainterBaseTest {
  static BufferedImage image() {
    BufferedImage img = new BufferedImage(80, 80, BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    g.setColor(Color.GREEN);
    g.fillRect(0, 0, 80, 80);
    return img;
  }

  @Test
  public void labelShowsFillLineAndSelectionHaloInItsBox() {
    NodeLabel l = NodeLabelTest.onNode("");
    l.getRealizer().setFrame(10, 10, 40, 20);
    // With policy 3 the label takes the node's 40 x 20 box at (10,10). Pixel (30,20) lies in the
    // fill, x 10 on the left border and x 8 just outside it.
    l.setAutoSizePolicy((byte) 3);
    l.fillColor = Color.RED;
    l.lineColor = Color.BLUE;
    BufferedImage img = image();
    l.paint(img.createGraphics());
    assertEquals(Color.RED.getRGB(), img.getRGB(30, 20));
    assertEquals(Color.BLUE.getRGB(), img.getRGB(10, 20));
    assertEquals(Color.GREEN.getRGB(), img.getRGB(8, 20));
    l.setSelected(true);
    l.paint(img.createGraphics());
    // Once selected, a halo appears outside the box: white at x 8 with black beyond it at x 7.
    assertEquals(Color.WHITE.getRGB(), img.getRGB(8, 20));
    assertEquals(Color.BLACK.getRGB(), img.getRGB(7, 20));
    Graphics2D g = image().createGraphics();
    // The hint set to FALSE makes isPaintedSelected false even though the label is selected.
    g.setRenderingHint(ViewRenderingHints.SELECTION_KEY, Boolean.FALSE);
    assertFalse(YLabel.isPaintedSelected(l, g));
  }

  @Test
  public void rotatedPainterPaintsTheTurnedBox() {
    NodeLabel l = new NodeLabel("") {
      public y.I.OrientedRectangle getLayoutBox() {
        // A 30 x 10 box anchored at (20,40) with up vector (1,0), so it is drawn turned.
        return new y.I.OrientedRectangle(20, 40, 30, 10, 1, 0);
      }
    };
    l.fillColor = Color.RED;
    YLabel.Painter painter = LabelPainterBase.createRotated(YLabel.DefaultPainter.INSTANCE);
    BufferedImage img = image();
    painter.paint(l, img.createGraphics());
    assertEquals(Color.RED.getRGB(), img.getRGB(25, 65));
    assertEquals(Color.GREEN.getRGB(), img.getRGB(40, 35));
    NodeLabel upsideDown = new NodeLabel("") {
      public y.I.OrientedRectangle getLayoutBox() {
        return new y.I.OrientedRectangle(20, 40, 30, 10, 0, 1);
      }
    };
    upsideDown.setSize(30, 10);
    // For up vector (0,1), getBox gives an anchor of (30,-10) with up y 1.
    y.I.OrientedRectangle b = painter.getBox(upsideDown);
    assertEquals(30, b.getAnchorX(), 0);
    assertEquals(-10, b.getAnchorY(), 0);
    assertEquals(1, b.getUpY(), 0);
  }
}
