/*
 * Checks a diagram's edge maps, data providers, label text, selection, realizer backups and undo,
 * the text conversion of plain values, and that moving a node into a folder keeps its realizer.
 */
package y.view;

import static org.junit.Assert.*;

import org.junit.Test;

public class DiagramTest {
  @Test
  public void edgeMapsProvidersLabelsAndSelection() {
    Diagram g = new Diagram();
    y.A.Node a = g.createNode(), b = g.createNode();
    y.A.Edge e = g.createEdge(a, b);
    y.A.EdgeMap map = g.createEdgeMap();
    map.setValue(e, "v");
    g.addDataProvider("key", map);
    assertSame(map, g.getDataProvider("key"));
    g.removeEdge(e);
    // Removing the edge clears its value in the map.
    assertNull(map.getValue(e));
    g.removeDataProvider("key");
    assertNull(g.getDataProvider("key"));
    // A node with no label text set reads as the empty string.
    assertEquals("", g.getLabelText(a));
    g.setLabelText(a, "A");
    assertEquals("A", g.getLabelText(a));
    g.setSelected(a, true);
    assertTrue(g.isSelected(a) && !g.isSelected(b));
    y.A.Edge f = g.createEdge(a, b);
    g.setSelected(f, true);
    // Selecting an edge is recorded in its realizer.
    assertTrue(g.getRealizer(f).isSelected());
    g.removeEdge(f);
    assertNull(f.getGraph());
  }

  @Test
  public void undoPutsBackTheBackedUpRealizers() {
    Diagram g = new Diagram();
    y.A.Node a = g.createNode(), b = g.createNode();
    y.A.Edge e = g.createEdge(a, b);
    g.getRealizer(a).setFrame(1, 2, 3, 4);
    g.getRealizer(e).addBend(5, 5);
    g.backupRealizers(new y.A.NodeList(a).getNodes());
    g.backupRealizers(new y.A.EdgeList(e).getEdges());
    g.getRealizer(a).setFrame(9, 9, 9, 9);
    g.getRealizer(e).clearBends();
    // Backups are undone newest first: the edge's bend returns before the node's frame.
    assertTrue(g.undo());
    assertEquals(1, g.getRealizer(e).getBendCount());
    assertTrue(g.undo());
    assertEquals(3, g.getRealizer(a).getWidth(), 0);
    assertSame(a, g.getRealizer(a).getNode());
    // Once both backups are used, undo returns false.
    assertFalse(g.undo());
  }

  @Test
  public void plainValuesAreReadThroughStringConstructorOrValueOf() {
    y.D.SerializationContext ctx = y.D.Serialization.getContext();
    // Integer and enum values are read back from their text; Object has neither a String
    // constructor nor valueOf, so converting to it throws.
    assertEquals(Integer.valueOf(5), ctx.fromText("5", Integer.class));
    assertEquals(java.util.concurrent.TimeUnit.SECONDS, ctx.fromText("SECONDS", java.util.concurrent.TimeUnit.class));
    assertEquals("x", ctx.toText("x", String.class));
    try {
      ctx.fromText("x", Object.class);
      fail();
    } catch (IllegalArgumentException expected) {
    }
  }

  @Test
  public void aMovedNodeKeepsItsRealizerAsItIs() {
    // Registers, under "labelled", an Initializer that adds one label.
    GenericNodeRealizer.factory().register("labelled", GenericNodeRealizerTest.handlers(
        (GenericNodeRealizer.Initializer) r -> r.addLabel(new NodeLabel("init")), GenericNodeRealizer.Initializer.class));
    Diagram root = new Diagram();
    y.view.A.HierarchyManager h = new y.view.A.HierarchyManager(root);
    y.A.Node f = root.createNode(), n = root.createNode(new GenericNodeRealizer("labelled"));
    Diagram in = h.createInnerGraph(f);
    h.setParentNode(new y.A.NodeList(n), f);
    // The moved realizer still has exactly one label, so the move added none.
    assertEquals(1, in.getRealizer(n).getLabelCount());
  }
}
