/*
 * Places labels on 40x20 node realizers and on edges between them through discrete, free,
 * edge-opposite and three-position edge models. It checks the resulting boxes, the parameter each
 * model picks back from a box, and the candidate counts. The node helper adds each realizer to a
 * diagram, so the models see a node that belongs to a graph.
 */
package y.G;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import org.junit.Test;
import y.view.Diagram;
import y.view.EdgeLabel;
import y.view.GenericNodeRealizer;

public class LabelModelTest {
  static GenericNodeRealizer node(Diagram g, double x, double y) {
    GenericNodeRealizer r = new GenericNodeRealizer();
    r.setFrame(x, y, 40, 20);
    g.createNode(r);
    return r;
  }

  @Test
  public void discreteModelPlacesAndPicksTheNearestPosition() {
    GenericNodeRealizer n = node(new Diagram(), 0, 0);
    DiscreteNodeLabelModel sides = new DiscreteNodeLabelModel(57, 5);
    y.I.Size size = new y.I.Size(10, 4);
    // With distance 5, parameter 16 puts the 10x4 label left of the node: its right edge is at -5
    // and y is (20-4)/2 = 8.
    assertEquals(new y.I.Point(-15, 8), sides.getLabelBounds(size, n, Integer.valueOf(16)).getBounds().getLocation());
    // Parameter 1 centres the label above the node: x is (40-10)/2 = 15 and the bottom edge is at
    // -5.
    assertEquals(new y.I.Point(15, -9), sides.getLabelBounds(size, n, Integer.valueOf(1)).getBounds().getLocation());
    // A box to the right of the node, centred at (65,7), resolves to parameter 8.
    assertEquals(Integer.valueOf(8), sides.getModelParameter(new y.I.OrientedRectangle(new y.I.Rectangle(60, 5, 10, 4)), n));
    assertEquals(Integer.valueOf(1), sides.createDefaultParameter());
    assertFalse(sides.isValidPosition(Integer.valueOf(2)));
    assertFalse(sides.isValidPosition(Integer.valueOf(9)));
    y.view.NodeLabel label = new y.view.NodeLabel("x");
    n.addLabel(label);
    assertEquals(4, sides.getCandidates(label, n).size());
    DiscreteNodeLabelModel inner = new DiscreteNodeLabelModel(130816, 2);
    // Here parameter 65536 puts the label in the lower right corner, inset by 2: 40-2-10 = 28 and
    // 20-2-4 = 14.
    assertEquals(new y.I.Point(28, 14), inner.getLabelBounds(size, n, Integer.valueOf(65536)).getBounds().getLocation());
    assertEquals(Integer.valueOf(256), inner.createDefaultParameter());
  }

  @Test
  public void freeAndEdgeOppositeModels() {
    Diagram g = new Diagram();
    GenericNodeRealizer n = node(g, 100, 100), right = node(g, 300, 100);
    C_2 free = new C_2();
    Object p = free.getModelParameter(new y.I.OrientedRectangle(new y.I.Rectangle(90, 80, 10, 4)), n);
    // The parameter read from a box gives the same location back.
    assertEquals(new y.I.Point(90, 80), free.getLabelBounds(new y.I.Size(10, 4), n, p).getBounds().getLocation());
    EdgeOppositeNodeLabelModel opposite = new EdgeOppositeNodeLabelModel(g, n.getNode());
    y.I.Size size = new y.I.Size(10, 4);
    // With no edges, the default spot is centred above the node at 100+15 = 115, with its bottom 4
    // above the node's top: 96-4 = 92.
    assertEquals(new y.I.Point(115, 92), opposite.getLabelBounds(size, n, opposite.createDefaultParameter()).getBounds().getLocation());
    g.createEdge(n.getNode(), right.getNode());
    // Once an edge leaves to the right, the label moves to the left side, 4 clear of x 100 and
    // centred at y 108.
    assertEquals(new y.I.Point(86, 108), opposite.getLabelBounds(size, n, null).getBounds().getLocation());
    // A model built with null graph and node places the label the same way for this realizer.
    assertEquals(new y.I.Point(86, 108), new EdgeOppositeNodeLabelModel(null, null).getLabelBounds(size, n, null).getBounds().getLocation());
  }

