package y.view;

import static org.junit.Assert.*;

import org.junit.Test;

public class DATest {
  @Test
  public void edgeMapsProvidersLabelsAndSelection() {
    DA g = new DA();
    y.A.Y a = g.createNode(), b = g.createNode();
    y.A.H e = g.createEdge(a, b);
    y.A.J map = g.ġ();
    map.ā(e, "v");
    g.ā("key", map);
    assertSame(map, g.Ă("key"));
    g.removeEdge(e);
    assertNull(map.Ą(e));
    g.ą("key");
    assertNull(g.Ă("key"));
    assertEquals("", g.Ġ(a));
    g.ā(a, "A");
    assertEquals("A", g.Ġ(a));
    g.ā(a, true);
    assertTrue(g.Ģ(a) && !g.Ģ(b));
    y.A.H f = g.createEdge(a, b);
    g.Ă(f, true);
    assertTrue(g.Ę(f).isSelected());
    g.removeEdge(f);
    assertNull(f.Ĝ());
  }

  @Test
  public void undoPutsBackTheBackedUpRealizers() {
    DA g = new DA();
    y.A.Y a = g.createNode(), b = g.createNode();
    y.A.H e = g.createEdge(a, b);
    g.ġ(a).ā(1, 2, 3, 4);
    g.Ę(e).Č(5, 5);
    g.ā(new y.A.X(a).ƌ());
    g.ā(new y.A.A(e).Ɖ());
    g.ġ(a).ā(9, 9, 9, 9);
    g.Ę(e).ĺ();
    assertTrue(g.undo());
    assertEquals(1, g.Ę(e).Ŀ());
    assertTrue(g.undo());
    assertEquals(3, g.ġ(a).Ă(), 0);
    assertSame(a, g.ġ(a).ē());
    assertFalse(g.undo());
  }

  @Test
  public void plainValuesAreReadThroughStringConstructorOrValueOf() {
    y.D.i ctx = y.D.h.Ă();
    assertEquals(Integer.valueOf(5), ctx.ā("5", Integer.class));
    assertEquals(java.util.concurrent.TimeUnit.SECONDS, ctx.ā("SECONDS", java.util.concurrent.TimeUnit.class));
    assertEquals("x", ctx.ā((Object) "x", String.class));
    try {
      ctx.ā("x", Object.class);
      fail();
    } catch (IllegalArgumentException expected) {
    }
  }

  @Test
  public void aMovedNodeKeepsItsRealizerAsItIs() {
    GenericNodeRealizer.factory().register("labelled", GenericNodeRealizerTest.handlers(
        (GenericNodeRealizer.P) r -> r.addLabel(new NodeLabel("init")), GenericNodeRealizer.P.class));
    DA root = new DA();
    y.view.A.A h = new y.view.A.A(root);
    y.A.Y f = root.createNode(), n = root.createNode(new GenericNodeRealizer("labelled"));
    DA in = h.createInnerGraph(f);
    h.setParentNode(new y.A.X(n), f);
    assertEquals(1, in.ġ(n).đ());
  }
}
