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

import y.A.Graph;
import y.A.Edge;
import y.A.NodeList;
import y.A.Node;
import y.view.Diagram;
import y.view.NodeLabel;
import y.view.NodeListener;

/**
 * The hierarchy manager of a root graph. A folder node owns an inner graph whose top-level nodes
 * it is the parent of; a group node is the parent of members in its own graph. The manager
 * watches its DAs and tells its listeners {@link HierarchyListener} of each change with an {@link HierarchyEvent}.
 */
public class HierarchyManager implements NodeListener, PropertyChangeListener {
  private static final Map managers = new HashMap();

  private final Graph root;
  private final Map innerGraphs = new HashMap();
  private final Map folders = new HashMap();
  private final Set groups = new HashSet();
  private final Map groupOf = new HashMap();
  private final ArrayList listeners = new ArrayList();

  public HierarchyManager(Graph root) {
    this.root = root;
    watch(root);
  }

  private void watch(Graph graph) {
    managers.put(graph, this);
    if (graph instanceof Diagram) {
      ((Diagram) graph).addNodeListener(this);
      ((Diagram) graph).addPropertyChangeListener(this);
    }
  }

  /** Returns the manager of the root or inner graph, or null. */
  public static HierarchyManager getHierarchyManager(Graph graph) {
    return (HierarchyManager) managers.get(graph);
  }

  /** Returns the root graph. */
  public Graph getRootGraph() {
    return root;
  }

  /** Returns whether the node is a folder, which owns an inner graph. */
  public boolean isFolderNode(Node node) {
    return innerGraphs.containsKey(node);
  }

  /** Returns the inner graph of the folder node, or null. */
  public Graph getInnerGraph(Node node) {
    return (Graph) innerGraphs.get(node);
  }

  /** Returns the folder node that owns the graph, or null for the root graph. */
  public Node getFolderNode(Graph graph) {
    return (Node) folders.get(graph);
  }

  /** Returns whether the node is a group node. */
  public boolean isGroupNode(Node node) {
    return groups.contains(node);
  }

  /** Returns whether the node is a group or a folder, not a leaf. */
  public boolean isGroupOrFolder(Node node) {
    return isGroupNode(node) || isFolderNode(node);
  }

  /** Returns whether both ends of the edge have the same parent. */
  public boolean endsHaveSameParent(Edge edge) {
    return getParentNode(edge.getSource()) == getParentNode(edge.getTarget());
  }

  /**
   * Returns the parent: the node's group, else the folder owning its graph, else null (a
   * top-level node of the root graph).
   */
  public Node getParentNode(Node node) {
    Node group = (Node) groupOf.get(node);
    return group != null ? group : getFolderNode(node.getGraph());
  }

  /** Returns the path from the root graph to the node's parent. */
  public Object[] getPath(Object node) {
    return getPath(node, false);
  }

  /**
   * Returns the path from the root graph through the node's ancestors, ending with the node itself
   * if withNode is true. Null or the root graph gives the root alone.
   */
  public Object[] getPath(Object node, boolean withNode) {
    LinkedList path = new LinkedList();
    Node n = node instanceof Node ? (withNode ? (Node) node : getParentNode((Node) node)) : null;
    for (; n != null; n = getParentNode(n)) {
      path.addFirst(n);
    }
    path.addFirst(root);
    return path.toArray();
  }

  /** Returns the path from the root graph to the folder that owns the graph. */
  public Object[] getPath(Graph graph) {
    return getPath(getFolderNode(graph), true);
  }

  /** Returns the deepest graph that is or contains both graphs. */
  public Graph getNearestCommonAncestor(Graph graph1, Graph graph2) {
    Set above = new HashSet();
    for (Graph g = graph1; g != null; g = outer(g)) {
      above.add(g);
    }
    Graph g = graph2;
    while (g != null && !above.contains(g)) {
      g = outer(g);
    }
    return g;
  }

  private Graph outer(Graph graph) {
    Node folder = getFolderNode(graph);
    return folder == null ? null : folder.getGraph();
  }

  public void addHierarchyListener(HierarchyListener listener) {
    listeners.add(listener);
  }

  public void removeHierarchyListener(HierarchyListener listener) {
    listeners.remove(listener);
  }

  private void fire(int type, Object subject, Object oldParent) {
    HierarchyEvent e = new HierarchyEvent(this, type, subject, oldParent);
    for (Iterator it = new ArrayList(listeners).iterator(); it.hasNext();) {
      ((HierarchyListener) it.next()).hierarchyChanged(e);
    }
  }

