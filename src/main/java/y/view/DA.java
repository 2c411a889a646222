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
public class DA extends y.G.NA {
  private final Map nodeRealizers = new HashMap();
  private final Map edgeRealizers = new HashMap();
  private final ArrayList edgeMaps = new ArrayList();
  private final ArrayList nodeListeners = new ArrayList();
  private final ArrayList edgeReconnectListeners = new ArrayList();
  private final PropertyChangeSupport properties = new PropertyChangeSupport(this);
  private final LinkedList backups = new LinkedList();
  final ArrayList views = new ArrayList();

  /** Creates a node with a GenericNodeRealizer. */
  public y.A.Y createNode() {
    return createNode(new GenericNodeRealizer());
  }

  /** Creates a node with the given realizer and tells the NodeListeners. */
  public y.A.Y createNode(NodeRealizer r) {
    y.A.Y n = super.createNode();
    setRealizer(n, r);
    for (Iterator it = new ArrayList(nodeListeners).iterator(); it.hasNext();) {
      ((NodeListener) it.next()).nodeAdded(n);
    }
    return n;
  }

  /** Creates an edge with a GenericEdgeRealizer. */
  public y.A.H createEdge(y.A.Y source, y.A.Y target) {
    return createEdge(source, target, new GenericEdgeRealizer());
  }

  /** Creates an edge with the given realizer. */
  public y.A.H createEdge(y.A.Y source, y.A.Y target, EdgeRealizer r) {
    y.A.H e = super.createEdge(source, target);
    setRealizer(e, r);
    return e;
  }

  /** Tells the NodeListeners, then removes the node with its edges. */
  public void removeNode(y.A.Y n) {
    for (Iterator it = new ArrayList(nodeListeners).iterator(); it.hasNext();) {
      ((NodeListener) it.next()).nodeRemoved(n);
    }
    super.removeNode(n);
    ŕ();
  }

  /** Removes the edge, also from the edge maps. */
  public void removeEdge(y.A.H e) {
    super.removeEdge(e);
    for (int i = 0; i < edgeMaps.size(); i++) {
      ((y.A.J) edgeMaps.get(i)).remove(e);
    }
    ŕ();
  }

  /** Moves the node with its realizer as it is, not its edges, into the DA g. */
  public void moveNode(y.A.Y n, y.A.D g) {
    NodeRealizer r = (NodeRealizer) nodeRealizers.remove(n);
    super.moveNode(n, g);
    ((DA) g).nodeRealizers.put(n, r);
    ((DA) g).ŕ();
    ŕ();
  }

  public void changeEdge(y.A.H e, y.A.Y source, y.A.Y target) {
    changeEdge(e, source, target, false);
  }

  /**
   * Gives the edge new ends; if they lie in another DA, the edge moves there with its realizer.
   * Then tells the edge-reconnect listeners of this DA and of its hierarchy's root graph; moved
   * is true when a move of nodes caused it.
   */
  public void changeEdge(y.A.H e, y.A.Y source, y.A.Y target, boolean moved) {
    y.A.Y oldSource = e.Ę();
    y.A.Y oldTarget = e.Ė();
    super.changeEdge(e, source, target);
    if (e.Ĝ() != this) {
      ((DA) e.Ĝ()).setRealizer(e, (EdgeRealizer) edgeRealizers.remove(e));
    }
    java.util.Set heard = new java.util.LinkedHashSet(edgeReconnectListeners);
    y.A.D root = Ō() == null ? null : Ō().Ą();
    if (root instanceof DA) {
      heard.addAll(((DA) root).edgeReconnectListeners);
    }
    for (Iterator it = heard.iterator(); it.hasNext();) {
      ((y.view.A.F) it.next()).ā(e, moved, oldSource, oldTarget);
    }
    ŕ();
  }

  /** Registers a listener that changeEdge on this DA, or on any graph of its hierarchy if it is the root, tells. */
  public void addEdgeReconnectListener(y.view.A.F l) {
    edgeReconnectListeners.add(l);
  }

  /** Returns the hierarchy manager of this graph, or null. */
  public y.view.A.A Ō() {
    return y.view.A.A.ą(this);
  }

