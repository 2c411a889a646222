package y.G;

import java.util.HashMap;
import java.util.Map;

/**
 * A graph a layout runs on: it gives the layout of its nodes and edges and holds data
 * providers under keys.
 */
public abstract class LayoutGraph extends y.A.Graph {
  private final Map providers = new HashMap();

  /** Returns the layout of the node. */
  public abstract NodeLayout getNodeLayout(Object node);

  /** Returns the layout of the edge. */
  public abstract EdgeLayout getEdgeLayout(y.A.Edge edge);

  /** Registers a data provider under the key. */
  public void addDataProvider(Object key, y.A.DataProvider provider) {
    providers.put(key, provider);
  }

  /** Returns the data provider registered under the key, or null. */
  public y.A.DataProvider getDataProvider(Object key) {
    return (y.A.DataProvider) providers.get(key);
  }

  /** Removes the data provider registered under the key. */
  public void removeDataProvider(Object key) {
    providers.remove(key);
  }

  /** Returns the absolute source point of the edge. */
  public y.I.Point getSourcePoint(y.A.Edge edge) {
    return EdgeLabelModel.endPoint(getNodeLayout(edge.getSource()), getEdgeLayout(edge).getSourceOffset());
  }

  /** Returns the absolute target point of the edge. */
  public y.I.Point getTargetPoint(y.A.Edge edge) {
    return EdgeLabelModel.endPoint(getNodeLayout(edge.getTarget()), getEdgeLayout(edge).getTargetOffset());
  }
}