  @Test
  public void edgeModelsPlaceOnTheEdgeOrFreely() {
    Diagram g = new Diagram();
    GenericNodeRealizer s = node(g, 0, 0), t = node(g, 200, 0);
    y.view.EdgeRealizer e = g.getRealizer(g.createEdge(s.getNode(), t.getNode()));
    EdgeLabel label = new EdgeLabel("e");
    e.addLabel(label);
    EdgeLabelModel three = new EdgeLabelModel();
    y.I.Size size = new y.I.Size(10, 4);
    // The straight path from (20,10) to (220,10) is 200 long, and parameter 0 sits a quarter along
    // it at x 20+50 = 70.
    assertEquals(new y.I.Point(70, 10), three.getLabelBounds(size, e, s, t, Integer.valueOf(0)).getCenter());
    // A box centred at (165,2) is 145 along, nearest the three-quarter mark at 150, so the
    // parameter is 2.
    assertEquals(Integer.valueOf(2), three.getModelParameter(new y.I.OrientedRectangle(new y.I.Rectangle(160, 0, 10, 4)), e, s, t));
    assertEquals(3, three.getCandidates(label, e, s, t).size());
    y.I.Point center = label.getOrientedBox().getCenter();
    label.setModelType(EdgeLabel.MODEL_FREE);
    assertTrue(label.getModel() instanceof FreeEdgeLabelModel);
    // Switching to the free model keeps the label where it was.
    assertEquals(center, label.getOrientedBox().getCenter());
    label.setPosition(new y.I.Point(5, -5));
    // The free position is an offset from the path's start (20,10): (5,-5) gives the centre
    // (25,5).
    assertEquals(new y.I.Point(25, 5), label.getOrientedBox().getCenter());
  }

  @Test
  public void threePositionsLieOnTheBentPath() {
    Diagram g = new Diagram();
    GenericNodeRealizer s = node(g, 0, 0), t = node(g, 200, 100);
    y.view.EdgeRealizer e = g.getRealizer(g.createEdge(s.getNode(), t.getNode()));
    e.addBend(220, 10);
    EdgeLabel label = new EdgeLabel("e");
    e.addLabel(label);
    // the path (20,10) -> (220,10) -> (220,110) is 300 long
    assertEquals(new y.I.Point(170, 10), label.getOrientedBox().getCenter());
    EdgeLabelModel three = new EdgeLabelModel();
    // Parameter 2 is three quarters of 300, i.e. 225 along, which is 25 down the vertical leg at
    // (220,35). A new label starts at the halfway point, 150 along.
    assertEquals(new y.I.Point(220, 35), three.getLabelBounds(new y.I.Size(10, 4), e, s, t, Integer.valueOf(2)).getCenter());
    // A box centred at (200,10) is 180 along, 30 from the middle and 45 from 225, so the parameter
    // is 1.
    assertEquals(Integer.valueOf(1), three.getModelParameter(new y.I.OrientedRectangle(new y.I.Rectangle(195, 8, 10, 4)), e, s, t));
  }

  @Test
  public void aLabelColouredFromOutsideItsPackagePaintsFillAndLine() {
    y.view.NodeLabel l = new y.view.NodeLabel("");
    node(new Diagram(), 10, 10).addLabel(l);
    l.setAutoSizePolicy((byte) 3);
    l.setFillColor(Color.RED);
    l.setLineColor(Color.BLUE);
    BufferedImage img = new BufferedImage(80, 80, BufferedImage.TYPE_INT_RGB);
    l.paint(img.createGraphics());
    // (30,20) lies inside the node frame at (10,10) and must show the fill, while (10,20), on the
    // frame's left edge, must show the line colour.
    assertEquals(Color.RED.getRGB(), img.getRGB(30, 20));
    assertEquals(Color.BLUE.getRGB(), img.getRGB(10, 20));
  }
}
