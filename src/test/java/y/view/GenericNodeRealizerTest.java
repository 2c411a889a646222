/*
 * Tests GenericNodeRealizer's configuration factory and how it sends calls to handlers, the
 * built-in geometry used when no handlers are set, copying of properties and user data, and
 * write/read with a version check. The recorder proxy implements every handler type and logs
 * method names in the shared calls list. It answers with fixed values (true, byte 7, an empty
 * ElementList, Size 5 x 6) and passes user data strings through copy, read and write.
 * Configurations are registered in the shared factory, so each test uses its own name.
 */
package y.view;

import static org.junit.Assert.*;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.*;
import java.lang.reflect.Proxy;
import java.util.*;
import org.junit.Test;

public class GenericNodeRealizerTest {
  /**
   * Shared by all proxies and tests; cleared before each stretch whose calls are asserted.
   */
  static final List calls = new ArrayList();

  /** A handler for every GenericNodeRealizer handler type that records the calls it gets. */
  static Object recorder() {
    Class[] types = {GenericNodeRealizer.Painter.class, GenericNodeRealizer.SelectionPainter.class, GenericNodeRealizer.ContainsTest.class,
        GenericNodeRealizer.HotSpotLocator.class, GenericNodeRealizer.IntersectionTest.class, GenericNodeRealizer.BoundsUpdater.class,
        GenericNodeRealizer.TypeAccessor.class, GenericNodeRealizer.ValueProvider.class, GenericNodeRealizer.LabelPainter.class,
        GenericNodeRealizer.ChangeHandler.class, GenericNodeRealizer.SizeConstraintHandler.class, GenericNodeRealizer.AttachHandler.class,
        GenericNodeRealizer.Initializer.class, GenericNodeRealizer.MouseInputEditorHandler.class, GenericNodeRealizer.UserDataHandler.class};
    // "copy", "read" and "write" are the user data handler calls. read and write use UTF strings,
    // so a write followed by a read hands back the same text.
    return Proxy.newProxyInstance(GenericNodeRealizerTest.class.getClassLoader(), types, (p, m, args) -> {
      calls.add(m.getName());
      Class r = m.getReturnType();
      if (r == boolean.class) return Boolean.TRUE;
      if (r == byte.class) return Byte.valueOf((byte) 7);
      if (r == y.A.ElementList.class) return new y.A.ElementList();
      if (r == y.I.Size.class) return new y.I.Size(5, 6);
      if (m.getName().equals("copy")) return "copied " + args[1];
      if (m.getName().equals("read")) return ((ObjectInputStream) args[1]).readUTF();
      if (m.getName().equals("write")) ((ObjectOutputStream) args[2]).writeUTF((String) args[1]);
      return null;
    });
  }

  /**
   * Fills a fresh map from the factory with h for each listed type.
   */
  static Map handlers(Object h, Class... types) {
    Map m = GenericNodeRealizer.factory().createMap();
    for (Class c : types) m.put(c, h);
    return m;
  }

  static Map all(Object h) {
    return handlers(h, GenericNodeRealizer.Painter.class, GenericNodeRealizer.SelectionPainter.class, GenericNodeRealizer.ContainsTest.class,
        GenericNodeRealizer.HotSpotLocator.class, GenericNodeRealizer.IntersectionTest.class, GenericNodeRealizer.BoundsUpdater.class,
        GenericNodeRealizer.TypeAccessor.class, GenericNodeRealizer.ValueProvider.class, GenericNodeRealizer.LabelPainter.class,
        GenericNodeRealizer.ChangeHandler.class, GenericNodeRealizer.SizeConstraintHandler.class, GenericNodeRealizer.AttachHandler.class,
        GenericNodeRealizer.Initializer.class, GenericNodeRealizer.MouseInputEditorHandler.class, GenericNodeRealizer.UserDataHandler.class);
  }

  static Graphics2D graphics() {
    return new BufferedImage(50, 50, BufferedImage.TYPE_INT_RGB).createGraphics();
  }

