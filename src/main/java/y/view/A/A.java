package y.view.A;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

import y.A.D;
import y.A.H;
import y.A.X;
import y.A.Y;
import y.view.DA;
import y.view.NodeLabel;
import y.view.NodeListener;

/**
 * The hierarchy manager of a root graph. A folder node owns an inner graph whose top-level nodes
 * it is the parent of; a group node is the parent of members in its own graph. The manager
 * watches its DAs and tells its listeners {@link N} of each change with an {@link E}.
 */
public class A implements NodeListener, PropertyChangeListener {
  private static final Map managers = new HashMap();

  private final D root;
  private final Map innerGraphs = new HashMap();
  private final Map folders = new HashMap();
  private final Set groups = new HashSet();
  private final Map groupOf = new HashMap();
  private final ArrayList listeners = new ArrayList();

  public A(D root) {
    this.root = root;
    watch(root);
  }

  private void watch(D graph) {
    managers.put(graph, this);
    if (graph instanceof DA) {
      ((DA) graph).addNodeListener(this);
      ((DA) graph).addPropertyChangeListener(this);
    }
  }

  /** Returns the manager of the root or inner graph, or null. */
  public static A ą(D graph) {
    return (A) managers.get(graph);
  }

  /** Returns the root graph. */
  public D Ą() {
    return root;
  }

  /** Returns whether the node is a folder, which owns an inner graph. */
  public boolean ă(Y node) {
    return innerGraphs.containsKey(node);
  }

  /** Returns the inner graph of the folder node, or null. */
  public D Ĕ(Y node) {
    return (D) innerGraphs.get(node);
  }

  /** Returns the folder node that owns the graph, or null for the root graph. */
  public Y Ĉ(D graph) {
    return (Y) folders.get(graph);
  }

  /** Returns whether the node is a group node. */
  public boolean Ė(Y node) {
    return groups.contains(node);
  }

  /** Returns whether the node is a group or a folder, not a leaf. */
  public boolean ć(Y node) {
    return Ė(node) || ă(node);
  }

  /** Returns whether both ends of the edge have the same parent. */
  public boolean ć(H edge) {
    return ā(edge.Ę()) == ā(edge.Ė());
  }

  /**
   * Returns the parent: the node's group, else the folder owning its graph, else null (a
   * top-level node of the root graph).
   */
  public Y ā(Y node) {
    Y group = (Y) groupOf.get(node);
    return group != null ? group : Ĉ(node.Ĉ());
  }

  /** Returns the path from the root graph to the node's parent. */
  public Object[] ā(Object node) {
    return ā(node, false);
  }

  /**
   * Returns the path from the root graph through the node's ancestors, ending with the node itself
   * if withNode is true. Null or the root graph gives the root alone.
   */
  public Object[] ā(Object node, boolean withNode) {
    LinkedList path = new LinkedList();
    Y n = node instanceof Y ? (withNode ? (Y) node : ā((Y) node)) : null;
    for (; n != null; n = ā(n)) {
      path.addFirst(n);
    }
    path.addFirst(root);
    return path.toArray();
  }

  /** Returns the path from the root graph to the folder that owns the graph. */
  public Object[] ā(D graph) {
    return ā(Ĉ(graph), true);
  }

  /** Returns the deepest graph that is or contains both graphs. */
  public D ā(D graph1, D graph2) {
    Set above = new HashSet();
    for (D g = graph1; g != null; g = outer(g)) {
      above.add(g);
    }
    D g = graph2;
    while (g != null && !above.contains(g)) {
      g = outer(g);
    }
    return g;
  }

  private D outer(D graph) {
    Y folder = Ĉ(graph);
    return folder == null ? null : folder.Ĉ();
  }

  public void ā(N listener) {
    listeners.add(listener);
  }

  public void Ă(N listener) {
    listeners.remove(listener);
  }

