/*
 * Builds hierarchies of a root diagram, folder inner graphs and group nodes through a hierarchy
 * manager. It checks parent lookups, paths and common ancestors. It also checks how nodes, their
 * edges and their realizers move between graphs, which hierarchy events fire, and how a tree model
 * follows a moved group.
 */
package y.view.A;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import y.A.Edge;
import y.A.NodeList;
import y.A.Node;
import y.view.Diagram;
import y.view.EdgeRealizer;

public class HierarchyTest {
  final List events = new ArrayList();

  /**
   * Logs each event as its type, then the list size when the subject is a NodeList, then "p" when
   * an old parent is set.
   */
  HierarchyManager record(HierarchyManager h) {
    h.addHierarchyListener(new HierarchyListener() {
      public void hierarchyChanged(HierarchyEvent e) {
        events.add(e.getType() + (e.getSubject() instanceof NodeList ? "" + ((NodeList) e.getSubject()).size() : "") + (e.getOldParent() != null ? "p" : ""));
      }
    });
    return h;
  }

  /** R{ f{ x, k{ y } }, b } with k a group in f's graph and f2 a folder in it. */
  @Test
  public void pathsParentsAndCommonGraphs() {
    Diagram root = new Diagram();
    HierarchyManager h = new HierarchyManager(root);
    Node f = root.createNode(), b = root.createNode();
    Diagram in = h.createInnerGraph(f);
    Node x = in.createNode(), k = in.createNode(), y = in.createNode(), f2 = in.createNode();
    h.makeGroupNode(k);
    h.setParentNode(new NodeList(y), k);
    Diagram in2 = h.createInnerGraph(f2);
    assertNull(h.getParentNode(b));
    assertSame(f, h.getParentNode(x));
    assertSame(k, h.getParentNode(y));
    // A path lists the root diagram and then the ancestor nodes; the node itself is added only
    // when the flag is true, and a null node gives the root alone.
    assertArrayEquals(new Object[]{root}, h.getPath(b));
    assertArrayEquals(new Object[]{root, f, k}, h.getPath(y));
    assertArrayEquals(new Object[]{root, f, k, y}, h.getPath(y, true));
    assertArrayEquals(new Object[]{root}, h.getPath(null, true));
    // The path of an inner graph ends with the folder node that owns it.
    assertArrayEquals(new Object[]{root, f, f2}, h.getPath(in2));
    // in2 lies inside in, so in is their nearest common ancestor.
    assertSame(in, h.getNearestCommonAncestor(in2, in));
    assertSame(root, h.getNearestCommonAncestor(root, in2));
    assertSame(h, HierarchyManager.getHierarchyManager(in2));
    assertSame(h, in.getHierarchyManager());
    assertTrue(h.isGroupOrFolder(k) && h.isGroupOrFolder(f2) && !h.isGroupOrFolder(x));
  }

  @Test
  public void edgesFollowMovedNodes() {
    Diagram root = new Diagram();
    HierarchyManager h = new HierarchyManager(root);
    Node f = root.createNode(), p = root.createNode(), q = root.createNode(), o = root.createNode();
    Diagram in = h.createInnerGraph(f);
    List moved = new ArrayList();
    // Both graphs get this listener, which records the second argument of every reconnection.
    EdgeReconnectListener tell = (e, m, s, t) -> moved.add(m);
    root.addEdgeReconnectListener(tell);
    in.addEdgeReconnectListener(tell);
    Edge pq = root.createEdge(p, q), qo = root.createEdge(q, o);
    EdgeRealizer r = root.getRealizer(pq);
    NodeList both = new NodeList(p);
    both.add(q);
    h.setParentNode(both, f);
    // both ends moved: the edge goes along with its realizer; the other one now ends at f
    assertSame(in, pq.getGraph());
    assertSame(r, in.getRealizer(pq));
    assertNull(root.getRealizer(pq));
    // qo lost only its source end to the folder, so it stays in the root and now runs from f.
    assertSame(f, qo.getSource());
    assertSame(root, qo.getGraph());
    // The node's realizer moves into the inner graph as well.
    assertNotNull(in.getRealizer(p));
    assertNull(root.getRealizer(p));
    // q leaves f: its edge from p, still inside f, ends at f in the root graph
    h.setParentNode(new NodeList(q), null);
    assertSame(root, pq.getGraph());
    assertSame(f, pq.getSource());
    assertSame(q, pq.getTarget());
    assertSame(r, root.getRealizer(pq));
    // Across both moves, the listener saw three reconnections, each with that argument true.
    assertEquals(Arrays.asList(true, true, true), moved);
  }

  @Test
  public void movesAndRemovalsTellTheirOldParents() {
    Diagram root = new Diagram();
    HierarchyManager h = record(new HierarchyManager(root));
    Node g = root.createNode(), f = root.createNode(), a = root.createNode(), b = root.createNode();
    Diagram in = h.createInnerGraph(f);
    h.makeGroupNode(g);
    Node c = in.createNode();
    events.clear();
    NodeList ab = new NodeList(a);
    ab.add(b);
    h.setParentNode(ab, g);
    NodeList all = new NodeList(a);
    all.add(c);
    h.setParentNode(all, g);
    // Moving a and b into g gives one event for a two-node list; moving a and c, with c taken from
    // f's inner graph, gives three entries, two of which name an old parent.
    assertEquals(Arrays.asList("32", "10", "31p", "81p", "11"), events);
    events.clear();
    try {
      h.setParentNode(new NodeList(f), f);
      fail();
    } catch (IllegalArgumentException expected) {
    }
    // Making a folder its own parent throws before any event fires.
    assertTrue(events.isEmpty());
    root.removeNode(g);
    // Removing group g hands its members back: c, moved into g earlier, ends up in the root graph
    // with no parent.
    assertEquals(Arrays.asList("33p", "1"), events);
    assertNull(h.getParentNode(c));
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
    Diagram root = new Diagram();
    HierarchyManager h = new HierarchyManager(root);
    Node f = root.createNode(), g = root.createNode(), m = root.createNode(), b = root.createNode();
    Diagram in = h.createInnerGraph(f);
    h.makeGroupNode(g);
    h.setParentNode(new NodeList(m), g);
    Edge mb = root.createEdge(m, b);
    List moved = new ArrayList();
    root.addEdgeReconnectListener((e, w, s, t) -> moved.add(w));
    GraphTreeModel tree = new GraphTreeModel(h);
    // Moving the group into folder f carries its member m into f's inner graph, and g stays m's
    // parent.
    h.setParentNode(new NodeList(g), f);
    assertSame(in, m.getGraph());
    assertSame(g, h.getParentNode(m));
    // The edge from m to b, whose target stays outside, now runs from f in the root and is
    // reported once.
    assertSame(f, mb.getSource());
    assertSame(root, mb.getGraph());
    assertEquals(Arrays.asList(true), moved);
    assertEquals(Arrays.asList(f, b), kids(tree, root));
    assertEquals(Arrays.asList(g), kids(tree, f));
    assertEquals(Arrays.asList(m), kids(tree, g));
    // Moving g back to the root brings m along, and the tree lists g after f and b.
    h.setParentNode(new NodeList(g), null);
    assertSame(root, m.getGraph());
    assertEquals(Arrays.asList(f, b, g), kids(tree, root));
    assertEquals(Arrays.asList(m), kids(tree, g));
  }
}
