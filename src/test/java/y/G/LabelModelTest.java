package y.G;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.image.BufferedImage;
import org.junit.Test;
import y.view.DA;
import y.view.EdgeLabel;
import y.view.GenericNodeRealizer;

public class LabelModelTest {
  static GenericNodeRealizer node(DA g, double x, double y) {
    GenericNodeRealizer r = new GenericNodeRealizer();
    r.ā(x, y, 40, 20);
    g.createNode(r);
    return r;
  }

  @Test
  public void discreteModelPlacesAndPicksTheNearestPosition() {
    GenericNodeRealizer n = node(new DA(), 0, 0);
    MA sides = new MA(57, 5);
    y.I.I size = new y.I.I(10, 4);
    assertEquals(new y.I.M(-15, 8), sides.getLabelBounds(size, n, Integer.valueOf(16)).ā().ķ());
    assertEquals(new y.I.M(15, -9), sides.getLabelBounds(size, n, Integer.valueOf(1)).ā().ķ());
    assertEquals(Integer.valueOf(8), sides.getModelParameter(new y.I.L(new y.I.K(60, 5, 10, 4)), n));
    assertEquals(Integer.valueOf(1), sides.createDefaultParameter());
    assertFalse(sides.ā(Integer.valueOf(2)));
    assertFalse(sides.ā(Integer.valueOf(9)));
    y.view.NodeLabel label = new y.view.NodeLabel("x");
    n.addLabel(label);
    assertEquals(4, sides.getCandidates(label, n).size());
    MA inner = new MA(130816, 2);
    assertEquals(new y.I.M(28, 14), inner.getLabelBounds(size, n, Integer.valueOf(65536)).ā().ķ());
    assertEquals(Integer.valueOf(256), inner.createDefaultParameter());
  }

  @Test
  public void freeAndEdgeOppositeModels() {
    DA g = new DA();
    GenericNodeRealizer n = node(g, 100, 100), right = node(g, 300, 100);
    C_2 free = new C_2();
    Object p = free.getModelParameter(new y.I.L(new y.I.K(90, 80, 10, 4)), n);
    assertEquals(new y.I.M(90, 80), free.getLabelBounds(new y.I.I(10, 4), n, p).ā().ķ());
    PA opposite = new PA(g, n.ē());
    y.I.I size = new y.I.I(10, 4);
    assertEquals(new y.I.M(115, 92), opposite.getLabelBounds(size, n, opposite.createDefaultParameter()).ā().ķ());
    g.createEdge(n.ē(), right.ē());
    assertEquals(new y.I.M(86, 108), opposite.getLabelBounds(size, n, null).ā().ķ());
    assertEquals(new y.I.M(86, 108), new PA(null, null).getLabelBounds(size, n, null).ā().ķ());
  }

  @Test
  public void edgeModelsPlaceOnTheEdgeOrFreely() {
    DA g = new DA();
    GenericNodeRealizer s = node(g, 0, 0), t = node(g, 200, 0);
    y.view.EdgeRealizer e = g.Ę(g.createEdge(s.ē(), t.ē()));
    EdgeLabel label = new EdgeLabel("e");
    e.addLabel(label);
    V three = new V();
    y.I.I size = new y.I.I(10, 4);
    assertEquals(new y.I.M(70, 10), three.ā(size, e, s, t, Integer.valueOf(0)).ņ());
    assertEquals(Integer.valueOf(2), three.ā(new y.I.L(new y.I.K(160, 0, 10, 4)), e, s, t));
    assertEquals(3, three.ā(label, e, s, t).size());
    y.I.M center = label.ē().ņ();
    label.setModelType(EdgeLabel.MODEL_FREE);
    assertTrue(label.ń() instanceof CA);
    assertEquals(center, label.ē().ņ());
    label.setPosition(new y.I.M(5, -5));
    assertEquals(new y.I.M(25, 5), label.ē().ņ());
  }

  @Test
  public void threePositionsLieOnTheBentPath() {
    DA g = new DA();
    GenericNodeRealizer s = node(g, 0, 0), t = node(g, 200, 100);
    y.view.EdgeRealizer e = g.Ę(g.createEdge(s.ē(), t.ē()));
    e.Č(220, 10);
    EdgeLabel label = new EdgeLabel("e");
    e.addLabel(label);
    // the path (20,10) -> (220,10) -> (220,110) is 300 long
    assertEquals(new y.I.M(170, 10), label.ē().ņ());
    V three = new V();
    assertEquals(new y.I.M(220, 35), three.ā(new y.I.I(10, 4), e, s, t, Integer.valueOf(2)).ņ());
    assertEquals(Integer.valueOf(1), three.ā(new y.I.L(new y.I.K(195, 8, 10, 4)), e, s, t));
  }

  @Test
  public void aLabelColouredFromOutsideItsPackagePaintsFillAndLine() {
    y.view.NodeLabel l = new y.view.NodeLabel("");
    node(new DA(), 10, 10).addLabel(l);
    l.ć((byte) 3);
    l.setFillColor(Color.RED);
    l.setLineColor(Color.BLUE);
    BufferedImage img = new BufferedImage(80, 80, BufferedImage.TYPE_INT_RGB);
    l.paint(img.createGraphics());
    assertEquals(Color.RED.getRGB(), img.getRGB(30, 20));
    assertEquals(Color.BLUE.getRGB(), img.getRGB(10, 20));
  }
}
