/*
 * Tests NodeLabel's model types and their position codes, how setModel recognises models, offset
 * and distance handling, how the box follows its node, text change events, auto-size policies with
 * model names, and write/read across version bytes. onNode puts a label on a 40 x 20 node at the
 * origin. err captures System.err during a run so the label's printed warnings can be compared as
 * text.
 */
package y.view;

import static org.junit.Assert.*;

import java.awt.geom.Rectangle2D;
import java.beans.PropertyChangeEvent;
import java.io.*;
import java.util.*;
import org.junit.Test;

public class NodeLabelTest {
  /** A label on a node at (0, 0) of size 40 x 20. */
  static NodeLabel onNode(String text) {
    GenericNodeRealizer r = new GenericNodeRealizer();
    r.setFrame(0, 0, 40, 20);
    NodeLabel l = new NodeLabel(text);
    r.addLabel(l);
    return l;
  }

  static String err(Runnable r) {
    // System.err is restored in finally, so a failing runnable cannot leave output redirected.
    PrintStream old = System.err;
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    System.setErr(new PrintStream(bytes, true));
    try {
      r.run();
    } finally {
      System.setErr(old);
    }
    return bytes.toString();
  }

  @Test
  public void modelTypesAcceptTheirPositions() {
    NodeLabel l = onNode("t");
    // Expected masks for model types 0 to 6. -1 marks types without a discrete mask; for those
    // only the first allowed position is checked.
    int[] masks = {198, 130816, 33, 57, -1, 255, -1};
    for (byte type = 0; type <= 6; type++) {
      l.setModelType(type);
      assertEquals(type, l.getModelType());
      byte[] allowed = NodeLabel.getAllowedPositions(type);
      if (masks[type] < 0) {
        // Right after setModelType, the current position is the type's first allowed position.
        assertEquals(allowed[0], l.getPositionCode());
        continue;
      }
      assertEquals(masks[type], ((y.G.DiscreteNodeLabelModel) l.getModel()).getMask());
      for (byte pos : allowed) {
        l.setPos(pos);
        assertEquals(pos, l.getPositionCode());
      }
    }
    // The loop ends on type 6, which leaves an EdgeOppositeNodeLabelModel.
    assertTrue(l.getModel() instanceof y.G.EdgeOppositeNodeLabelModel);
    l.setModelType(NodeLabel.MODEL_INTERNAL);
    l.setPos(NodeLabel.CENTER);
    assertEquals("NLabel::setPos: ERROR: pos 108 not valid for model 1",
        err(() -> l.setPos(NodeLabel.NORTH)).trim());
    assertEquals(NodeLabel.CENTER, l.getPositionCode());
    l.setModelType(NodeLabel.MODEL_NONE);
    assertNull(l.getModel());
    assertEquals(NodeLabel.UNDEFINED, l.getPositionCode());
  }

  @Test
  public void setModelRecognisesTheModels() {
    NodeLabel l = new NodeLabel();
    l.setModel(new y.G.DiscreteNodeLabelModel(57, 4));
    assertEquals(NodeLabel.MODEL_SIDES, l.getModelType());
    l.setModel(new y.G.C_2());
    assertEquals(NodeLabel.MODEL_FREE, l.getModelType());
    assertTrue(l.isFree());
    l.setModel(new y.G.EdgeOppositeNodeLabelModel(null, null));
    assertEquals(NodeLabel.MODEL_EDGE_OPPOSITE, l.getModelType());
    // A discrete model with a mask that matches no type, and a PortLabelModel, both map to
    // MODEL_NONE.
    l.setModel(new y.G.DiscreteNodeLabelModel(3, 4));
    assertEquals(NodeLabel.MODEL_NONE, l.getModelType());
    l.setModel(new PortLabelModel(2));
    assertEquals(NodeLabel.MODEL_NONE, l.getModelType());
  }