  @Test
  public void configurationHandlersAnswerForTheRealizer() {
    Object h = recorder();
    GenericNodeRealizer.factory().register("all", all(h));
    calls.clear();
    GenericNodeRealizer r = new GenericNodeRealizer("all");
    // Constructing with a configuration reaches only the attach handler.
    assertEquals(Arrays.asList("attach"), calls);
    Diagram graph = new Diagram();
    graph.createNode(r);
    // contains is used because adding to a graph may cause calls besides initialize.
    assertTrue(calls.contains("initialize"));
    r.setSelected(true);
    r.addLabel(new NodeLabel("a"));
    calls.clear();
    r.paint(graphics());
    // A selected realizer's paint starts with paint, then paintBackground, then paintForeground.
    assertEquals(Arrays.asList("paint", "paintBackground", "paintForeground"), calls.subList(0, 3));
    assertTrue(r.contains(100, 100));
    // 7 is the proxy's canned byte, not a computed hot spot.
    assertEquals(7, r.getHotSpot(0, 0));
    assertTrue(r.intersects(0, 0, 1, 1, new Point2D.Double()));
    r.addBounds(new Rectangle2D.Double());
    assertEquals(7, r.getType());
    r.setType((byte) 3);
    assertNotNull(r.getValue(1.0));
    r.getLabel(0).setText("b");
    r.setFrame(1, 2, 3, 4);
    // Both bounds come from the Size(5, 6) the proxy returns, so the minimum width is 5 and the
    // maximum height is 6.
    assertEquals(5, r.getSizeConstraintProvider().getMinimumSize().getWidth(), 0);
    assertEquals(6, r.getSizeConstraintProvider().getMaximumSize().getHeight(), 0);
    assertSame(r, r.getMouseInputEditorProvider());
    r.findMouseInputEditor(null, 1, 2, null);
    // containsAll, since the order and any extra calls are not fixed for this stretch.
    assertTrue(calls.containsAll(Arrays.asList("contains", "locate", "intersects", "updateBounds", "getType",
        "setType", "getValue", "paintLabel", "notifyChanged", "getMinimumSize", "getMaximumSize", "layout")));
    assertSame(h, GenericNodeRealizer.factory().lookup("all", GenericNodeRealizer.IntersectionTest.class));
    assertNull(GenericNodeRealizer.factory().lookup("all", GenericNodeRealizer.TypeAccessor.class));
    GenericNodeRealizer.factory().unregister("all");
    assertNull(GenericNodeRealizer.factory().lookup("all", GenericNodeRealizer.IntersectionTest.class));
    try {
      // After unregister the name is unknown, so switching a realizer to it throws
      // IllegalArgumentException.
      r.setConfigurationName("all");
      fail();
    } catch (IllegalArgumentException expected) {
    }
  }

  @Test
  public void withoutHandlersTheNodeRealizerAnswers() {
    GenericNodeRealizer r = new GenericNodeRealizer();
    // The frame spans x 10 to 50 and y 20 to 50.
    r.setFrame(10, 20, 40, 30);
    // The top-left corner itself counts as inside; x 51 is past the right edge at 50.
    assertTrue(r.contains(10, 20));
    assertFalse(r.contains(51, 20));
    Point2D.Double p = new Point2D.Double();
    // The segment from (30,35) inside to (130,35) outside crosses the right border at (50,35),
    // which is written into p.
    assertTrue(r.intersects(30, 35, 130, 35, p));
    assertEquals(50, p.x, 1e-6);
    assertEquals(35, p.y, 1e-6);
    // Both ends lie outside the frame, so no crossing is found.
    assertFalse(r.intersects(0, 0, 5, 5, p));
    // A negative width and height mark the rectangle as empty, so addBounds sets it to exactly the
    // frame instead of also covering (0,0).
    Rectangle2D.Double b = new Rectangle2D.Double(0, 0, -1, -1);
    r.addBounds(b);
    assertEquals(new Rectangle2D.Double(10, 20, 40, 30), b);
    // Unselected, even the frame corner gives 0. Once selected, the opposite corner (50,50) gives
    // hot spot 3.
    assertEquals(0, r.getHotSpot(10, 20));
    r.setSelected(true);
    assertEquals(3, r.getHotSpot(50, 50));
    assertNull(r.getMouseInputEditorProvider());
    assertNull(r.getSizeConstraintProvider());
    // With no ValueProvider the value is an empty result, not null.
    assertTrue(r.getValue(2.0).isEmpty());
  }

