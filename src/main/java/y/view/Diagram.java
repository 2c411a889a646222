package y.view;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

/**
 * A diagram: a graph whose nodes and edges have realizers. It holds data providers and edge
 * maps, tells its NodeListeners and property listeners of changes, keeps backups of realizers
 * and repaints its views.
 */
public class Diagram extends y.G.LayoutGraph {
  private final Map nodeRealizers = new HashMap();
  private final Map edgeRealizers = new HashMap();
  private final ArrayList edgeMaps = new ArrayList();
  private final ArrayList nodeListeners = new ArrayList();
  private final ArrayList edgeReconnectListeners = new ArrayList();
  private final PropertyChangeSupport properties = new PropertyChangeSupport(this);
  private final LinkedList backups = new LinkedList();
  final ArrayList views = new ArrayList();

  /** Creates a node with a GenericNodeRealizer. */
  public y.A.Node createNode() {
    return createNode(new GenericNodeRealizer());
  }

  /** Creates a node with the given realizer and tells the NodeListeners. */
  public y.A.Node createNode(NodeRealizer r) {
    y.A.Node n = super.createNode();
    setRealizer(n, r);
    for (Iterator it = new ArrayList(nodeListeners).iterator(); it.hasNext();) {
      ((NodeListener) it.next()).nodeAdded(n);
    }
    return n;
  }

  /** Creates an edge with a GenericEdgeRealizer. */
  public y.A.Edge createEdge(y.A.Node source, y.A.Node target) {
    return createEdge(source, target, new GenericEdgeRealizer());
  }

  /** Creates an edge with the given realizer. */
  public y.A.Edge createEdge(y.A.Node source, y.A.Node target, EdgeRealizer r) {
    y.A.Edge e = super.createEdge(source, target);
    setRealizer(e, r);
    return e;
  }

  /** Tells the NodeListeners, then removes the node with its edges. */
  public void removeNode(y.A.Node n) {
    for (Iterator it = new ArrayList(nodeListeners).iterator(); it.hasNext();) {
      ((NodeListener) it.next()).nodeRemoved(n);
    }
    super.removeNode(n);
    updateViews();
  }

  /** Removes the edge, also from the edge maps. */
  public void removeEdge(y.A.Edge e) {
    super.removeEdge(e);
    for (int i = 0; i < edgeMaps.size(); i++) {
      ((y.A.EdgeMap) edgeMaps.get(i)).remove(e);
    }
    updateViews();
  }

  /** Moves the node with its realizer as it is, not its edges, into the Diagram g. */
  public void moveNode(y.A.Node n, y.A.Graph g) {
    NodeRealizer r = (NodeRealizer) nodeRealizers.remove(n);
    super.moveNode(n, g);
    ((Diagram) g).nodeRealizers.put(n, r);
    ((Diagram) g).updateViews();
    updateViews();
  }

  public void changeEdge(y.A.Edge e, y.A.Node source, y.A.Node target) {
    changeEdge(e, source, target, false);
  }

  /**
   * Gives the edge new ends; if they lie in another Diagram, the edge moves there with its realizer.
   * Then tells the edge-reconnect listeners of this Diagram and of its hierarchy's root graph; moved
   * is true when a move of nodes caused it.
   */
  public void changeEdge(y.A.Edge e, y.A.Node source, y.A.Node target, boolean moved) {
    y.A.Node oldSource = e.getSource();
    y.A.Node oldTarget = e.getTarget();
    super.changeEdge(e, source, target);
    if (e.getGraph() != this) {
      ((Diagram) e.getGraph()).setRealizer(e, (EdgeRealizer) edgeRealizers.remove(e));
    }
    java.util.Set heard = new java.util.LinkedHashSet(edgeReconnectListeners);
    y.A.Graph root = getHierarchyManager() == null ? null : getHierarchyManager().getRootGraph();
    if (root instanceof Diagram) {
      heard.addAll(((Diagram) root).edgeReconnectListeners);
    }
    for (Iterator it = heard.iterator(); it.hasNext();) {
      ((y.view.A.EdgeReconnectListener) it.next()).edgeReconnected(e, moved, oldSource, oldTarget);
    }
    updateViews();
  }

  /** Registers a listener that changeEdge on this Diagram, or on any graph of its hierarchy if it is the root, tells. */
  public void addEdgeReconnectListener(y.view.A.EdgeReconnectListener l) {
    edgeReconnectListeners.add(l);
  }

  /** Returns the hierarchy manager of this graph, or null. */
  public y.view.A.HierarchyManager getHierarchyManager() {
    return y.view.A.HierarchyManager.getHierarchyManager(this);
  }

  /** Sets the node's realizer. */
  public void setRealizer(y.A.Node n, NodeRealizer r) {
    NodeRealizer old = (NodeRealizer) nodeRealizers.put(n, r);
    if (old != null && old != r) {
      old.bind(null);
    }
    r.bind(n);
    r.initialize();
    updateViews();
  }

