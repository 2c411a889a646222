/*
 * Registers the reconnect handler on a root diagram and checks what it does to an edge's realizer
 * when one end changes, either directly or because a node moves between graphs of the hierarchy.
 * The changed end's offset goes back to the origin, while the other end's offset stays. Bends are
 * kept or dropped depending on where the edge's ends sit afterward.
 */
package y.view.A;

import static org.junit.Assert.*;

import org.junit.Test;
import y.A.Edge;
import y.A.NodeList;
import y.A.Node;
import y.I.Point;
import y.view.Diagram;
import y.view.EdgeRealizer;

public class EdgeReconnectHandlerTest {
  @Test
  public void resetsChangedPortsAndClearsBendsOfMovedEdges() {
    Diagram root = new Diagram();
    HierarchyManager h = new HierarchyManager(root);
    root.addEdgeReconnectListener(new EdgeReconnectHandler());
    Node s = root.createNode(), t = root.createNode(), u = root.createNode();
    Edge e = root.createEdge(s, t);
    EdgeRealizer r = root.getRealizer(e);
    r.setSourceOffset(new Point(5, 5));
    r.setTargetOffset(new Point(7, 7));
    r.addBend(10, 10);
    root.changeEdge(e, s, u);
    // Only the target changed, so the source offset and the bend stay.
    assertEquals(new Point(5, 5), r.getSourceOffset());
    assertEquals(Point.ORIGIN, r.getTargetOffset());
    assertEquals(1, r.getBendCount());

    // u moves into folder f: the edge now ends at f; s's group g is not f's parent, so the bends go
    Node f = root.createNode(), g = root.createNode();
    h.createInnerGraph(f);
    h.makeGroupNode(g);
    h.setParentNode(new NodeList(s), g);
    // The target offset is set again so that the next move can be seen to reset it.
    r.setTargetOffset(new Point(7, 7));
    h.setParentNode(new NodeList(u), f);
    assertSame(f, e.getTarget());
    assertEquals(0, r.getBendCount());
    assertEquals(Point.ORIGIN, r.getTargetOffset());
    assertEquals(new Point(5, 5), r.getSourceOffset());

    // v and w share their parent after the move: bends stay, the changed end is reset
    Node v = root.createNode(), w = root.createNode();
    Edge e2 = root.createEdge(v, w);
    EdgeRealizer r2 = root.getRealizer(e2);
    r2.addBend(10, 10);
    r2.setTargetOffset(new Point(7, 7));
    h.setParentNode(new NodeList(w), f);
    assertEquals(1, r2.getBendCount());
    assertEquals(Point.ORIGIN, r2.getTargetOffset());
  }

  @Test
  public void aHandlerOnTheRootHearsEdgesOfInnerGraphs() {
    Diagram root = new Diagram();
    HierarchyManager h = new HierarchyManager(root);
    root.addEdgeReconnectListener(new EdgeReconnectHandler());
    Node f = root.createNode();
    Diagram in = h.createInnerGraph(f);
    Node p = in.createNode(), q = in.createNode();
    Edge e = in.createEdge(p, q);
    EdgeRealizer r = in.getRealizer(e);
    r.setSourceOffset(new Point(5, 5));
    // Moving q to the root reconnects the inner edge's source to the folder f, and the handler
    // added only on the root still resets that end's offset.
    h.setParentNode(new NodeList(q), null);
    assertSame(f, e.getSource());
    assertEquals(Point.ORIGIN, r.getSourceOffset());
  }
}
