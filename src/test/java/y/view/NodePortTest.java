/*
 * Checks NodePort: placement relative to its node through a location model parameter, bounds, hit
 * and intersection tests, painting, binding edge ends so their offsets follow the port, selection
 * notices and disposal. It also covers handlers looked up by configuration name in a registry,
 * including an adapter that serves GenericNodeRealizer handlers as port handlers. The static
 * helpers port, node and list are shared by the other port tests.
 */
package y.view;

import static org.junit.Assert.*;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.*;
import org.junit.Test;

public class NodePortTest {
  /** Adds a port at the offset from the centre of the realizer. */
  static NodePort port(NodeRealizer r, double dx, double dy) {
    NodePort p = new NodePort();
    r.addPort(p);
    // The parameter is built from an absolute point, the realizer's centre plus (dx, dy), so the
    // port keeps that offset when the node moves.
    p.setStyle(PortLocationModel.DEFAULT_PARAMETER.getModel().createParameter(r, new y.I.Point(r.getCenterX() + dx, r.getCenterY() + dy)));
    return p;
  }

  static GenericNodeRealizer node(Diagram g, double x, double y) {
    GenericNodeRealizer r = new GenericNodeRealizer();
    // Every helper node is 40 x 20, so its centre lies at (x + 20, y + 10).
    r.setFrame(x, y, 40, 20);
    g.createNode(r);
    return r;
  }

  /**
   * Drains the cursor into a list in cursor order, so edge order can be compared with
   * Arrays.asList.
   */
  static List list(y.A.EdgeCursor c) {
    List l = new ArrayList();
    for (; c.isValid(); c.next()) l.add(c.getEdge());
    return l;
  }

  @Test
  public void portsLieRelativeToTheirNode() {
    GenericNodeRealizer r = node(new Diagram(), 0, 0);
    // Added without a style, this port sits at the node centre (20, 10).
    NodePort center = new NodePort();
    r.addPort(center);
    NodePort right = port(r, 20, 0);
    // Index 1 because the centre port was added first.
    assertSame(right, r.getPort(1));
    Iterator it = r.getPorts();
    assertSame(center, it.next());
    assertEquals(new y.I.Point(20, 10), center.getLocation());
    // (38, 12) lies nearer the right port at (40, 10) than the centre port at (20, 10).
    assertSame(right, NodePort.findNearestPort(r, 38, 12));
    r.setFrame(100, 100, 40, 20);
    // After the move the centre is (120, 110), plus the offset (20, 0), giving (140, 110).
    assertEquals(new y.I.Point(140, 110), right.getLocation());
    y.I.Rectangle b = right.getBounds();
    // Default bounds are 6 wide and centred on the port, so x = 140 - 3 = 137.
    assertEquals(137, b.getX(), 0);
    assertEquals(6, b.getWidth(), 0);
    assertTrue(right.contains(142, 112));
    // x = 144 lies 4 from the centre, past the half-width of 3.
    assertFalse(right.contains(144, 110));
    Point2D.Double p = new Point2D.Double();
    assertTrue(right.intersects(160, 110, 140, 110, p));
    // The segment runs left from x = 160 and first meets the bounds at their right side, 140 + 3 =
    // 143.
    assertEquals(143, p.x, 1e-9);
    // y = 120 lies outside the bounds, which span 107 to 113.
    assertFalse(right.intersects(160, 120, 140, 120, p));
    right.setBounds(new Rectangle2D.Double(0, 0, 10, 10));
    // setBounds places the port at the centre of the given rectangle, (5, 5).
    assertEquals(new y.I.Point(5, 5), right.getLocation());
    BufferedImage img = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
    right.paint(img.createGraphics());
    // The 6-wide bounds now span x 2 to 8, so pixel (2, 5) is on the outline and (5, 5) is inside
    // it.
    assertEquals(Color.BLACK.getRGB(), img.getRGB(2, 5));
    assertEquals(Color.WHITE.getRGB(), img.getRGB(5, 5));
  }

