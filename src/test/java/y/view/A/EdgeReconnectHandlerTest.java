package y.view.A;

import static org.junit.Assert.*;

import org.junit.Test;
import y.A.H;
import y.A.X;
import y.A.Y;
import y.I.M;
import y.view.DA;
import y.view.EdgeRealizer;

public class EdgeReconnectHandlerTest {
  @Test
  public void resetsChangedPortsAndClearsBendsOfMovedEdges() {
    DA root = new DA();
    A h = new A(root);
    root.addEdgeReconnectListener(new EdgeReconnectHandler());
    Y s = root.createNode(), t = root.createNode(), u = root.createNode();
    H e = root.createEdge(s, t);
    EdgeRealizer r = root.Ę(e);
    r.ā(new M(5, 5));
    r.Ă(new M(7, 7));
    r.Č(10, 10);
    root.changeEdge(e, s, u);
    assertEquals(new M(5, 5), r.ļ());
    assertEquals(M.Ă, r.Ľ());
    assertEquals(1, r.Ŀ());

    // u moves into folder f: the edge now ends at f; s's group g is not f's parent, so the bends go
    Y f = root.createNode(), g = root.createNode();
    h.createInnerGraph(f);
    h.makeGroupNode(g);
    h.setParentNode(new X(s), g);
    r.Ă(new M(7, 7));
    h.setParentNode(new X(u), f);
    assertSame(f, e.Ė());
    assertEquals(0, r.Ŀ());
    assertEquals(M.Ă, r.Ľ());
    assertEquals(new M(5, 5), r.ļ());

    // v and w share their parent after the move: bends stay, the changed end is reset
    Y v = root.createNode(), w = root.createNode();
    H e2 = root.createEdge(v, w);
    EdgeRealizer r2 = root.Ę(e2);
    r2.Č(10, 10);
    r2.Ă(new M(7, 7));
    h.setParentNode(new X(w), f);
    assertEquals(1, r2.Ŀ());
    assertEquals(M.Ă, r2.Ľ());
  }

  @Test
  public void aHandlerOnTheRootHearsEdgesOfInnerGraphs() {
    DA root = new DA();
    A h = new A(root);
    root.addEdgeReconnectListener(new EdgeReconnectHandler());
    Y f = root.createNode();
    DA in = h.createInnerGraph(f);
    Y p = in.createNode(), q = in.createNode();
    H e = in.createEdge(p, q);
    EdgeRealizer r = in.Ę(e);
    r.ā(new M(5, 5));
    h.setParentNode(new X(q), null);
    assertSame(f, e.Ę());
    assertEquals(M.Ă, r.ļ());
  }
}
