package y.G;

import java.util.HashMap;
import java.util.Map;

/**
 * A graph a layout runs on: it gives the layout of its nodes and edges and holds data
 * providers under keys.
 */
public abstract class NA extends y.A.Graph {
  private final Map providers = new HashMap();

  /** Returns the layout of the node. */
  public abstract q ć(Object node);

  /** Returns the layout of the edge. */
  public abstract O Ċ(y.A.Edge edge);

  /** Registers a data provider under the key. */
  public void ā(Object key, y.A.DataProvider provider) {
    providers.put(key, provider);
  }

  /** Returns the data provider registered under the key, or null. */
  public y.A.DataProvider Ă(Object key) {
    return (y.A.DataProvider) providers.get(key);
  }

  /** Removes the data provider registered under the key. */
  public void ą(Object key) {
    providers.remove(key);
  }

  /** Returns the absolute source point of the edge. */
  public y.I.Point ē(y.A.Edge edge) {
    return V.endPoint(ć(edge.getSource()), Ċ(edge).ļ());
  }

  /** Returns the absolute target point of the edge. */
  public y.I.Point ď(y.A.Edge edge) {
    return V.endPoint(ć(edge.getTarget()), Ċ(edge).Ľ());
  }
}
