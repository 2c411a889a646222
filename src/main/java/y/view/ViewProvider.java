package y.view;

/**
 * Gives the view a view mode works on.
 */
public interface ViewProvider {
  /** Returns the current view. */
  DiagramView getCurrentView();
}