  @Test
  public void edgesAtPorts() {
    Diagram g = new Diagram();
    GenericNodeRealizer s = node(g, 0, 0), t = node(g, 100, 0);
    NodePort sp = port(s, 20, 0), tp = port(t, -20, 5);
    y.A.Edge e = g.createEdge(s.getNode(), t.getNode()), back = g.createEdge(t.getNode(), s.getNode());
    EdgeRealizer er = g.getRealizer(e);
    sp.bindSource(er);
    tp.bindTarget(er);
    // The static form binds back's target end to sp, so sp now carries one source end and one
    // target end.
    NodePort.bindTarget(sp, g.getRealizer(back));
    // Bound offsets equal each port's offset from its node centre.
    assertEquals(new y.I.Point(20, 0), er.getSourceOffset());
    assertEquals(new y.I.Point(-20, 5), er.getTargetOffset());
    assertSame(sp, NodePort.getSourcePort(er));
    assertEquals(Arrays.asList(back, e), list(sp.getEdges()));
    assertEquals(Arrays.asList(e), list(sp.getSourceEdges()));
    assertEquals(Arrays.asList(back), list(sp.getTargetEdges()));
    y.A.Node tn = t.getNode();
    // After the realizer is swapped for a copy, er's target port resolves to the copy's first
    // port, not to the old object.
    g.setRealizer(tn, t.copyOf(t));
    assertSame(g.getRealizer(tn).getPort(0), NodePort.getTargetPort(er));
    // The default parameter puts sp at the centre, so both ends bound to it drop to offset zero.
    sp.setStyle(PortLocationModel.DEFAULT_PARAMETER);
    assertEquals(y.I.Point.ORIGIN, er.getSourceOffset());
    assertEquals(y.I.Point.ORIGIN, g.getRealizer(back).getTargetOffset());
    NodePort.bindSource(null, er);
    assertNull(NodePort.getSourcePort(er));
    try {
      // A port not added to any realizer cannot take an edge end.
      new NodePort().bindSource(er);
      fail();
    } catch (IllegalArgumentException expected) {
    }
  }

  @Test
  public void selectionAndDisposal() {
    List seen = new ArrayList();
    // Records every elementChanged call, so the order of selection notices can be checked.
    Diagram g = new Diagram() {
      public void elementChanged(Object element) {
        seen.add(element);
      }
    };
    Map handlers = NodePort.registry().createMap();
    handlers.put(NodePort.SelectionHandler.class, (NodePort.SelectionHandler) p -> seen.add("handler"));
    NodePort.registry().register("selecting", handlers);
    GenericNodeRealizer s = node(g, 0, 0), t = node(g, 100, 0);
    NodePort p = port(s, 20, 0);
    p.setConfigurationName("selecting");
    p.setSelected(true);
    p.setSelected(true);
    // The repeated setSelected(true) adds nothing, and the graph is told of the port before the
    // selection handler runs.
    assertEquals(Arrays.asList(p, "handler"), seen);
    y.A.Edge e = g.createEdge(s.getNode(), t.getNode()), other = g.createEdge(t.getNode(), s.getNode());
    p.bindSource(g.getRealizer(e));
    NodeLabel atPort = new NodeLabel("p"), plain = new NodeLabel("n");
    s.addLabel(atPort);
    s.addLabel(plain);
    atPort.setModel(new PortLabelModel(2));
    // Ties the label to p, so disposing p must remove this label too.
    atPort.setPosition(PortLabelModel.createParameter(p, PortLabelModel.EAST));
    // Disposal removes the edge bound to p, the label at p and the port, while the unbound edge
    // and the plain label stay.
    NodePort.dispose(p);
    assertNull(e.getGraph());
    assertSame(g, other.getGraph());
    assertEquals(1, s.getLabelCount());
    assertSame(plain, s.getLabel(0));
    assertEquals(0, s.getPortCount());
    assertNull(p.getRealizer());
  }