  @Test
  public void offsetDistanceAndTheListsOfNames() {
    NodeLabel l = onNode("t");
    // On a non-free model, setOffset only prints a warning.
    assertTrue(err(() -> l.setOffset(1, 1)).startsWith("WARNING: cannot set label offset"));
    l.setModelType(NodeLabel.MODEL_SIDES);
    l.setPos(NodeLabel.NORTH);
    l.setDistance(10);
    y.I.Rectangle b = l.getLayoutBox().getBounds();
    // NORTH with distance 10 puts the box bottom at y -10, above the node top at 0, centred on x
    // 20.
    assertEquals(-10, b.getY() + b.getHeight(), 1e-9);
    assertEquals(20, b.getX() + b.getWidth() / 2, 1e-9);
    l.setModelType(NodeLabel.MODEL_FREE);
    // Switching to MODEL_FREE keeps the box where it was.
    assertEquals(b.getX(), l.getLayoutBox().getBounds().getX(), 1e-9);
    l.setOffset(5, 6);
    assertEquals(5, l.getLayoutBox().getBounds().getX(), 1e-9);
    assertEquals(6, l.getLayoutBox().getBounds().getY(), 1e-9);
    // The offset is set on a copy's label. The original keeps (5,6), so after moving the node to x
    // 10 its box starts at 15.
    new GenericNodeRealizer(l.getRealizer()).getLabel(0).setOffset(30, 40);
    l.getRealizer().setFrame(10, 0, 40, 20);
    assertEquals(15, l.getLayoutBox().getBounds().getX(), 1e-9);
    assertEquals(Arrays.asList(NodeLabel.NORTH, NodeLabel.SOUTH),
        NodeLabel.createPositionList(Byte.valueOf(NodeLabel.MODEL_SANDWICH)));
    // A null model type gives only UNDEFINED.
    assertEquals(Arrays.asList(NodeLabel.UNDEFINED), NodeLabel.createPositionList(null));
    assertEquals("Edge Opposite", NodeLabel.getModelNames().get(Byte.valueOf(NodeLabel.MODEL_EDGE_OPPOSITE)));
    assertEquals(7, NodeLabel.getModelNames().size());
    assertEquals("Center X", NodeLabel.getPositionNames().get(Byte.valueOf(NodeLabel.CENTER_X)));
    assertEquals(21, NodeLabel.getPositionNames().size());
  }

  @Test
  public void boxFollowsTheNode() {
    NodeLabel l = onNode("t");
    y.I.Point c = l.getLayoutBox().getCenter();
    assertEquals(20, c.getX(), 1e-9);
    assertEquals(10, c.getY(), 1e-9);
    l.getRealizer().setFrame(100, 200, 40, 20);
    // After the node moves to (100,200), the box centre follows to (120,210).
    assertEquals(new y.I.Point(120, 210), l.getLayoutBox().getCenter());
    assertTrue(l.intersects(115, 205, 10, 10));
    assertFalse(l.intersects(0, 0, 10, 10));
    // An empty rectangle (negative size) becomes the label bounds; the non-empty (0,0,1,1) below
    // is widened to include them.
    Rectangle2D.Double b = new Rectangle2D.Double(0, 0, -1, -1);
    l.expandBounds(b);
    assertEquals(l.getBounds().getX(), b.x, 1e-9);
    l.expandBounds(b = new Rectangle2D.Double(0, 0, 1, 1));
    assertEquals(0, b.x, 0);
    assertEquals(l.getBounds().getX() + l.getBounds().getWidth(), b.getMaxX(), 1e-9);
    l.getRealizer().setFrame(0, 0, 40, 20);
    l.updateGeometry();
    // The relative box centre x is 20, half the node width.
    assertEquals(20, l.getRelativeBox().getCenter().getX(), 1e-9);
  }

  @Test
  public void textChangeReachesThePropertyListeners() {
    Diagram g = new Diagram();
    NodeLabel l = onNode("old");
    g.createNode(l.getRealizer());
    List events = new ArrayList();
    g.addPropertyChangeListener(events::add);
    l.setText("new");
    // Setting the same text again fires no second event.
    l.setText("new");
    assertEquals(1, events.size());
    PropertyChangeEvent e = (PropertyChangeEvent) events.get(0);
    assertSame(l, e.getSource());
    assertEquals("text", e.getPropertyName());
    assertEquals("old", e.getOldValue());
    assertEquals("new", e.getNewValue());
  }