  /** Sets the node's realizer. */
  public void setRealizer(y.A.Y n, NodeRealizer r) {
    NodeRealizer old = (NodeRealizer) nodeRealizers.put(n, r);
    if (old != null && old != r) {
      old.bind(null);
    }
    r.bind(n);
    r.Č();
    ŕ();
  }

  /** Sets the edge's realizer. */
  public void setRealizer(y.A.H e, EdgeRealizer r) {
    EdgeRealizer old = (EdgeRealizer) edgeRealizers.put(e, r);
    if (old != null && old != r) {
      old.bind(null);
    }
    r.bind(e);
    ŕ();
  }

  /** Returns the node's realizer. */
  public NodeRealizer ġ(y.A.Y n) {
    return (NodeRealizer) nodeRealizers.get(n);
  }

  /** Returns the edge's realizer. */
  public EdgeRealizer Ę(y.A.H e) {
    return (EdgeRealizer) edgeRealizers.get(e);
  }

  public y.G.q ć(Object node) {
    return ġ((y.A.Y) node);
  }

  public y.G.O Ċ(y.A.H edge) {
    return Ę(edge);
  }

  /** Creates an edge map; dispose it with {@link #ā(y.A.J)}. */
  public y.A.J ġ() {
    y.A.J map = new y.A.J();
    edgeMaps.add(map);
    return map;
  }

  /** Disposes the edge map. */
  public void ā(y.A.J map) {
    edgeMaps.remove(map);
    map.clear();
  }

  /** Returns whether the node is selected. */
  public boolean Ģ(y.A.Y n) {
    return ġ(n).isSelected();
  }

  /** Selects or deselects the node. */
  public void ā(y.A.Y n, boolean selected) {
    ġ(n).ă(selected);
  }

  /** Selects or deselects the edge. */
  public void Ă(y.A.H e, boolean selected) {
    Ę(e).setSelected(selected);
  }

  /** Returns the text of the node's first label, or "" if it has none. */
  public String Ġ(y.A.Y n) {
    NodeRealizer r = ġ(n);
    return r.đ() > 0 ? r.ą(0).ě() : "";
  }

  /** Sets the text of the node's first label, adding a label if it has none. */
  public void ā(y.A.Y n, String text) {
    NodeRealizer r = ġ(n);
    if (r.đ() == 0) {
      r.addLabel(new NodeLabel());
    }
    r.ą(0).Ă(text);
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
  public void ā(Object source, String property, Object oldValue, Object newValue) {
    properties.firePropertyChange(new PropertyChangeEvent(source, property, oldValue, newValue));
  }

  /** Called when an element of the graph changed: its views are repainted. */
  public void ď(Object element) {
    ŕ();
  }

  /** Keeps a copy of the nodes' realizers, which {@link #undo()} puts back. */
  public void ā(y.A.E nodes) {
    Map backup = new HashMap();
    for (; nodes.ă(); nodes.Ă()) {
      NodeRealizer r = ġ(nodes.ĉ());
      backup.put(nodes.ĉ(), r.ā(r));
    }
    backups.add(backup);
  }

  /** Keeps a copy of the edges' realizers, which {@link #undo()} puts back. */
  public void ā(y.A.Z edges) {
    Map backup = new HashMap();
    for (; edges.ă(); edges.Ă()) {
      EdgeRealizer r = Ę(edges.ċ());
      backup.put(edges.ċ(), r.ā(r));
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
      if (e.getKey() instanceof y.A.Y) {
        setRealizer((y.A.Y) e.getKey(), (NodeRealizer) e.getValue());
      } else {
        setRealizer((y.A.H) e.getKey(), (EdgeRealizer) e.getValue());
      }
    }
    return true;
  }

  /** Drops the last backup. */
  void dropBackup() {
    backups.removeLast();
  }

  /** Repaints the views. */
  public void ŕ() {
    for (int i = 0; i < views.size(); i++) {
      ((R) views.get(i)).Ă();
    }
  }

  /** Repaints the region (x, y, w, h) of the views. */
  public void ā(double x, double y, double w, double h) {
    for (int i = 0; i < views.size(); i++) {
      ((R) views.get(i)).repaintWorld(x, y, w, h);
    }
  }
}