  @Test
  public void configurationsProvideTheHandlers() {
    List calls = new ArrayList();
    Map m = NodePort.registry().createMap();
    m.put(NodePort.Painter.class, (NodePort.Painter) (p, g) -> calls.add("paint"));
    m.put(NodePort.ContainsTest.class, (NodePort.ContainsTest) (p, x, y) -> calls.add("contains"));
    m.put(NodePort.IntersectionTest.class, (NodePort.IntersectionTest) (p, a, b, c, d, r) -> calls.add("intersects"));
    m.put(NodePort.BoundsProvider.class, (NodePort.BoundsProvider) p -> new y.I.Rectangle(1, 2, 3, 4));
    m.put(NodePort.BoundsSetter.class, (NodePort.BoundsSetter) (p, r) -> calls.add("setBounds"));
    m.put(NodePort.UserObjectHandler.class, (NodePort.UserObjectHandler) (o, u, c) -> "copy of " + u);
    NodePort.registry().register("custom", m);
    NodePort p = new NodePort();
    p.setConfigurationName("custom");
    assertEquals("custom", p.getConfigurationName());
    // The custom handlers ignore their arguments, so null and zero inputs are enough to show each
    // call is dispatched.
    p.paint(null);
    p.contains(0, 0);
    p.intersects(0, 0, 1, 1, null);
    p.setBounds(null);
    assertEquals(Arrays.asList("paint", "contains", "intersects", "setBounds"), calls);
    // getBounds comes from the BoundsProvider, whose rectangle is 3 wide.
    assertEquals(3, p.getBounds().getWidth(), 0);
    assertSame(m.get(NodePort.IntersectionTest.class), NodePort.registry().getHandler("custom", NodePort.IntersectionTest.class));
    // A handler kind the configuration does not register is looked up as null.
    assertNull(NodePort.registry().getHandler("custom", NodePort.SelectionHandler.class));
    p.setUserObject("u");
    // copy() passes the user object through the UserObjectHandler, so the copy holds the derived
    // value.
    assertEquals("copy of u", p.copy().getUserObject());
    String initial = new NodePort().getConfigurationName();
    p.setConfigurationName(initial);
    assertEquals(initial, p.getConfigurationName());
    // A fresh port's default configuration name is already in the registry, so it can be set back.
    assertTrue(NodePort.registry().getNames().contains(initial));
    try {
      // Names that were never registered are rejected.
      p.setConfigurationName("missing");
      fail();
    } catch (IllegalArgumentException expected) {
    }
  }

  @Test
  public void adapterDelegatesToGenericNodeRealizerHandlers() {
    List calls = new ArrayList();
    Map m = GenericNodeRealizer.factory().createMap();
    m.put(GenericNodeRealizer.Painter.class, new GenericNodeRealizer.Painter() {
      public void paintBackground(NodeRealizer r, Graphics2D g) {
        // Records the width and selection state of the realizer the adapter hands over.
        calls.add("paint " + r.getWidth() + " " + r.isSelected());
      }

      public void paintForeground(NodeRealizer r, Graphics2D g) {
      }
    });
    m.put(GenericNodeRealizer.ContainsTest.class, (GenericNodeRealizer.ContainsTest) (r, x, y) -> calls.add("contains"));
    m.put(GenericNodeRealizer.IntersectionTest.class, (GenericNodeRealizer.IntersectionTest) (r, a, b, c, d, p) -> calls.add("intersects " + r.getX()));
    // The adapter presents the port to the node handlers as a realizer with the port's bounds: the
    // port at (40, 10) gives width 6 and x 37.
    PortConfigurationAdapter adapter = new PortConfigurationAdapter(m);
    Map ports = NodePort.registry().createMap();
    ports.put(NodePort.Painter.class, adapter);
    ports.put(NodePort.ContainsTest.class, adapter);
    ports.put(NodePort.IntersectionTest.class, adapter);
    NodePort.registry().register("adapted", ports);
    NodePort p = port(node(new Diagram(), 0, 0), 20, 0);
    p.setConfigurationName("adapted");
    // With selection painting on, the port's selected state reaches the painted realizer, so the
    // record shows true.
    adapter.setSelectionPainted(true);
    p.setSelected(true);
    p.paint(new BufferedImage(5, 5, BufferedImage.TYPE_INT_RGB).createGraphics());
    assertTrue(p.contains(40, 10));
    p.intersects(0, 0, 1, 1, new Point2D.Double());
    assertEquals(Arrays.asList("paint 6.0 true", "contains", "intersects 37.0"), calls);
    adapter.setFillColor(Color.RED);
    adapter.setLineType(LineType.LINE_1);
    assertEquals(Color.RED, adapter.getFillColor());
    assertSame(LineType.LINE_1, adapter.getLineType());
    adapter.setLineColor(Color.BLUE);
    assertEquals(Color.BLUE, adapter.getLineColor());
    try {
      // An adapter whose map lacks the needed handler throws on use.
      new PortConfigurationAdapter(GenericNodeRealizer.factory().createMap()).contains(p, 0, 0);
      fail();
    } catch (IllegalStateException expected) {
    }
  }
}