  @Test
  public void sizersGrowOrCropToTheNode() {
    NodeLabel wide = onNode("a rather long text");
    wide.updateSize();
    double tw = wide.getWidth(), th = wide.getHeight();
    NodeLabel small = onNode("x");
    small.updateSize();
    double sw = small.getWidth(), sh = small.getHeight();
    // The long text is wider than the 40-wide node; both texts are lower than its height 20.
    assertTrue(tw > 40 && sh < 20 && th < 20);
    byte[] policies = {1, 2, 3};
    double[][] grown = {{tw, th}, {tw, 20}, {tw, 20}};
    double[][] smallGrown = {{40, sh}, {sw, 20}, {40, 20}};
    // Policy 1 widens to the node and policy 2 heightens to it, each only where the text is
    // smaller; policy 3 does both. With CroppingLabel the oversized width is also cut to 40.
    double[][] cropped = {{40, th}, {tw, 20}, {40, 20}};
    for (int i = 0; i < 3; i++) {
      for (Object[] c : new Object[][] {{wide, grown[i], null}, {small, smallGrown[i], null}, {onNode("a rather long text"), cropped[i], "CroppingLabel"}}) {
        NodeLabel l = (NodeLabel) c[0];
        if (c[2] != null) l.setModelName((String) c[2]);
        l.setAutoSizePolicy(policies[i]);
        l.updateSize();
        assertEquals(((double[]) c[1])[0], l.getWidth(), 1e-9);
        assertEquals(((double[]) c[1])[1], l.getHeight(), 1e-9);
      }
    }
    try {
      // An unknown model name is rejected with IllegalArgumentException.
      wide.setModelName("nope");
      fail();
    } catch (IllegalArgumentException expected) {
    }
  }

  /** Writes the label with the given version byte, followed by the extra byte if it is not negative. */
  static NodeLabel readBack(NodeLabel l, int version, int extra) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    // Only the first writeByte call is replaced by the given version; later bytes pass through
    // unchanged.
    ObjectOutputStream out = new ObjectOutputStream(bytes) {
      boolean first = true;

      public void writeByte(int v) throws IOException {
        super.writeByte(first ? version : v);
        first = false;
      }
    };
    l.write(out);
    if (extra >= 0) out.writeByte(extra);
    out.close();
    NodeLabel back = new NodeLabel();
    back.read(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    return back;
  }

  @Test
  public void writtenLabelReadsBackInEachVersion() throws Exception {
    NodeLabel l = new NodeLabel("text", NodeLabel.MODEL_SIDES);
    l.setPos(NodeLabel.WEST);
    l.setDistance(7);
    l.fillColor = java.awt.Color.RED;
    // Version 1 is followed by extra byte 3, which reads back as the auto-size policy. In version
    // 0 the distance reads back as 4 instead of 7.
    NodeLabel v2 = readBack(l, 2, -1), v1 = readBack(l, 1, 3), v0 = readBack(l, 0, -1);
    for (NodeLabel back : new NodeLabel[] {v2, v1, v0}) {
      assertEquals("text", back.getText());
      assertEquals(NodeLabel.MODEL_SIDES, back.getModelType());
      assertEquals(NodeLabel.WEST, back.getPositionCode());
      assertEquals(java.awt.Color.RED, back.fillColor);
    }
    assertEquals(7, v2.getDistance(), 0);
    assertEquals(7, v1.getDistance(), 0);
    assertEquals(3, v1.autoSizePolicy);
    assertEquals(4, v0.getDistance(), 0);
    try {
      // Version 3 is refused.
      readBack(l, 3, -1);
      fail();
    } catch (y.H.UnsupportedVersionException expected) {
    }
  }

  @Test
  public void configurationSurvivesWriteAndRead() throws Exception {
    GenericNodeRealizer r = new GenericNodeRealizer();
    r.setFrame(0, 0, 80, 20);
    NodeLabel l = new NodeLabel("a text much wider than its node");
    r.addLabel(l);
    l.setModelName("CroppingLabel");
    l.setAutoSizePolicy((byte) 1);
    NodeLabel back = readBack(l, 2, -1);
    r.addLabel(back);
    back.updateSize();
    // The model name and policy survive the round trip, so once back joins the 80-wide node its
    // wide text is cropped to 80.
    assertEquals(80, back.getWidth(), 1e-9);
  }
}
