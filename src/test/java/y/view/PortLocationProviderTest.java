/*
 * Checks that PortLocationProvider returns, for edges only, a strategy that finds port offsets on
 * a node border, and that with the second flag false a point off the node's sides yields no
 * result.
 */
package y.view;

import static org.junit.Assert.*;

import org.junit.Test;

public class PortLocationProviderTest {
  @Test
  public void locatorFindsThePortOnTheBorder() {
    Diagram g = new Diagram();
    GenericNodeRealizer s = new GenericNodeRealizer(), t = new GenericNodeRealizer();
    s.setFrame(0, 0, 40, 20);
    t.setFrame(100, 0, 40, 20);
    y.A.Edge e = g.createEdge(g.createNode(s), g.createNode(t));
    PortLocationProvider snapping = new PortLocationProvider(g, true);
    // Nodes get no strategy; only edges do.
    assertNull(snapping.getValue(s.getNode()));
    y.G.PortLocationStrategy l = (y.G.PortLocationStrategy) snapping.getValue(e);
    y.I.Point p = l.findPortOffset(s, 30, 0, -1, 0);
    // From offset (30, 0) heading left, the border of the 40 x 20 node is met at offset x = 20.
    assertEquals(20, p.getX(), 1e-6);
    assertEquals(0, p.getY(), 1e-6);
    p = l.findPortOffset(s, 0, -40, 1, 0);
    assertEquals(0, p.getX(), 1e-6);
    // The point lies above the node; the snapping provider still gives the top border, offset y =
    // -10.
    assertEquals(-10, p.getY(), 1e-6);
    // Without snapping the same query has no result.
    assertNull(((y.G.PortLocationStrategy) new PortLocationProvider(g, false, true).getValue(e)).findPortOffset(s, 0, -40, 1, 0));
    // A point inside the node gives no border offset.
    assertNull(l.findPortOffset(s, 5, 5, -1, 0));
    // A realizer that belongs to no graph gives no result.
    assertNull(l.findPortOffset(new GenericNodeRealizer(), 30, 0, -1, 0));
  }
}
