/*
 * Drives LabelMoveMode with mouse events sent to a 400 x 300 DiagramView. Tests check the cursor,
 * the highlight drawn during a drag (counted as pixels of the HIGHLIGHT colour), where labels end
 * up, undo recording, cancelling by removing the mode, and handing drags to a model's listener.
 * Every test gets fresh instance fields: two 100 x 60 nodes at (100,100) and (300,100), with label
 * "A" on the first. The tests press at the labels' own box coordinates.
 */
package y.view;

import static org.junit.Assert.*;

import java.awt.Cursor;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import org.junit.Test;

public class LabelMoveModeTest {
  /**
   * An RGB colour without alpha, matched after masking each pixel.
   */
  static final int HIGHLIGHT = 0x333333;
  Diagram graph = new Diagram();
  DiagramView view = new DiagramView(graph);
  LabelMoveMode mode = new LabelMoveMode();
  /**
   * Field initializers run in order, so graph already exists when node() creates these.
   */
  y.A.Node first = node(100, 100), second = node(300, 100);
  NodeLabel label = new NodeLabel("A");

  {
    view.setSize(400, 300);
    view.setCenter(200, 150);
    view.addViewMode(mode);
    graph.getRealizer(first).addLabel(label);
  }

  y.A.Node node(double x, double y) {
    y.A.Node n = graph.createNode();
    graph.getRealizer(n).setFrame(x, y, 100, 60);
    return n;
  }

  void mouse(int id, double x, double y) {
    // The button mask is held on press and drag and cleared on release, as for a real drag.
    int mods = id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
    view.dispatchEvent(new MouseEvent(view, id, 0, mods, (int) x, (int) y, 1, false, MouseEvent.BUTTON1));
  }

  /** Presses near the label's centre, drags by (dx, dy) in two steps; releases unless told not to. */
  void drag(YLabel l, double dx, double dy, boolean release) {
    // Pressed 2 units off the centre so the press still lands inside the label.
    y.I.Point c = new y.I.Point(l.getOrientedBox().getCenter().getX() + 2, l.getOrientedBox().getCenter().getY() + 2);
    mouse(MouseEvent.MOUSE_PRESSED, c.getX(), c.getY());
    // Two drag steps, so the mode sees an intermediate move before the final point.
    mouse(MouseEvent.MOUSE_DRAGGED, c.getX() + dx / 2, c.getY() + dy / 2);
    mouse(MouseEvent.MOUSE_DRAGGED, c.getX() + dx, c.getY() + dy);
    if (release) {
      mouse(MouseEvent.MOUSE_RELEASED, c.getX() + dx, c.getY() + dy);
    }
  }

  static int pixels(DiagramView view, int rgb) {
    BufferedImage img = new BufferedImage(view.getWidth(), view.getHeight(), BufferedImage.TYPE_INT_RGB);
    view.paintComponent(img.createGraphics());
    int n = 0;
    for (int x = 0; x < img.getWidth(); x++) {
      for (int y = 0; y < img.getHeight(); y++) {
        n += (img.getRGB(x, y) & 0xFFFFFF) == rgb ? 1 : 0;
      }
    }
    return n;
  }

  int cursor() {
    return view.getCursor().getType();
  }

  @Test
  public void dragSnapsDiscreteLabelToNearestCandidateAndMovesFreeAndEdgeLabels() {
    y.G.NodeLabelModel model = label.getModel();
    assertEquals(0, pixels(view, HIGHLIGHT));
    // Left unreleased so the drag state can be checked: move cursor and a visible highlight.
    drag(label, -38, -18, false);
    assertEquals(Cursor.MOVE_CURSOR, cursor());
    assertTrue(pixels(view, HIGHLIGHT) > 0);
    // After the release the cursor and highlight are back to normal. The label keeps the same
    // model object and snaps to the internal-model position code 8192.
    mouse(MouseEvent.MOUSE_RELEASED, 112, 112);
    assertEquals(Cursor.DEFAULT_CURSOR, cursor());
    assertEquals(0, pixels(view, HIGHLIGHT));
    assertSame(model, label.getModel());
    assertEquals(NodeLabel.MODEL_INTERNAL, label.getModelType());
    assertEquals(Integer.valueOf(8192), label.getPosition());

    NodeLabel free = new NodeLabel("F", NodeLabel.MODEL_FREE);
    graph.getRealizer(second).addLabel(free);
    y.I.Rectangle before = free.getBounds();
    // A free label follows the drag exactly, by (30, 70).
    drag(free, 30, 70, true);
    assertEquals(before.getX() + 30, free.getBounds().getX(), 1e-9);
    assertEquals(before.getY() + 70, free.getBounds().getY(), 1e-9);
    assertEquals(NodeLabel.MODEL_FREE, free.getModelType());

    EdgeLabel el = new EdgeLabel("e");
    graph.getRealizer(graph.createEdge(first, second)).addLabel(el);
    // An edge label on the three-position model snaps to candidate 2.
    drag(el, 45, 20, true);
    assertEquals(Integer.valueOf(2), el.getPosition());
    assertEquals(EdgeLabel.MODEL_THREE_POS, el.getModelType());
  }

