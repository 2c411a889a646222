package y.view;

/**
 * Provides the mouse input editor of a realizer at a location in a view.
 */
public interface MouseInputEditorProvider {
  /** Returns the editor at (x, y), or null. */
  MouseInputEditor findMouseInputEditor(DiagramView view, double x, double y, HitInfo hit);
}
