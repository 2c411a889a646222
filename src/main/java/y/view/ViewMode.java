package y.view;

import java.awt.event.MouseEvent;
import javax.swing.SwingUtilities;

/**
 * Base of the modes that edit a view with the mouse. A view feeds each left-button press, drag
 * and release to the hooks of its modes, in world coordinates; a drag or release with Shift held
 * goes to the second entry. The event is stored before its hook runs.
 */
public abstract class ViewMode {
  /** The view the mode works on. */
  protected DiagramView view;
  /** The last press event. */
  protected MouseEvent lastPressEvent;
  /** The last drag event. */
  protected MouseEvent lastDragEvent;
  /** The last release event. */
  protected MouseEvent lastReleaseEvent;
  private boolean editing;

  public ViewMode() {
  }

  /** Creates a mode for the current view of the given source. */
  public ViewMode(ViewProvider views) {
    view = views.getCurrentView();
  }

  /** Hands the view's mouse event at the world point (x, y) to the hook. */
  void handle(MouseEvent e, double x, double y) {
    if (!SwingUtilities.isLeftMouseButton(e)) {
      return;
    }
    switch (e.getID()) {
      case MouseEvent.MOUSE_PRESSED:
        lastPressEvent = e;
        mousePressed(x, y);
        break;
      case MouseEvent.MOUSE_DRAGGED:
        lastDragEvent = e;
        if (e.isShiftDown()) {
          mouseShiftDragged(x, y);
        } else {
          mouseDragged(x, y);
        }
        break;
      case MouseEvent.MOUSE_RELEASED:
        lastReleaseEvent = e;
        if (e.isShiftDown()) {
          mouseShiftReleased(x, y);
        } else {
          mouseReleased(x, y);
        }
        break;
    }
  }

  /** The left button was pressed at (x, y). */
  public void mousePressed(double x, double y) {
  }

  /** The mouse was dragged to (x, y). */
  public void mouseDragged(double x, double y) {
  }

  /** The mouse was dragged to (x, y) with Shift held; like {@link #mouseDragged(double, double)} here. */
  public void mouseShiftDragged(double x, double y) {
    mouseDragged(x, y);
  }

  /** The left button was released at (x, y). */
  public void mouseReleased(double x, double y) {
  }

  /** The left button was released at (x, y) with Shift held; like {@link #mouseReleased(double, double)} here. */
  public void mouseShiftReleased(double x, double y) {
    mouseReleased(x, y);
  }

  /** Cancels the edit in progress. */
  public void cancelEdit() {
  }

  /** Returns the graph of the view. */
  public Diagram getGraph() {
    return view.getGraph();
  }

  /** Returns the labels at the world point: a node label if there is one, else an edge label. */
  public HitInfo getHitInfo(double x, double y) {
    Diagram graph = getGraph();
    for (y.A.NodeCursor c = graph.getNodes(); c.isValid(); c.next()) {
      NodeRealizer r = graph.getRealizer(c.getNode());
      for (int i = 0; i < r.getLabelCount(); i++) {
        if (r.getLabel(i).contains(x, y)) {
          return new HitInfo(r.getLabel(i), null);
        }
      }
    }
    for (y.A.EdgeCursor c = graph.getEdges(); c.isValid(); c.next()) {
      EdgeRealizer r = graph.getRealizer(c.getEdge());
      for (int i = 0; i < r.labelCount(); i++) {
        if (r.getLabel(i).contains(x, y)) {
          return new HitInfo(null, r.getLabel(i));
        }
      }
    }
    return new HitInfo(null, null);
  }

  /** Sets whether an edit is in progress. */
  public void setEditing(boolean editing) {
    this.editing = editing;
  }

  /** Returns whether an edit is in progress. */
  public boolean isEditing() {
    return editing;
  }

  /** The edit is over: none is in progress any more. */
  public void endEdit() {
    setEditing(false);
  }
}