  /** Sets the edge's realizer. */
  public void setRealizer(y.A.Edge e, EdgeRealizer r) {
    EdgeRealizer old = (EdgeRealizer) edgeRealizers.put(e, r);
    if (old != null && old != r) {
      old.bind(null);
    }
    r.bind(e);
    updateViews();
  }

  /** Returns the node's realizer. */
  public NodeRealizer getRealizer(y.A.Node n) {
    return (NodeRealizer) nodeRealizers.get(n);
  }

  /** Returns the edge's realizer. */
  public EdgeRealizer getRealizer(y.A.Edge e) {
    return (EdgeRealizer) edgeRealizers.get(e);
  }

  public y.G.NodeLayout getNodeLayout(Object node) {
    return getRealizer((y.A.Node) node);
  }

  public y.G.EdgeLayout getEdgeLayout(y.A.Edge edge) {
    return getRealizer(edge);
  }

  /** Creates an edge map; dispose it with {@link #disposeEdgeMap(y.A.EdgeMap)}. */
  public y.A.EdgeMap createEdgeMap() {
    y.A.EdgeMap map = new y.A.EdgeMap();
    edgeMaps.add(map);
    return map;
  }

  /** Disposes the edge map. */
  public void disposeEdgeMap(y.A.EdgeMap map) {
    edgeMaps.remove(map);
    map.clear();
  }

  /** Returns whether the node is selected. */
  public boolean isSelected(y.A.Node n) {
    return getRealizer(n).isSelected();
  }

  /** Selects or deselects the node. */
  public void setSelected(y.A.Node n, boolean selected) {
    getRealizer(n).setSelected(selected);
  }

  /** Selects or deselects the edge. */
  public void setSelected(y.A.Edge e, boolean selected) {
    getRealizer(e).setSelected(selected);
  }

  /** Returns the text of the node's first label, or "" if it has none. */
  public String getLabelText(y.A.Node n) {
    NodeRealizer r = getRealizer(n);
    return r.getLabelCount() > 0 ? r.getLabel(0).getText() : "";
  }

  /** Sets the text of the node's first label, adding a label if it has none. */
  public void setLabelText(y.A.Node n, String text) {
    NodeRealizer r = getRealizer(n);
    if (r.getLabelCount() == 0) {
      r.addLabel(new NodeLabel());
    }
    r.getLabel(0).setText(text);
  }

  public void addNodeListener(NodeListener l) {
    nodeListeners.add(l);
  }

  public void removeNodeListener(NodeListener l) {
    nodeListeners.remove(l);
  }

  public void addPropertyChangeListener(PropertyChangeListener l) {
    properties.addPropertyChangeListener(l);
  }

  public void removePropertyChangeListener(PropertyChangeListener l) {
    properties.removePropertyChangeListener(l);
  }

  /** Tells the property listeners that a property of the source changed. */
  public void firePropertyChange(Object source, String property, Object oldValue, Object newValue) {
    properties.firePropertyChange(new PropertyChangeEvent(source, property, oldValue, newValue));
  }

  /** Called when an element of the graph changed: its views are repainted. */
  public void elementChanged(Object element) {
    updateViews();
  }

  /** Keeps a copy of the nodes' realizers, which {@link #undo()} puts back. */
  public void backupRealizers(y.A.NodeCursor nodes) {
    Map backup = new HashMap();
    for (; nodes.isValid(); nodes.next()) {
      NodeRealizer r = getRealizer(nodes.getNode());
      backup.put(nodes.getNode(), r.copyOf(r));
    }
    backups.add(backup);
  }

  /** Keeps a copy of the edges' realizers, which {@link #undo()} puts back. */
  public void backupRealizers(y.A.EdgeCursor edges) {
    Map backup = new HashMap();
    for (; edges.isValid(); edges.next()) {
      EdgeRealizer r = getRealizer(edges.getEdge());
      backup.put(edges.getEdge(), r.copyOf(r));
    }
    backups.add(backup);
  }

  /** Puts back the realizers of the last backup; returns false if there is none. */
  public boolean undo() {
    if (backups.isEmpty()) {
      return false;
    }
    for (Iterator it = ((Map) backups.removeLast()).entrySet().iterator(); it.hasNext();) {
      Map.Entry e = (Map.Entry) it.next();
      if (e.getKey() instanceof y.A.Node) {
        setRealizer((y.A.Node) e.getKey(), (NodeRealizer) e.getValue());
      } else {
        setRealizer((y.A.Edge) e.getKey(), (EdgeRealizer) e.getValue());
      }
    }
    return true;
  }

  /** Drops the last backup. */
  void dropBackup() {
    backups.removeLast();
  }

  /** Repaints the views. */
  public void updateViews() {
    for (int i = 0; i < views.size(); i++) {
      ((DiagramView) views.get(i)).updateView();
    }
  }

  /** Repaints the region (x, y, w, h) of the views. */
  public void updateViews(double x, double y, double w, double h) {
    for (int i = 0; i < views.size(); i++) {
      ((DiagramView) views.get(i)).repaintWorld(x, y, w, h);
    }
  }
}
