package y.view.A;

/**
 * Told after an edge got new ends; moved is true when a move of nodes between parents caused it.
 */
public interface F {
  void ā(y.A.H edge, boolean moved, y.A.Y oldSource, y.A.Y oldTarget);
}