  @Test
  public void propertiesAndUserDataAreCopied() {
    GenericNodeRealizer.factory().register("copying", handlers(recorder(), GenericNodeRealizer.UserDataHandler.class));
    GenericNodeRealizer r = new GenericNodeRealizer("copying");
    r.setProperty("k", "v");
    r.setProperty("gone", "x");
    r.removeProperty("gone");
    r.setUserData("data");
    GenericNodeRealizer c = new GenericNodeRealizer(r);
    assertEquals("copying", c.getConfigurationName());
    assertEquals("v", c.getProperty("k"));
    assertNull(c.getProperty("gone"));
    assertEquals(1, c.properties().size());
    assertEquals("copied data", c.getUserData());
    // The copy's property map is separate, so changing it leaves the original at "v".
    c.setProperty("k", "w");
    assertEquals("v", r.getProperty("k"));
  }

  /** A value class that is neither Serializable nor Externalizable. */
  public static class Plain {
    final String value;
    public Plain(String s) { this.value = s; }
    public String toString() { return value; }
  }

  public static class Ext implements Externalizable {
    int value;
    /**
     * Externalizable needs a public no-argument constructor so the object can be re-created before
     * readExternal runs.
     */
    public Ext() {}
    Ext(int n) { this.value = n; }
    public void writeExternal(ObjectOutput out) throws IOException { out.writeInt(value); }
    public void readExternal(ObjectInput in) throws IOException { value = in.readInt(); }
  }

  /**
   * Writes r and reads it into a fresh default realizer, so only what the stream carries can reach
   * the result.
   */
  static GenericNodeRealizer roundTrip(GenericNodeRealizer r) throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ObjectOutputStream out = new ObjectOutputStream(bytes);
    r.write(out);
    out.close();
    GenericNodeRealizer back = new GenericNodeRealizer();
    back.read(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    return back;
  }

  @Test
  public void writtenRealizerReadsBack() throws Exception {
    GenericNodeRealizer.factory().register("stored", handlers(recorder(), GenericNodeRealizer.UserDataHandler.class));
    GenericNodeRealizer r = new GenericNodeRealizer("stored");
    r.setFrame(1, 2, 3, 4);
    r.setFillColor(java.awt.Color.RED);
    r.setLineColor(java.awt.Color.BLUE);
    r.addLabel(new NodeLabel("label"));
    r.setUserData("data");
    GenericNodeRealizer back = roundTrip(r);
    assertEquals(3, back.getWidth(), 0);
    assertEquals(java.awt.Color.RED, back.getFillColor());
    assertEquals(java.awt.Color.BLUE, back.getLineColor());
    assertEquals("label", back.getLabel(0).getText());
    assertEquals("stored", back.getConfigurationName());
    assertEquals("data", back.getUserData());
    // Four kinds of value are written: a String, an Externalizable, a class that is neither
    // Externalizable nor Serializable, and null.
    r.setProperty("s", "text");
    r.setProperty("e", new Ext(42));
    r.setProperty("p", new Plain("plain"));
    r.setProperty("n", null);
    back = roundTrip(r);
    assertEquals("text", back.getProperty("s"));
    assertEquals(42, ((Ext) back.getProperty("e")).value);
    // Only the toString of the plain value is checked.
    assertEquals("plain", back.getProperty("p").toString());
    // A property set to null still counts as an entry after the round trip.
    assertTrue(back.properties().size() == 4 && back.getProperty("n") == null);
    assertEquals(new GenericNodeRealizer().getConfigurationName(), roundTrip(new GenericNodeRealizer()).getConfigurationName());
  }

  @Test(expected = y.H.UnsupportedVersionException.class)
  public void unknownVersionIsRefused() throws Exception {
    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    ObjectOutputStream out = new ObjectOutputStream(bytes);
    // A stream with just byte 5 where the version byte is expected.
    out.writeByte(5);
    out.close();
    new GenericNodeRealizer().read(new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())));
  }
}
