package y.view.A;

/**
 * Told after an edge got new ends; moved is true when a move of nodes between parents caused it.
 */
public interface EdgeReconnectListener {
  void edgeReconnected(y.A.Edge edge, boolean moved, y.A.Node oldSource, y.A.Node oldTarget);
}