  @Test
  public void pressOffLabelsDoesNothingAndCancelEndsTheEdit() {
    y.I.Rectangle before = label.getBounds();
    // (20,20) hits no label or node; the first node spans 100 to 200 by 100 to 160.
    mouse(MouseEvent.MOUSE_PRESSED, 20, 20);
    mouse(MouseEvent.MOUSE_DRAGGED, 150, 130);
    assertEquals(Cursor.DEFAULT_CURSOR, cursor());
    // A drag from empty space neither starts a move nor selects a node.
    assertFalse(graph.isSelected(first));
    mouse(MouseEvent.MOUSE_RELEASED, 150, 130);
    assertEquals(before.getX(), label.getBounds().getX(), 0);

    drag(label, -38, -18, false);
    assertTrue(mode.isEditing());
    // Removing the mode mid-drag cancels the edit: editing ends, cursor and highlight are reset,
    // the label stays where it was, and later drags are ignored.
    view.removeViewMode(mode);
    assertFalse(mode.isEditing());
    assertEquals(Cursor.DEFAULT_CURSOR, cursor());
    assertEquals(0, pixels(view, HIGHLIGHT));
    assertEquals(NodeLabel.MODEL_INTERNAL, label.getModelType());
    assertEquals(Integer.valueOf(8192), label.getPosition());
    mouse(MouseEvent.MOUSE_DRAGGED, 150, 130);
    assertEquals(Integer.valueOf(8192), label.getPosition());
  }

  @Test
  public void movesAreRecordedUnlessTheTriggerIsHeld() {
    drag(label, -38, -18, true);
    // A finished move is undoable, and undo restores position 256. The label is then fetched again
    // from the realizer.
    assertTrue(graph.undo());
    NodeLabel restored = graph.getRealizer(first).getLabel(0);
    assertEquals(Integer.valueOf(256), restored.getPosition());
    y.I.Point c = restored.getOrientedBox().getCenter();
    mouse(MouseEvent.MOUSE_PRESSED, c.getX(), c.getY());
    // Ctrl is held during this drag; the move is still applied, yet undo afterwards finds nothing
    // to undo.
    view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_DRAGGED, 0,
        InputEvent.BUTTON1_DOWN_MASK | InputEvent.CTRL_DOWN_MASK, 70, 70, 1, false, MouseEvent.BUTTON1));
    mouse(MouseEvent.MOUSE_RELEASED, 70, 70);
    assertEquals(Integer.valueOf(8192), restored.getPosition());
    assertFalse(graph.undo());
  }

  @Test
  public void modelWithDragListenerGetsTheDragEvents() {
    final ArrayList events = new ArrayList();
    final LabelMoveMode.DragListener listener = new LabelMoveMode.DragListener() {
      public void dragStarted(LabelMoveMode.LabelDragEvent e) {
        events.add("press " + e.getX());
      }

      public void dragged(LabelMoveMode.LabelDragEvent e) {
        events.add("drag " + e.getX());
      }

      public void dragEnded(LabelMoveMode.LabelDragEvent e) {
        events.add("release " + e.getX());
      }

      public void dragCanceled() {
        events.add("cancel");
      }
    };
    // A discrete model that supplies a drag listener, so the mode reports the drag to it.
    class Model extends y.G.DiscreteNodeLabelModel implements LabelMoveMode.DragListenerProvider {
      Model() {
        super(130816, 4);
      }

      public LabelMoveMode.DragListener getDragListener() {
        return listener;
      }
    }
    label.setModel(new Model());
    Object position = label.getPosition();
    drag(label, 20, 0, true);
    // The label centre x is 150, so the press lands at 152, and the two drag steps of 10 reach 162
    // and 172. The release repeats the last x.
    assertEquals("[press 152.0, drag 162.0, drag 172.0, release 172.0]", events.toString());
    // With a listener in charge, the mode leaves the label's position unchanged.
    assertEquals(position, label.getPosition());
    assertEquals(Cursor.DEFAULT_CURSOR, cursor());
  }
}