  private void fire(int type, Object subject, Object oldParent) {
    E e = new E(this, type, subject, oldParent);
    for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();) {
      ((N) it.next()).ā(e);
    }
  }

  /** Makes the node a folder: creates its inner graph, or returns the one it has. */
  public DA createInnerGraph(Y node) {
    DA graph = (DA) innerGraphs.get(node);
    if (graph == null) {
      graph = new DA();
      innerGraphs.put(node, graph);
      folders.put(graph, node);
      watch(graph);
      fire(2, node, null);
    }
    return graph;
  }

  /** Makes the node a group node; nodes of its graph become members with setParentNode. */
  public void makeGroupNode(Y node) {
    if (groups.add(node)) {
      fire(2, node, null);
    }
  }

  public void beginBatch() {
    fire(10, null, null);
  }

  public void endBatch() {
    fire(11, null, null);
  }

  /**
   * Moves the nodes to the new parent: a folder takes them into its inner graph, a group makes
   * them members in its graph, null puts them at the root graph's top level. One event per old
   * parent: 3 within one graph, 8 across graphs. A group's members move along into the new
   * graph and stay its members. An edge then lies in the deepest graph holding both its ends, an
   * end outside that graph being replaced by the folder there that contains it; each edge so
   * moved or reconnected goes through DA.changeEdge with moved true.
   */
  public void setParentNode(X nodes, Y parent) {
    D target = parent == null ? root : ă(parent) ? Ĕ(parent) : parent.Ĉ();
    Map byOldParent = new LinkedHashMap();
    for (Iterator it = nodes.iterator(); it.hasNext();) {
      Y n = (Y) it.next();
      for (Y p = parent; p != null; p = ā(p)) {
        if (p == n) {
          throw new IllegalArgumentException("a node cannot move into itself");
        }
      }
      X list = (X) byOldParent.get(ā(n));
      if (list == null) {
        byOldParent.put(ā(n), list = new X());
      }
      list.add(n);
    }
    Set across = new HashSet();
    X all = new X();
    for (Iterator it = nodes.iterator(); it.hasNext();) {
      Y n = (Y) it.next();
      if (parent != null && !ă(parent)) {
        groupOf.put(n, parent);
      } else {
        groupOf.remove(n);
      }
      all.add(n);
      if (n.Ĉ() != target) {
        across.add(n);
        move(n, target, all);
      }
    }
    for (Iterator it = all.iterator(); it.hasNext();) {
      Y n = (Y) it.next();
      reconnect(n.č());
      reconnect(n.ć());
    }
    boolean batch = byOldParent.size() > 1;
    if (batch) {
      beginBatch();
    }
    for (Iterator it = byOldParent.entrySet().iterator(); it.hasNext();) {
      Map.Entry moved = (Map.Entry) it.next();
      X list = (X) moved.getValue();
      fire(across.contains(list.Ƌ()) ? 8 : 3, list, moved.getKey());
    }
    if (batch) {
      endBatch();
    }
  }

  /** Moves the node into the graph, a group with its members (and theirs); adds the members to moved. */
  private void move(Y node, D target, X moved) {
    ((DA) node.Ĉ()).moveNode(node, target);
    for (Iterator it = groupOf.entrySet().iterator(); it.hasNext();) {
      Map.Entry member = (Map.Entry) it.next();
      if (member.getValue() == node) {
        moved.add(member.getKey());
        move((Y) member.getKey(), target, moved);
      }
    }
  }

  private void reconnect(y.A.Z edges) {
    for (; edges.ă(); edges.Ă()) {
      H e = edges.ċ();
      D g = ā(e.Ę().Ĉ(), e.Ė().Ĉ());
      Y s = holder(e.Ę(), g);
      Y t = holder(e.Ė(), g);
      if (e.Ĝ() != g || s != e.Ę() || t != e.Ė()) {
        ((DA) e.Ĝ()).changeEdge(e, s, t, true);
      }
    }
  }

  /** Returns the node, or the folder of the graph g that contains it. */
  private Y holder(Y node, D g) {
    while (node.Ĉ() != g) {
      node = Ĉ(node.Ĉ());
    }
    return node;
  }

  public void nodeAdded(Y node) {
    fire(0, node, null);
  }

  /** Moves a group's members to its parent, then tells of the removal. */
  public void nodeRemoved(Y node) {
    X members = new X();
    for (Iterator it = groupOf.entrySet().iterator(); it.hasNext();) {
      Map.Entry member = (Map.Entry) it.next();
      if (member.getValue() == node) {
        members.add(member.getKey());
      }
    }
    if (!members.isEmpty()) {
      setParentNode(members, ā(node));
    }
    fire(1, node, null);
    groups.remove(node);
    groupOf.remove(node);
  }

  /** A node label's new text is a change of its node. */
  public void propertyChange(PropertyChangeEvent event) {
    if (event.getSource() instanceof NodeLabel && "text".equals(event.getPropertyName())) {
      Y node = ((NodeLabel) event.getSource()).getOwner();
      if (node != null) {
        fire(2, node, null);
      }
    }
  }
}