  /** Makes the node a folder: creates its inner graph, or returns the one it has. */
  public Diagram createInnerGraph(Node node) {
    Diagram graph = (Diagram) innerGraphs.get(node);
    if (graph == null) {
      graph = new Diagram();
      innerGraphs.put(node, graph);
      folders.put(graph, node);
      watch(graph);
      fire(2, node, null);
    }
    return graph;
  }

  /** Makes the node a group node; nodes of its graph become members with setParentNode. */
  public void makeGroupNode(Node node) {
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
   * moved or reconnected goes through Diagram.changeEdge with moved true.
   */
  public void setParentNode(NodeList nodes, Node parent) {
    Graph target = parent == null ? root : isFolderNode(parent) ? getInnerGraph(parent) : parent.getGraph();
    Map byOldParent = new LinkedHashMap();
    for (Iterator it = nodes.iterator(); it.hasNext();) {
      Node n = (Node) it.next();
      for (Node p = parent; p != null; p = getParentNode(p)) {
        if (p == n) {
          throw new IllegalArgumentException("a node cannot move into itself");
        }
      }
      NodeList list = (NodeList) byOldParent.get(getParentNode(n));
      if (list == null) {
        byOldParent.put(getParentNode(n), list = new NodeList());
      }
      list.add(n);
    }
    Set across = new HashSet();
    NodeList all = new NodeList();
    for (Iterator it = nodes.iterator(); it.hasNext();) {
      Node n = (Node) it.next();
      if (parent != null && !isFolderNode(parent)) {
        groupOf.put(n, parent);
      } else {
        groupOf.remove(n);
      }
      all.add(n);
      if (n.getGraph() != target) {
        across.add(n);
        move(n, target, all);
      }
    }
    for (Iterator it = all.iterator(); it.hasNext();) {
      Node n = (Node) it.next();
      reconnect(n.getInEdges());
      reconnect(n.getOutEdges());
    }
    boolean batch = byOldParent.size() > 1;
    if (batch) {
      beginBatch();
    }
    for (Iterator it = byOldParent.entrySet().iterator(); it.hasNext();) {
      Map.Entry moved = (Map.Entry) it.next();
      NodeList list = (NodeList) moved.getValue();
      fire(across.contains(list.firstNode()) ? 8 : 3, list, moved.getKey());
    }
    if (batch) {
      endBatch();
    }
  }

  /** Moves the node into the graph, a group with its members (and theirs); adds the members to moved. */
  private void move(Node node, Graph target, NodeList moved) {
    ((Diagram) node.getGraph()).moveNode(node, target);
    for (Iterator it = groupOf.entrySet().iterator(); it.hasNext();) {
      Map.Entry member = (Map.Entry) it.next();
      if (member.getValue() == node) {
        moved.add(member.getKey());
        move((Node) member.getKey(), target, moved);
      }
    }
  }

  private void reconnect(y.A.EdgeCursor edges) {
    for (; edges.isValid(); edges.next()) {
      Edge e = edges.getEdge();
      Graph g = getNearestCommonAncestor(e.getSource().getGraph(), e.getTarget().getGraph());
      Node s = holder(e.getSource(), g);
      Node t = holder(e.getTarget(), g);
      if (e.getGraph() != g || s != e.getSource() || t != e.getTarget()) {
        ((Diagram) e.getGraph()).changeEdge(e, s, t, true);
      }
    }
  }

  /** Returns the node, or the folder of the graph g that contains it. */
  private Node holder(Node node, Graph g) {
    while (node.getGraph() != g) {
      node = getFolderNode(node.getGraph());
    }
    return node;
  }

  public void nodeAdded(Node node) {
    fire(0, node, null);
  }

  /** Moves a group's members to its parent, then tells of the removal. */
  public void nodeRemoved(Node node) {
    NodeList members = new NodeList();
    for (Iterator it = groupOf.entrySet().iterator(); it.hasNext();) {
      Map.Entry member = (Map.Entry) it.next();
      if (member.getValue() == node) {
        members.add(member.getKey());
      }
    }
    if (!members.isEmpty()) {
      setParentNode(members, getParentNode(node));
    }
    fire(1, node, null);
    groups.remove(node);
    groupOf.remove(node);
  }

  /** A node label's new text is a change of its node. */
  public void propertyChange(PropertyChangeEvent event) {
    if (event.getSource() instanceof NodeLabel && "text".equals(event.getPropertyName())) {
      Node node = ((NodeLabel) event.getSource()).getOwner();
      if (node != null) {
        fire(2, node, null);
      }
    }
  }
}
