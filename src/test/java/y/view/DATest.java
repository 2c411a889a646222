package y.view;

import static org.junit.Assert.*;

import org.junit.Test;

public class DATest {
  @Test
  public void edgeMapsProvidersLabelsAndSelection() {
    DA g = new DA();
    y.A.Node a = g.createNode(), b = g.createNode();
    y.A.Edge e = g.createEdge(a, b);
    y.A.EdgeMap map = g.ġ();
    map.setValue(e, "v");
    g.addDataProvider("key", map);
    assertSame(map, g.getDataProvider("key"));
    g.removeEdge(e);
    assertNull(map.getValue(e));
    g.removeDataProvider("key");
    assertNull(g.getDataProvider("key"));
    assertEquals("", g.Ġ(a));
    g.ā(a, "A");
    assertEquals("A", g.Ġ(a));
    g.ā(a, true);
    assertTrue(g.Ģ(a) && !g.Ģ(b));
    y.A.Edge f = g.createEdge(a, b);
    g.Ă(f, true);
    assertTrue(g.Ę(f).isSelected());
    g.removeEdge(f);
    assertNull(f.getGraph());
  }

  @Test
  public void undoPutsBackTheBackedUpRealizers() {
    DA g = new DA();
    y.A.Node a = g.createNode(), b = g.createNode();
    y.A.Edge e = g.createEdge(a, b);
    g.ġ(a).setFrame(1, 2, 3, 4);
    g.Ę(e).addBend(5, 5);
    g.ā(new y.A.NodeList(a).getNodes());
    g.ā(new y.A.EdgeList(e).getEdges());
    g.ġ(a).setFrame(9, 9, 9, 9);
    g.Ę(e).clearBends();
    assertTrue(g.undo());
    assertEquals(1, g.Ę(e).getBendCount());
    assertTrue(g.undo());
    assertEquals(3, g.ġ(a).getWidth(), 0);
    assertSame(a, g.ġ(a).getNode());
    assertFalse(g.undo());
  }

  @Test
  public void plainValuesAreReadThroughStringConstructorOrValueOf() {
    y.D.SerializationContext ctx = y.D.Serialization.getContext();
    assertEquals(Integer.valueOf(5), ctx.fromText("5", Integer.class));
    assertEquals(java.util.concurrent.TimeUnit.SECONDS, ctx.fromText("SECONDS", java.util.concurrent.TimeUnit.class));
    assertEquals("x", ctx.toText((Object) "x", String.class));
    try {
      ctx.fromText("x", Object.class);
      fail();
    } catch (IllegalArgumentException expected) {
    }
  }

  @Test
  public void aMovedNodeKeepsItsRealizerAsItIs() {
    GenericNodeRealizer.factory().register("labelled", GenericNodeRealizerTest.handlers(
        (GenericNodeRealizer.Initializer) r -> r.addLabel(new NodeLabel("init")), GenericNodeRealizer.Initializer.class));
    DA root = new DA();
    y.view.A.A h = new y.view.A.A(root);
    y.A.Node f = root.createNode(), n = root.createNode(new GenericNodeRealizer("labelled"));
    DA in = h.createInnerGraph(f);
    h.setParentNode(new y.A.NodeList(n), f);
    assertEquals(1, in.ġ(n).getLabelCount());
  }
}
