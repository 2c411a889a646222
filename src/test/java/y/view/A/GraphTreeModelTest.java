/*
 * Mirrors a hierarchy manager's graphs in a Swing tree model and checks children, leaves, the
 * events fired for inserts, label changes, moves, removals and batches, and the ordering
 * comparators. Each logged event is stored with a type tag. Node names come from an identity map
 * filled by the node helper, so any unmapped object, here the root diagram, prints as "R".
 */
package y.view.A;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;
import org.junit.Test;
import y.A.NodeList;
import y.A.Node;
import y.view.Diagram;

public class GraphTreeModelTest {
  /**
   * Keyed by identity; each node keeps the label it was created with, even after its text changes.
   */
  final Map names = new IdentityHashMap();
  final List events = new ArrayList();
  final TreeModelListener log = new TreeModelListener() {
    public void treeNodesChanged(TreeModelEvent e) { events.add(new Object[]{"chg", e}); }
    public void treeNodesInserted(TreeModelEvent e) { events.add(new Object[]{"ins", e}); }
    public void treeNodesRemoved(TreeModelEvent e) { events.add(new Object[]{"rem", e}); }
    public void treeStructureChanged(TreeModelEvent e) { events.add(new Object[]{"str", e}); }
  };

  /**
   * The node is created before its label is set, so a listening model logs an insert followed by a
   * change.
   */
  Node node(Diagram g, String label) {
    Node n = g.createNode();
    g.setLabelText(n, label);
    names.put(n, label);
    return n;
  }

  String name(Object o) {
    return names.containsKey(o) ? (String) names.get(o) : "R";
  }

  /** Formats and clears the events: type, parent, then index and child when there are any. */
  String take() {
    StringBuilder sb = new StringBuilder();
    for (Object o : events) {
      TreeModelEvent e = (TreeModelEvent) ((Object[]) o)[1];
      sb.append(((Object[]) o)[0]).append(' ').append(name(e.getTreePath().getLastPathComponent()));
      if (e.getChildren() != null) {
        // Only the first index and first child are written.
        sb.append(' ').append(e.getChildIndices()[0]).append(' ').append(name(e.getChildren()[0]));
      }
      sb.append(';');
    }
    events.clear();
    return sb.toString();
  }

  List kids(GraphTreeModel m, Object parent) {
    List l = new ArrayList();
    for (int i = 0; i < m.getChildCount(parent); i++) {
      l.add(name(m.getChild(parent, i)));
    }
    return l;
  }

  @Test
  public void mirrorsTheHierarchyAndItsChanges() {
    Diagram root = new Diagram();
    HierarchyManager h = new HierarchyManager(root);
    Node f = node(root, "f");
    Diagram in = h.createInnerGraph(f);
    Node x = node(in, "x");
    Node g = node(root, "g");
    h.makeGroupNode(g);
    Node a = node(root, "a");
    h.setParentNode(new NodeList(a), g);
    Node b = node(root, "b");
    GraphTreeModel m = new GraphTreeModel(h);
    m.addTreeModelListener(log);
    // Root children come in creation order; a sits under group g and not in the root list.
    assertEquals(Arrays.asList("f", "g", "b"), kids(m, root));
    assertEquals(Arrays.asList("x"), kids(m, f));
    assertEquals(Arrays.asList("a"), kids(m, g));
    assertFalse(m.isLeaf(root) || m.isLeaf(f) || m.isLeaf(g));
    assertTrue(m.isLeaf(b));

    Node z = node(in, "z");
    assertEquals("ins f 1 z;chg f 1 z;", take());
    root.setLabelText(b, "bb");
    assertEquals("chg R 2 b;", take());
    h.setParentNode(new NodeList(z), null);
    // A move is reported as a removal under the old parent and an insert under the new one, here
    // at index 3 after f, g and b.
    assertEquals("rem f 1 z;ins R 3 z;", take());
    root.removeNode(a);
    assertEquals("rem g 0 a;", take());
    h.beginBatch();
    node(root, "c");
    root.removeNode(z);
    h.endBatch();
    // Changes between beginBatch and endBatch collapse into one structure change of the root.
    assertEquals("str R;", take());
    m.valueForPathChanged(new TreePath(new Object[]{root, f, x}), "x2");
    assertEquals("x2", in.getLabelText(x));
    // Editing the last node of the path sets its label text and reports a change at its index.
    assertEquals("chg f 0 x;", take());

    m.dispose();
    node(root, "d");
    // After dispose, the model no longer fires.
    assertEquals("", take());
  }

  @Test
  public void keepsChildrenSorted() {
    Diagram root = new Diagram();
    HierarchyManager h = new HierarchyManager(root);
    Node c = node(root, "c");
    Node f = node(root, "a-folder");
    Node y = node(h.createInnerGraph(f), "y");
    Node a = node(root, "a");
    node(root, "b");
    GraphTreeModel m = new GraphTreeModel(h);
    m.addTreeModelListener(log);
    m.setComparator(GraphTreeModel.labelComparator());
    // The label comparator sorts by label text.
    assertEquals(Arrays.asList("a", "a-folder", "b", "c"), kids(m, root));
    root.setLabelText(a, "d");
    assertEquals(Arrays.asList("a-folder", "b", "c", "a"), kids(m, root));
    // Relabelling a to "d" moves it last, reported as a removal at 0 and an insert at 3; the log
    // still shows its first name.
    assertEquals("rem R 0 a;ins R 3 a;", take());

    java.util.Comparator folderLast = GraphTreeModel.folderLastComparator(h);
    m.setComparator(folderLast);
    // Folders go last and the rest sort by label: b, c, then the node now labelled "d".
    assertEquals(Arrays.asList("b", "c", "a", "a-folder"), kids(m, root));
    assertTrue(folderLast.compare(c, y) < 0);
    // The comparator also orders nodes of different graphs: the folder f comes after its inner y,
    // and the plain c comes before y.
    assertTrue(folderLast.compare(f, y) > 0);

    m.setComparator(GraphTreeModel.defaultComparator());
    for (int i = 1; i < 4; i++) {
      // The default comparator orders children by strictly increasing toString.
      assertTrue(m.getChild(root, i - 1).toString().compareTo(m.getChild(root, i).toString()) < 0);
    }
  }
}
