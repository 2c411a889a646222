/*
 * Paints a diagram view into an image and checks by pixel that node fills, the bent edge and the
 * labels appear where their realizers put them.
 */
package y.view;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;
import org.junit.Test;

public class DiagramViewTest {
  BufferedImage img = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);

  /**
   * Returns true when any pixel in the 3x3 block around (x,y) has a channel sum under 300 (white
   * is 765), so a line passing next to the point still counts.
   */
  boolean dark(double x, double y) {
    for (int dx = -1; dx <= 1; dx++) {
      for (int dy = -1; dy <= 1; dy++) {
        int rgb = img.getRGB((int) x + dx, (int) y + dy);
        if ((rgb >> 16 & 0xFF) + (rgb >> 8 & 0xFF) + (rgb & 0xFF) < 300) {
          return true;
        }
      }
    }
    return false;
  }

  /**
   * Starting one pixel in from each side and reaching one pixel further through dark, the scan
   * covers the box's pixels up to its border.
   */
  boolean darkIn(y.I.Rectangle box) {
    for (double x = box.getX() + 1; x < box.getX() + box.getWidth() - 1; x++) {
      for (double y = box.getY() + 1; y < box.getY() + box.getHeight() - 1; y++) {
        if (dark(x, y)) {
          return true;
        }
      }
    }
    return false;
  }

  @Test
  public void paintsNodesEdgeWithBendAndLabelsWhereTheirRealizersAre() {
    Diagram g = new Diagram();
    y.A.Node a = g.createNode(), b = g.createNode();
    g.getRealizer(a).setFrame(20, 20, 40, 40);
    g.getRealizer(b).setFrame(220, 20, 40, 40);
    NodeLabel na = new NodeLabel("A"), nb = new NodeLabel("B", NodeLabel.MODEL_FREE);
    g.getRealizer(a).addLabel(na);
    g.getRealizer(b).addLabel(nb);
    EdgeRealizer er = g.getRealizer(g.createEdge(a, b));
    er.addBend(140, 150);
    EdgeLabel el = new EdgeLabel("edge");
    er.addLabel(el);
    DiagramView view = new DiagramView(g);
    view.setSize(300, 200);
    // Centring a 300x200 view on (150,100) lines up pixel and diagram coordinates, which the fixed
    // pixel checks below depend on.
    view.setCenter(150, 100);
    view.paintComponent(img.createGraphics());

    int fill = g.getRealizer(a).getFillColor().getRGB();
    assertEquals(fill, img.getRGB(25, 25));
    // b's frame at (220,20) shows the same fill colour as a's.
    assertEquals(fill, img.getRGB(255, 55));
    // (90,95) and (190,95) are the midpoints of the legs from centre (40,40) to the bend (140,150)
    // and on to (240,40); (100,40) lies on the straight line between the centres, which the bend
    // avoids.
    assertTrue(dark(90, 95));
    assertTrue(dark(190, 95));
    assertFalse(dark(100, 40));
    assertTrue(darkIn(na.getBounds()));
    assertTrue(darkIn(nb.getBounds()));
    assertTrue(darkIn(el.getBounds()));
  }
}
