package y.view.A;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import y.A.Edge;
import y.A.NodeList;
import y.A.Node;
import y.view.DA;
import y.view.EdgeRealizer;

public class HierarchyTest {
  final List events = new ArrayList();

  A record(A h) {
    h.ā(new N() {
      public void ā(E e) {
        events.add(e.ą() + (e.Ą() instanceof NodeList ? "" + ((NodeList) e.Ą()).size() : "") + (e.ā() != null ? "p" : ""));
      }
    });
    return h;
  }

  /** R{ f{ x, k{ y } }, b } with k a group in f's graph and f2 a folder in it. */
  @Test
  public void pathsParentsAndCommonGraphs() {
    DA root = new DA();
    A h = new A(root);
    Node f = root.createNode(), b = root.createNode();
    DA in = h.createInnerGraph(f);
    Node x = in.createNode(), k = in.createNode(), y = in.createNode(), f2 = in.createNode();
    h.makeGroupNode(k);
    h.setParentNode(new NodeList(y), k);
    DA in2 = h.createInnerGraph(f2);
    assertNull(h.ā(b));
    assertSame(f, h.ā(x));
    assertSame(k, h.ā(y));
    assertArrayEquals(new Object[]{root}, h.ā((Object) b));
    assertArrayEquals(new Object[]{root, f, k}, h.ā((Object) y));
    assertArrayEquals(new Object[]{root, f, k, y}, h.ā(y, true));
    assertArrayEquals(new Object[]{root}, h.ā(null, true));
    assertArrayEquals(new Object[]{root, f, f2}, h.ā(in2));
    assertSame(in, h.ā(in2, in));
    assertSame(root, h.ā(root, in2));
    assertSame(h, A.ą(in2));
    assertSame(h, in.Ō());
    assertTrue(h.ć(k) && h.ć(f2) && !h.ć(x));
  }

  @Test
  public void edgesFollowMovedNodes() {
    DA root = new DA();
    A h = new A(root);
    Node f = root.createNode(), p = root.createNode(), q = root.createNode(), o = root.createNode();
    DA in = h.createInnerGraph(f);
    List moved = new ArrayList();
    F tell = (e, m, s, t) -> moved.add(m);
    root.addEdgeReconnectListener(tell);
    in.addEdgeReconnectListener(tell);
    Edge pq = root.createEdge(p, q), qo = root.createEdge(q, o);
    EdgeRealizer r = root.Ę(pq);
    NodeList both = new NodeList(p);
    both.add(q);
    h.setParentNode(both, f);
    // both ends moved: the edge goes along with its realizer; the other one now ends at f
    assertSame(in, pq.getGraph());
    assertSame(r, in.Ę(pq));
    assertNull(root.Ę(pq));
    assertSame(f, qo.getSource());
    assertSame(root, qo.getGraph());
    assertNotNull(in.ġ(p));
    assertNull(root.ġ(p));
    // q leaves f: its edge from p, still inside f, ends at f in the root graph
    h.setParentNode(new NodeList(q), null);
    assertSame(root, pq.getGraph());
    assertSame(f, pq.getSource());
    assertSame(q, pq.getTarget());
    assertSame(r, root.Ę(pq));
    assertEquals(Arrays.asList(true, true, true), moved);
  }

  @Test
  public void movesAndRemovalsTellTheirOldParents() {
    DA root = new DA();
    A h = record(new A(root));
    Node g = root.createNode(), f = root.createNode(), a = root.createNode(), b = root.createNode();
    DA in = h.createInnerGraph(f);
    h.makeGroupNode(g);
    Node c = in.createNode();
    events.clear();
    NodeList ab = new NodeList(a);
    ab.add(b);
    h.setParentNode(ab, g);
    NodeList all = new NodeList(a);
    all.add(c);
    h.setParentNode(all, g);
    assertEquals(Arrays.asList("32", "10", "31p", "81p", "11"), events);
    events.clear();
    try {
      h.setParentNode(new NodeList(f), f);
      fail();
    } catch (IllegalArgumentException expected) {
    }
    assertTrue(events.isEmpty());
    root.removeNode(g);
    assertEquals(Arrays.asList("33p", "1"), events);
    assertNull(h.ā(c));
    assertSame(root, c.getGraph());
  }

  List kids(GraphTreeModel m, Object parent) {
    List l = new ArrayList();
    for (int i = 0; i < m.getChildCount(parent); i++) {
      l.add(m.getChild(parent, i));
    }
    return l;
  }

  @Test
  public void aGroupMovesWithItsMembers() {
    DA root = new DA();
    A h = new A(root);
    Node f = root.createNode(), g = root.createNode(), m = root.createNode(), b = root.createNode();
    DA in = h.createInnerGraph(f);
    h.makeGroupNode(g);
    h.setParentNode(new NodeList(m), g);
    Edge mb = root.createEdge(m, b);
    List moved = new ArrayList();
    root.addEdgeReconnectListener((e, w, s, t) -> moved.add(w));
    GraphTreeModel tree = new GraphTreeModel(h);
    h.setParentNode(new NodeList(g), f);
    assertSame(in, m.getGraph());
    assertSame(g, h.ā(m));
    assertSame(f, mb.getSource());
    assertSame(root, mb.getGraph());
    assertEquals(Arrays.asList(true), moved);
    assertEquals(Arrays.asList(f, b), kids(tree, root));
    assertEquals(Arrays.asList(g), kids(tree, f));
    assertEquals(Arrays.asList(m), kids(tree, g));
    h.setParentNode(new NodeList(g), null);
    assertSame(root, m.getGraph());
    assertEquals(Arrays.asList(f, b, g), kids(tree, root));
    assertEquals(Arrays.asList(m), kids(tree, g));
  }
}
