/*
 * Exercises GenericEdgeRealizer's style registry, how it sends work to style handlers, bend
 * editing with path calculation, copying, and stream round trips. A dynamic proxy implements every
 * handler interface in TYPES. It records each invoked method name in the shared calls list and
 * answers with fixed values, so tests can check which realizer calls reach a handler and in what
 * order. Styles live in the shared registry, so a name added by one test stays visible to others
 * unless it is removed. Tests clear calls just before the stretch they check.
 */
package y.view;

import static org.junit.Assert.*;

import java.awt.Graphics2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.lang.reflect.Proxy;
import java.util.*;
import org.junit.Test;

public class GenericEdgeRealizerTest {
  /**
   * Static and shared by every proxy and test; setup and earlier tests also append, so a test
   * clears it before the calls it asserts on.
   */
  static final List calls = new ArrayList();
  static final Class[] TYPES = {GenericEdgeRealizer.Painter.class, GenericEdgeRealizer.HitTester.class,
      GenericEdgeRealizer.Bounder.class, GenericEdgeRealizer.Decorator.class, GenericEdgeRealizer.PathCalculator.class,
      GenericEdgeRealizer.ShapePainter.class, GenericEdgeRealizer.LabelPainter.class, GenericEdgeRealizer.EndPainter.class,
      GenericEdgeRealizer.BoundsTester.class, GenericEdgeRealizer.Updater.class, GenericEdgeRealizer.Normalizer.class,
      GenericEdgeRealizer.UserDataHandler.class, GenericEdgeRealizer.Intersector.class, GenericEdgeRealizer.InputHandler.class};

  static Object recorder() {
    // Answers by return type first (true, byte 1, int 9). For copyUserData it prefixes "copied "
    // to the second argument. The read and write user data calls pass the string through the
    // stream with readUTF/writeUTF, so a write then a read yields the same text.
    return Proxy.newProxyInstance(GenericEdgeRealizerTest.class.getClassLoader(), TYPES, (p, m, args) -> {
      calls.add(m.getName());
      Class r = m.getReturnType();
      if (r == boolean.class) return Boolean.TRUE;
      if (r == byte.class) return Byte.valueOf((byte) 1);
      if (r == int.class) return Integer.valueOf(9);
      if (m.getName().equals("copyUserData")) return "copied " + args[1];
      if (m.getName().equals("readUserData")) return ((ObjectInputStream) args[1]).readUTF();
      if (m.getName().equals("writeUserData")) ((ObjectOutputStream) args[2]).writeUTF((String) args[1]);
      return null;
    });
  }

  /**
   * Starts from the registry's default handlers and only overrides the listed types, so the map
   * still has an entry for every handler type that addStyle insists on.
   */
  static Map style(Object h, Class... types) {
    Map m = GenericEdgeRealizer.registry().defaultHandlers();
    for (Class c : types) m.put(c, h);
    return m;
  }

  /** Two 20 x 20 nodes centred at (10, 10) and (110, 10), joined by an edge with the realizer. */
  static GenericEdgeRealizer connect(GenericEdgeRealizer r) {
    Diagram g = new Diagram();
    GenericNodeRealizer s = new GenericNodeRealizer();
    s.setFrame(0, 0, 20, 20);
    GenericNodeRealizer t = new GenericNodeRealizer();
    t.setFrame(100, 0, 20, 20);
    g.createEdge(g.createNode(s), g.createNode(t), r);
    return r;
  }

  /**
   * Calls updatePath first so the path matches the current bends and nodes. Only each segment's
   * first coordinate pair is rounded into "x,y", so a straight edge yields just its two end
   * points.
   */
  static List points(GenericEdgeRealizer r) {
    r.updatePath();
    List l = new ArrayList();
    double[] c = new double[6];
    for (PathIterator it = r.path.getPathIterator(null); !it.isDone(); it.next()) {
      it.currentSegment(c);
      l.add(Math.round(c[0]) + "," + Math.round(c[1]));
    }
    return l;
  }

  @Test
  public void stylesNeedPathCalculatorAndBendHandler() {
    // Each required type is removed in turn from a fresh default map, and addStyle must reject
    // either gap with IllegalArgumentException.
    for (Class missing : new Class[] {GenericEdgeRealizer.PathCalculator.class, GenericEdgeRealizer.BendHandler.class}) {
      Map m = GenericEdgeRealizer.registry().defaultHandlers();
      m.remove(missing);
      try {
        GenericEdgeRealizer.registry().addStyle("broken", m);
        fail();
      } catch (IllegalArgumentException expected) {
      }
    }
    // A rejected style must not be left half-registered.
    assertFalse(GenericEdgeRealizer.registry().styleNames().contains("broken"));
  }

