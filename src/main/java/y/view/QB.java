package y.view;

import java.awt.event.MouseEvent;
import javax.swing.SwingUtilities;

/**
 * Base of the modes that edit a view with the mouse. A view feeds each left-button press, drag
 * and release to the hooks of its modes, in world coordinates; a drag or release with Shift held
 * goes to the second entry. The event is stored before its hook runs.
 */
public abstract class QB {
  /** The view the mode works on. */
  protected R Ĉ;
  /** The last press event. */
  protected MouseEvent ċ;
  /** The last drag event. */
  protected MouseEvent Ą;
  /** The last release event. */
  protected MouseEvent ă;
  private boolean editing;

  public QB() {
  }

  /** Creates a mode for the current view of the given source. */
  public QB(G views) {
    Ĉ = views.getCurrentView();
  }

  /** Hands the view's mouse event at the world point (x, y) to the hook. */
  void handle(MouseEvent e, double x, double y) {
    if (!SwingUtilities.isLeftMouseButton(e)) {
      return;
    }
    switch (e.getID()) {
      case MouseEvent.MOUSE_PRESSED:
        ċ = e;
        ē(x, y);
        break;
      case MouseEvent.MOUSE_DRAGGED:
        Ą = e;
        if (e.isShiftDown()) {
          ć(x, y);
        } else {
          č(x, y);
        }
        break;
      case MouseEvent.MOUSE_RELEASED:
        ă = e;
        if (e.isShiftDown()) {
          ď(x, y);
        } else {
          Ă(x, y);
        }
        break;
    }
  }

  /** The left button was pressed at (x, y). */
  public void ē(double x, double y) {
  }

  /** The mouse was dragged to (x, y). */
  public void č(double x, double y) {
  }

  /** The mouse was dragged to (x, y) with Shift held; like {@link #č(double, double)} here. */
  public void ć(double x, double y) {
    č(x, y);
  }

  /** The left button was released at (x, y). */
  public void Ă(double x, double y) {
  }

  /** The left button was released at (x, y) with Shift held; like {@link #Ă(double, double)} here. */
  public void ď(double x, double y) {
    Ă(x, y);
  }

  /** Cancels the edit in progress. */
  public void ā() {
  }

  /** Returns the graph of the view. */
  public DA ē() {
    return Ĉ.ā();
  }

  /** Returns the labels at the world point: a node label if there is one, else an edge label. */
  public lB Č(double x, double y) {
    DA graph = ē();
    for (y.A.NodeCursor c = graph.getNodes(); c.isValid(); c.next()) {
      NodeRealizer r = graph.ġ(c.getNode());
      for (int i = 0; i < r.getLabelCount(); i++) {
        if (r.getLabel(i).contains(x, y)) {
          return new lB(r.getLabel(i), null);
        }
      }
    }
    for (y.A.EdgeCursor c = graph.getEdges(); c.isValid(); c.next()) {
      EdgeRealizer r = graph.Ę(c.getEdge());
      for (int i = 0; i < r.labelCount(); i++) {
        if (r.getLabel(i).contains(x, y)) {
          return new lB(null, r.getLabel(i));
        }
      }
    }
    return new lB(null, null);
  }

  /** Sets whether an edit is in progress. */
  public void Ć(boolean editing) {
    this.editing = editing;
  }

  /** Returns whether an edit is in progress. */
  public boolean Ą() {
    return editing;
  }

  /** The edit is over: none is in progress any more. */
  public void Č() {
    Ć(false);
  }
}
