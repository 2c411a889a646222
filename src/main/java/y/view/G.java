package y.view;

/**
 * Gives the view a view mode works on.
 */
public interface G {
  /** Returns the current view. */
  R getCurrentView();
}