  @Test
  public void styleHandlersAnswerForTheRealizer() {
    Object h = recorder();
    GenericEdgeRealizer.registry().addStyle("all", style(h, TYPES));
    // Cleared after addStyle so that constructing and connecting the realizer shows up as the
    // single "update" call.
    calls.clear();
    GenericEdgeRealizer r = connect(new GenericEdgeRealizer("all"));
    assertEquals(Arrays.asList("update"), calls);
    Graphics2D g = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).createGraphics();
    r.setSelected(true);
    r.paint(g);
    r.paintSelection(g);
    r.paintEdge(g);
    r.paintLine(g);
    r.paintLabels(g);
    r.paintSourceEnd(g);
    r.paintTargetEnd(g);
    // The point lies far from the edge; true here and 9 below are the proxy's canned answers,
    // proving the realizer returns what the handler says.
    assertTrue(r.contains(500, 500));
    assertEquals(9, r.hitTest(500, 500));
    assertTrue(r.intersects(new Rectangle2D.Double(), false));
    r.addBounds(new Rectangle2D.Double());
    assertSame(r, r.getMouseInputEditorProvider());
    r.findMouseInputEditor(null, 0, 0, null);
    r.handleInput(new RealizerInputEvent(this));
    // subList skips the leading "update" from connecting. normalize and calculate come before any
    // painting entry.
    assertEquals(Arrays.asList("normalize", "calculate", "paintDecoration", "paintSelection", "paint", "paint",
        "paint", "paint", "paint", "contains", "hitTest", "intersects", "addBounds", "intersect", "handle"), calls.subList(1, 16));
    // removeStyle drops every handler of the style, so a lookup by the same name then answers
    // null.
    assertSame(h, GenericEdgeRealizer.registry().getHandler("all", GenericEdgeRealizer.Decorator.class));
    GenericEdgeRealizer.registry().removeStyle("all");
    assertNull(GenericEdgeRealizer.registry().getHandler("all", GenericEdgeRealizer.Decorator.class));
  }

  @Test
  public void defaultStyleEditsBendsAndComputesThePath() {
    // Node centres are (10, 10) and (110, 10) with half-width 10, so the straight edge leaves the
    // source border at x 20 and meets the target border at x 100.
    GenericEdgeRealizer r = connect(new GenericEdgeRealizer());
    assertEquals(Arrays.asList("20,10", "100,10"), points(r));
    Bend b = r.addBend(60, 50);
    Bend first = r.createBend(30, 40, b, 0);
    r.insertBend(first, new Bend(40, 45), 0);
    r.moveBend(b, 0, 10);
    // Bend order is first (30,40), the inserted (40,45), then b moved from (60,50) to (60,60). The
    // source end lies on the line from centre (10,10) toward (30,40), cut at the node's bottom y
    // 20: t = 1/3, x = 16.7, rounded to 17. From (60,60) toward the target centre (110,10), the
    // line meets y 20 at x 100.
    assertEquals(Arrays.asList("17,20", "30,40", "40,45", "60,60", "100,20"), points(r));
    // removeBend returns the bend it took out, and null once the bend is no longer on the edge.
    assertSame(b, r.removeBend(b));
    assertNull(r.removeBend(b));
    assertEquals(2, r.getBendCount());
    r.setSourceOffset(y.I.Point.ORIGIN);
    r.setTargetOffset(new y.I.Point(0, 10));
    r.removeExtraBends();
    // The target offset moves its end point to (110,20), giving a straight line of slope 0.1 from
    // (10,10). At the source border x 20, y is 11; at the target border x 100, y is 19.
    assertEquals(Arrays.asList("20,11", "100,19"), points(r));
    assertEquals(0, r.getMinBendCount());
  }

  @Test
  public void copyKeepsStyleBendsPropertiesAndUserData() {
    // Only UserDataHandler is the proxy, so copyOf's user data copy shows as "copied data".
    GenericEdgeRealizer.registry().addStyle("copying", style(recorder(), GenericEdgeRealizer.UserDataHandler.class));
    GenericEdgeRealizer r = new GenericEdgeRealizer("copying");
    r.addBend(5, 6);
    r.setUserProperty("k", "v");
    r.setUserProperty("gone", "x");
    r.removeUserProperty("gone");
    r.setUserData("data");
    GenericEdgeRealizer c = (GenericEdgeRealizer) r.copyOf(r);
    assertEquals("copying", c.getStyleName());
    assertEquals(1, c.getBendCount());
    assertEquals("v", c.getUserProperty("k"));
    // The removed "gone" property does not reappear in the copy.
    assertEquals(1, c.userPropertyEntries().size());
    assertEquals("copied data", c.getUserData());
  }

  @Test
  public void writtenRealizerReadsBack() throws Exception {
    GenericEdgeRealizer.registry().addStyle("stored", style(recorder(), GenericEdgeRealizer.UserDataHandler.class));
    GenericEdgeRealizer r = new GenericEdgeRealizer("stored");
    r.addBend(5, 6);
    r.addBend(7, 8);
    r.setSourceOffset(new y.I.Point(1, 2));
    r.addLabel(new EdgeLabel("e"));
    r.setUserData("data");
    r.setUserProperty("k", "v");
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ObjectOutputStream out = new ObjectOutputStream(bytes);
    r.write(out);
    // A byte written after the realizer; the second read below starts at it and must fail with
    // UnsupportedVersionException.
    out.writeByte(9);
    out.close();
    ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    GenericEdgeRealizer back = new GenericEdgeRealizer();
    back.read(in);
    assertEquals("stored", back.getStyleName());
    assertEquals(2, back.getBendCount());
    // The last of the two bends added is at x 7.
    assertEquals(7, back.getLastBend().getX(), 0);
    assertEquals(new y.I.Point(1, 2), back.getSourceOffset());
    assertEquals("e", back.getLabel(0).getText());
    assertEquals("data", back.getUserData());
    assertEquals("v", back.getUserProperty("k"));
    try {
      back.read(in);
      fail();
    } catch (y.H.UnsupportedVersionException expected) {
    }
    bytes = new ByteArrayOutputStream();
    out = new ObjectOutputStream(bytes);
    new GenericEdgeRealizer().write(out);
    out.close();
    // Reading a default realizer into back replaces the "stored" style with the default one rather
    // than keeping it.
    back.read(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    assertEquals(new GenericEdgeRealizer().getStyleName(), back.getStyleName());
  }
}
