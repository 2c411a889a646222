/*
 * Lets the user drag a node or edge label in a view, and on release turns the dragged box back
 * into a position of the label's own model. A press hit-tests a label, saves its model type and
 * model, asks the model for candidate positions, and switches the label to the free model type.
 * Drags then translate its box, and release restores type and model and takes either the nearest
 * candidate or the model's parameter for the box. A model that supplies a DragListener takes over
 * instead: it receives start, drag, end and cancel events, and the mode skips its own moving.
 * LabelDragState repaints the affected region, LabelMoveEdit records the move for undo, and the
 * Highlighter drawable shows candidates or the box the model would give.
 */
package y.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.util.EventObject;

import y.G.C_2;

public class LabelMoveMode
  extends ViewMode
{

  /**
   * These hold the same values as CandidateType.ROUTE, CALLBACK and NONE below.
   */
  public static final byte CANDIDATES_ROUTE = 1;
  public static final byte CANDIDATES_CALLBACK = 2;
  public static final byte CANDIDATES_NONE = 0;

  private static final Color highlightColor = new Color(0x33, 0x33, 0x33);

  /**
   * Press location, kept so that labelEditStopped can be given the total offset of the drag.
   */
  double startX;
  double startY;
  /**
   * Location of the previous press or drag step; moveTo takes its deltas from it, and cancelEdit
   * stops here.
   */
  double lastX;
  double lastY;
  YLabel currentLabel;
  private y.A.ElementList candidates;
  private Highlighter highlighter;
  /**
   * Model type the label had at the press. It is restored on commit, because the label runs in
   * MODEL_FREE while the mode moves it.
   */
  private byte labelState;
  private boolean selectOwnerOnEdit = true;
  /**
   * Models saved at the press. commitLabel puts them back, and the highlighter and candidate-type
   * checks read them.
   */
  private y.G.NodeLabelModel nodeModel;
  private y.G.EdgeLabelModel edgeModel;
  private LabelDragState labelDrag;
  private DragListener dragListener;
  private LabelMoveEdit labelEdit;
  private boolean undoable = true;
  private int triggerModifiers;

  public LabelMoveMode(ViewProvider viewProvider)
  {
    super(viewProvider);

    // By default the trigger is Ctrl. While it is held, drags are not recorded (see
    // isUndoableDrag).
    setTriggerModifiers(InputEvent.CTRL_MASK);
  }

  public LabelMoveMode()
  {
    setTriggerModifiers(InputEvent.CTRL_MASK);
  }

  public void setTriggerModifiers(int modifiers)
  {
    triggerModifiers = modifiers;
  }

  public int getTriggerModifiers()
  {
    return triggerModifiers;
  }

  protected boolean isTriggerHeld(MouseEvent ex)
  {
    // Any single trigger bit in the event suffices. With trigger modifiers 0 this is never true.
    // Example: trigger CTRL_MASK and an event with Ctrl and Shift gives a nonzero mask, so true.
    return (ex.getModifiers() & getTriggerModifiers()) != 0;
  }

  /**
   * Returns the edit that records label moves, creating it on first use.
   */
  public LabelMoveEdit getLabelEdit()
  {
    if (labelEdit == null)
    {
      // Created lazily, so a subclass's createLabelEdit is used. The view it captures is replaced
      // by setView at each edit start.
      labelEdit = createLabelEdit();
    }
    return labelEdit;
  }

  /**
   * Replaces the edit that records label moves.
   */
  public void setLabelEdit(LabelMoveEdit newLabelEdit)
  {
    if (labelEdit != null)
    {
      // Ending the old edit forgets its pending graph, so its record stays and a later discard
      // cannot drop it.
      labelEdit.end();
    }
    labelEdit = newLabelEdit;
  }

  /**
   * Returns whether label moves are recorded in the label edit.
   *
   * @see #setUndoable(boolean)
   * @see #createLabelEdit()
   * @see #getLabelEdit()
   * @see #setLabelEdit(LabelMoveEdit)
   */
  public boolean isUndoable()
  {
    return undoable;
  }

  /**
   * Changes whether label moves are recorded in the label edit.
   *
   * @see #isUndoable()
   */
  public void setUndoable(boolean undoable)
  {
    this.undoable = undoable;
  }

  /**
   * Creates the edit returned by {@link #getLabelEdit()}.
   */
  protected LabelMoveEdit createLabelEdit()
  {
    // The view passed here may still be null; startNodeEdit and startEdgeEdit set the current view
    // before every start.
    return new LabelMoveEdit(view);
  }

  /**
   * Returns whether the edited node or edge is marked when an edit starts.
   */
  public boolean isSelectOwnerOnEdit()
  {
    return selectOwnerOnEdit;
  }

  /**
   * Defines whether the edited node or edge is marked when an edit starts.
   *
   * @see #isSelectOwnerOnEdit()
   */
  public void setSelectOwnerOnEdit(boolean b)
  {
    selectOwnerOnEdit = b;
  }

  /**
   * Starts the drag edit at the given location.
   */
  public void mousePressed(double x, double y)
  {
    // A previous drag state may still be open if no release arrived; ending it clears its lists
    // before a fresh one is built.
    if (labelDrag != null)
    {
      labelDrag.end();
    }
    labelDrag = new LabelDragState();

    lastX = x;
    startX = x;
    lastY = y;
    startY = y;

    Diagram ctx = getGraph();
    // Saves the previous edit, because the fields are cleared for the hit test and may be needed
    // again if nothing is hit.
    YLabel oldLabel = currentLabel;
    byte oldState = labelState;
    y.G.NodeLabelModel oldNodeModel = nodeModel;
    y.G.EdgeLabelModel oldEdgeModel = edgeModel;
    currentLabel = null;
    candidates = null;
    if (highlighter != null)
    {
      // The previous highlighter must leave the view before a new one is created, or both would be
      // drawn.
      view.removeDrawable(highlighter);
      highlighter = null;
    }

    if (dragListener != null)
    {
      // A listener still active from an earlier press is told the drag is canceled, so it is never
      // left waiting for an end event.
      dragListener.dragCanceled();
      dragListener = null;
    }

    if (oldLabel != null)
    {
      getLabelEdit().end();
      // The box is read before model type and model are restored, because the box reflects the
      // free placement; getModelInfo then maps it into the restored model.
      y.I.OrientedRectangle ll = oldLabel.getOrientedBox();
      oldLabel.setModelType(oldState);
      if (oldLabel instanceof NodeLabel)
      {
        ((NodeLabel)oldLabel).setModel(oldNodeModel);
      }
      else if (oldLabel instanceof EdgeLabel)
      {
        ((EdgeLabel)oldLabel).setModel(oldEdgeModel);
      }
      oldLabel.setPosition(oldLabel.getModelInfo(ll));
    }
    HitInfo hit = getHitInfo(x, y);
    if (hit.getNodeLabel() != null)
    {
      // The saved type and model are set before startNodeEdit, which reads nodeModel to get the
      // candidates.
      setEditing(true);
      NodeLabel label = hit.getNodeLabel();
      this.labelState = label.getModelType();
      nodeModel = label.getModel();
      startNodeEdit(ctx, label, x, y);
      currentLabel = label;
    }
    else if (hit.getEdgeLabel() != null)
    {
      setEditing(true);
      EdgeLabel label = hit.getEdgeLabel();
      this.labelState = label.getModelType();
      edgeModel = label.getModel();
      startEdgeEdit(ctx, label, x, y);
      currentLabel = label;
    }

    // nothing hit: keep editing the previous label
    if (oldLabel != null && currentLabel == null)
    {
      // Missing the labels resumes the previous label: its saved type and models come back and its
      // edit is started again at the new location.
      this.labelState = oldState;
      nodeModel = oldNodeModel;
      edgeModel = oldEdgeModel;
      if (oldLabel instanceof NodeLabel)
      {
        startNodeEdit(ctx, (NodeLabel)oldLabel, x, y);
      }
      else if (oldLabel instanceof EdgeLabel)
      {
        startEdgeEdit(ctx, (EdgeLabel)oldLabel, x, y);
      }
      currentLabel = oldLabel;
    }

    // check if something has been hit
    if (currentLabel != null)
    {
      // Without a drag listener the mode shows its own highlighter; with one, the listener is
      // notified instead and draws its own feedback.
      if (dragListener == null)
      {
        // create default highlighter
        createHighlighter();
      }
      else
      {
        dragListener.dragStarted(createEvent(currentLabel, lastPressEvent, x, y));
      }

      view.updateView();
      // Must run after the edit start so that the region covers the owner and the edges added
      // there.
      labelDrag.start(view, currentLabel);
      view.setViewCursor(Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR));
    }
  }

  private void startNodeEdit(Diagram ctx, NodeLabel label, double x, double y)
  {
    y.A.Node node = label.getOwner();
    // The owner node and then its in- and out-edges are added, so the repaint region covers
    // whatever moves with the label.
    labelDrag.addNode(ctx, node);
    // Candidates are taken from the saved model against the owner's realizer, before the label
    // switches to the free model type.
    candidates = nodeModel.getCandidates(label, ctx.getRealizer(node));
    nodeLabelEditStarted(ctx, node);
    labelDrag.addEdges(ctx, node);
    dragListener = getDragListener(label);
    if (dragListener == null)
    {
      if (isUndoable())
      {
        LabelMoveEdit labelEdit = getLabelEdit();
        labelEdit.setView(view);
        labelEdit.start(new y.I.Point(x, y), label);
      }
      // Only when the mode moves the label itself does it switch to MODEL_FREE; a drag listener
      // leaves the model type as it is.
      label.setModelType(NodeLabel.MODEL_FREE);
    }
  }

  private void startEdgeEdit(Diagram ctx, EdgeLabel label, double x, double y)
  {
    y.A.Edge edge = label.getEdge();
    // Edge models compute candidates from the edge realizer together with both end-node realizers.
    candidates = edgeModel.getCandidates(label, ctx.getRealizer(edge),
                                     ctx.getRealizer(edge.getSource()),
                                     ctx.getRealizer(edge.getTarget()));
    edgeLabelEditStarted(ctx, edge);
    labelDrag.addEdge(ctx, edge);
    dragListener = getDragListener(label);
    if (dragListener == null)
    {
      if (isUndoable())
      {
        LabelMoveEdit labelEdit = getLabelEdit();
        labelEdit.setView(view);
        labelEdit.start(new y.I.Point(x, y), label);
      }
      label.setModelType(EdgeLabel.MODEL_FREE);
    }
  }

  /**
   * Returns the drag listener of the label's model, if the model provides one.
   */
  protected DragListener getDragListener(YLabel label)
  {
    // Only the label's current model is asked. A model that does not implement
    // DragListenerProvider yields null, and the mode moves the label itself.
    if (label instanceof EdgeLabel)
    {
      y.G.EdgeLabelModel model = ((EdgeLabel)label).getModel();
      if (model instanceof DragListenerProvider)
      {
        return ((DragListenerProvider)model).getDragListener();
      }
    }
    else if (label instanceof NodeLabel)
    {
      y.G.NodeLabelModel model = ((NodeLabel)label).getModel();
      if (model instanceof DragListenerProvider)
      {
        return ((DragListenerProvider)model).getDragListener();
      }
    }
    return null;
  }


  private void createHighlighter()
  {
    // If the saved model type is 4, candidates are dropped, so no highlighter is created for this
    // press.
    if (labelState == 4 || labelState == 4)
    {
      candidates = null;
    }
    if (candidates != null)
    {
      byte ctype;
      if (currentLabel instanceof NodeLabel)
      {
        ctype = getCandidateType(nodeModel);
      }
      else
      {
        ctype = getCandidateType(edgeModel);
      }
      // Callback highlighters start visible, so they draw the model's placement; route
      // highlighters start hidden and draw the candidate boxes. NONE uses no highlighter.
      switch (ctype)
      {
        case CandidateType.CALLBACK:
          highlighter = new Highlighter();
          highlighter.setVisible(true);
          view.addDrawable(highlighter);
          return;
        case CandidateType.ROUTE:
          highlighter = new Highlighter();
          highlighter.setVisible(false);
          view.addDrawable(highlighter);
          return;
        case CandidateType.NONE:
          highlighter = null;
          return;
        default:
          throw new IllegalStateException("Unknown Candidates Type");
      }
    }
  }

  /**
   * Called when editing a node label starts.
   */
  protected void nodeLabelEditStarted(Diagram ctx, y.A.Node node)
  {
    if (isSelectOwnerOnEdit())
    {
      // With affectedOnly true, the owner becomes the only selected node.
      select(ctx, node, true);
    }
  }

  /**
   * Called when editing an edge label starts.
   */
  protected void edgeLabelEditStarted(Diagram ctx, y.A.Edge edge)
  {
    if (isSelectOwnerOnEdit())
    {
      select(ctx, edge, true);
    }
  }

  protected void select(Diagram ctx, y.A.Edge edge, boolean affectedOnly)
  {
    ctx.setSelected(edge, affectedOnly);
  }

  protected void select(Diagram ctx, y.A.Node node, boolean affectedOnly)
  {
    if (affectedOnly)
    {
      Selections.selectOnly(ctx, node);
    }
    else
    {
      Selections.select(ctx, node);
    }
  }

  /**
   * Stops the drag edit at the given location.
   */
  public void mouseShiftReleased(double x, double y)
  {
    mouseReleased(x, y);
  }

  /**
   * Stops the drag edit at the given location.
   */
  public void mouseReleased(double x, double y)
  {
    stop(x, y, false);
  }

  /**
   * Stops the drag edit at the given location.
   */
  private void stop(double x, double y, boolean canceled)
  {
    // Only an active edit is finished. The field reset below runs in every case, so calling stop
    // twice is harmless.
    if (currentLabel != null)
    {
      // The canceled flag only matters with a drag listener. Without one, the label is committed
      // as on a normal release.
      if (dragListener == null)
      {
        commitLabel();
      }
      else
      {
        if (canceled)
        {
          dragListener.dragCanceled();
        }
        else
        {
          dragListener.dragEnded(createEvent(currentLabel, lastReleaseEvent, x, y));
        }
        dragListener = null;
      }

      Diagram ctx = getGraph();
      labelDrag.repaint(ctx);
      // Ends the record without discarding it, so a move that was recorded remains undoable.
      getLabelEdit().end();
      view.updatePreferredSize();

      view.setViewCursor(Cursor.DEFAULT_CURSOR);
      // Example: a press at (10,10) and a release at (25,4) reports offset (15,-6) and location
      // (25,4).
      labelEditStopped(x - startX, y - startY, x, y);
      setEditing(false);
      ctx.updateViews();
    }

    labelState = 0;
    currentLabel = null;
    edgeModel = null;
    nodeModel = null;
    candidates = null;
    if (labelDrag != null)
    {
      labelDrag.end();
    }
    labelDrag = null;
    endEdit();
  }

  /**
   * Restores the label's state and model and applies the parameter for its
   * current layout.
   */
  private void commitLabel()
  {
    // The highlighter is taken down before the label gets its final position, so none is left
    // drawn after the edit.
    if (highlighter != null)
    {
      view.removeDrawable(highlighter);
      highlighter = null;
    }

    // The dragged box is read while the label is still in MODEL_FREE, then converted into a
    // parameter of the restored model.
    y.I.OrientedRectangle ll = currentLabel.getOrientedBox();
    currentLabel.setModelType(labelState);

    boolean isNe = (currentLabel instanceof NodeLabel);

    if (isNe)
    {
      nodeLabel().setModel(nodeModel);
    }
    else
    {
      edgeLabel().setModel(edgeModel);
    }


    byte ctype;
    if (isNe)
    {
      ctype = getCandidateType(nodeModel);
    }
    else
    {
      ctype = getCandidateType(edgeModel);
    }

    // The base getCandidateType returns only NONE or ROUTE; CALLBACK arrives only from an
    // override. Both NONE and CALLBACK let the model pick the parameter for the box.
    switch (ctype)
    {
      case CandidateType.CALLBACK:
      case CandidateType.NONE:
        if (isNe)
        {
          Object lcd = getModelParameter(nodeModel, ll, nodeLabel().getRealizer(), lastReleaseEvent);
          currentLabel.setPosition(lcd);
        }
        else
        {
          Object lcd = getModelParameter(edgeModel, ll, edgeLabel().getRealizer(), lastReleaseEvent);
          currentLabel.setPosition(lcd);
        }
        break;
      case CandidateType.ROUTE:
        y.G.LabelCandidate route = routeAt(ll);
        // With no candidates, nearestRoute gives null and the model's own parameter for the box is
        // used instead. Every branch of this case breaks, so none falls into default.
        if (route == null)
        {
          if (isNe)
          {
            Object lcd = getModelParameter(nodeModel, ll, nodeLabel().getRealizer(), lastReleaseEvent);
            currentLabel.setPosition(lcd);
            break;
          }
          else
          {
            Object lcd = getModelParameter(edgeModel, ll, edgeLabel().getRealizer(), lastReleaseEvent);
            currentLabel.setPosition(lcd);
            break;
          }
        }
        else
        {
          Object value = route.getParameter();
          currentLabel.setPosition(value);
          break;
        }
      default:
        throw new IllegalStateException("Unknown Candidates Type");
    }
  }

  private EdgeLabel edgeLabel()
  {
    return (EdgeLabel)currentLabel;
  }

  private NodeLabel nodeLabel()
  {
    return (NodeLabel)currentLabel;
  }

  private boolean isUndoableDrag(MouseEvent ex)
  {
    // Drags are recorded only when undo is on and no trigger modifier is held.
    return isUndoable() && !isTriggerHeld(ex);
  }

  /**
   * Drags the current label to the given location.
   */
  public void mouseShiftDragged(double x, double y)
  {
    mouseDragged(x, y);
  }

  /**
   * Drags the current label to the given location.
   */
  public void mouseDragged(double x, double y)
  {
    if (currentLabel != null)
    {
      if (dragListener == null)
      {
        moveTo(x, y);
      }
      else
      {
        dragListener.dragged(createEvent(currentLabel, lastDragEvent, x, y));
      }
      labelDrag.repaint(view.getGraph());
      view.updateView();
    }
  }

  /**
   * Moves the selected label to the given location.
   */
  private void moveTo(double x, double y)
  {
    // Example: last (10,20), now (13,18) gives dx 3 and dy -2, and the box is shifted by (3,-2).
    double dx = x - lastX;
    double dy = y - lastY;

    lastX = x;
    lastY = y;

    byte ctype;
    if (currentLabel instanceof NodeLabel)
    {
      ctype = getCandidateType(nodeModel);
    }
    else
    {
      ctype = getCandidateType(edgeModel);
    }

    // The highlighter is re-checked at every step, because getCandidateType may be overridden and
    // give a different type than at the press.
    switch (ctype)
    {
      case CandidateType.CALLBACK:
        if (highlighter == null)
        {
          highlighter = new Highlighter();
          view.addDrawable(highlighter);
          highlighter.setVisible(true);
        }
        break;
      case CandidateType.ROUTE:
        if (highlighter == null)
        {
          highlighter = new Highlighter();
          view.addDrawable(highlighter);
          highlighter.setVisible(false);
        }
        break;
      case CandidateType.NONE:
        if (highlighter != null)
        {
          view.removeDrawable(highlighter);
          highlighter = null;
        }
        break;
      default:
        throw new IllegalStateException("Unknown Candidates Type");
    }

    y.I.OrientedRectangle newLayout = currentLabel.getOrientedBox().createTranslated(dx, dy);
    // A recorded drag lets the label edit adjust the centre; the edit shown returns the centre
    // unchanged.
    if (isUndoableDrag(lastDragEvent))
    {
      y.I.Point rcp = getLabelEdit().adjustCenter(newLayout.getCenter());
      newLayout.setCenter(rcp);
      applyMove(newLayout);
    }
    else
    {
      if (isUndoable())
      {
        // Holding the trigger drops the realizer copy taken at the press, so this move leaves no
        // undo record.
        getLabelEdit().discard();
      }
      applyMove(newLayout);
    }
  }

  private y.G.LabelCandidate routeAt(y.I.OrientedRectangle ll)
  {
    return getNearestCandidate(ll, candidates);
  }

  /**
   * Returns the candidate closest to the given layout, or null if there are
   * no candidates.
   */
  protected y.G.LabelCandidate getNearestCandidate(y.I.OrientedRectangle ll, y.A.ElementList candidates)
  {
    return nearestRoute(ll.getCenter(), candidates);
  }

  private y.G.LabelCandidate nearestRoute(y.I.Point p, y.A.ElementList candidates)
  {
    if (candidates == null)
    {
      return null;
    }

    // A linear scan by centre distance; a strict comparison keeps the first of equal candidates.
    // Example: centre (0,0) with candidates centred at (3,4) and (6,8) gives distances 5 and 10,
    // so the first wins.
    double minDist = Double.MAX_VALUE;
    y.G.LabelCandidate min = null;

    y.A.ElementCursor g = candidates.cursor();
    while (g.isValid())
    {
      y.G.LabelCandidate cp = (y.G.LabelCandidate)g.getCurrent();
      double dist = y.I.Point.distance(p, cp.getBox().getCenter());
      if (dist < minDist)
      {
        minDist = dist;
        min = cp;
      }
      g.next();
    }

    return min;
  }

  /**
   * Moves the label to the given position.
   */
  private void applyMove(y.I.OrientedRectangle newLayout)
  {
    // The model parameter comes from the label's current model, and setPosition moves the label
    // there.
    MouseEvent ex = lastDragEvent;
    if (currentLabel instanceof NodeLabel)
    {
      NodeLabel l = nodeLabel();
      y.G.NodeLabelModel model = l.getModel();
      NodeRealizer nr = l.getRealizer();
      currentLabel.setPosition(getModelParameter(model, newLayout, nr, ex));
    }
    else if (currentLabel instanceof EdgeLabel)
    {
      EdgeLabel l = edgeLabel();
      Object lcd = getModelParameter(l.getModel(), newLayout, l.getRealizer(), ex);
      currentLabel.setPosition(lcd);
    }

    if (highlighter != null)
    {
      // The nearest candidate is selected for drawing. A visible highlighter also stores the saved
      // model's parameter for the new box, which paintLabel then turns into a box.
      highlighter.setSelected(routeAt(newLayout));
      if (highlighter.isVisible())
      {
        if (currentLabel instanceof NodeLabel)
        {
          Object lcd = getModelParameter(nodeModel, newLayout, nodeLabel().getRealizer(), ex);
          highlighter.setValue(lcd);
        }
        else if (currentLabel instanceof EdgeLabel)
        {
          Object lcd = getModelParameter(edgeModel, newLayout, edgeLabel().getRealizer(), ex);
          highlighter.setValue(lcd);
        }
      }
    }
  }

  /**
   * Called when the edit of the current label stops, with the offset from the
   * start location and the stop location.
   */
  protected void labelEditStopped(double dx, double dy, double x, double y)
  {
  }

  /**
   * If there is any edit in progress, it is canceled.
   */
  public void cancelEdit()
    throws UnsupportedOperationException
  {
    if (isEditing())
    {
      // Cancels at the last drag location, so the offset passed to labelEditStopped matches the
      // last drawn state.
      stop(lastX, lastY, true);
    }
  }

  // LABEL SPECIFIC METHODS

  protected byte getCandidateType(y.G.NodeLabelModel model)
  {
    // Node models marked FreelyMoved, or instances of C_2, get no candidates; every other node
    // model snaps to candidates.
    if (model instanceof FreelyMovedNodeLabelModel)
    {
      return CandidateType.NONE;
    }
    else if (model instanceof C_2)
    {
      return CandidateType.NONE;
    }
    else
    {
      return CandidateType.ROUTE;
    }
  }

  protected byte getCandidateType(y.G.EdgeLabelModel model)
  {
    // FreelyMovedEdgeLabelModel is not a model type itself, so this check only matches models that
    // implement both.
    if (model instanceof FreelyMovedEdgeLabelModel)
    {
      return CandidateType.NONE;
    }
    else if (model instanceof y.G.FreeEdgeLabelModel)
    {
      return CandidateType.NONE;
    }
    else
    {
      return CandidateType.ROUTE;
    }
  }

  protected Object getModelParameter(
    y.G.NodeLabelModel model,
    y.I.OrientedRectangle layout,
    NodeRealizer nr,
    MouseEvent ex)
  {
    // The base version ignores the mouse event; overrides receive it.
    return model.getModelParameter(layout, nr);
  }

  protected Object getModelParameter(
    y.G.EdgeLabelModel model,
    y.I.OrientedRectangle layout,
    EdgeRealizer er,
    MouseEvent ex)
  {
    return model.getModelParameter(layout, er, er.getSourceRealizer(), er.getTargetRealizer());
  }

  private LabelDragEvent createEvent(YLabel label, MouseEvent ex, double x, double y)
  {
    // The undo flag mirrors isUndoableDrag for this event, so a listener can tell whether the move
    // should be recorded.
    return new LabelDragEvent(this, label, ex.getModifiersEx(), x, y, isUndoableDrag(ex));
  }

  /**
   * Highlights all possible candidates and current label
   * bounds inside given Graphics object.
   */
  private class Highlighter
    implements Drawable
  {
    /**
     * The thin stroke draws candidates and the thick one the selected candidate; computeBounds
     * pads by the thick width.
     */
    private final BasicStroke thinStroke;
    private final BasicStroke thickStroke;
    private boolean nodeHighlight;
    private boolean edgeHighlight;

    private Rectangle bounds;
    private y.G.LabelCandidate selected;
    private boolean visible;

    private Object value;

    private Highlighter()
    {
      super();
      thinStroke = new BasicStroke(1, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER);
      thickStroke = new BasicStroke(3, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER);
      // Node candidates are drawn as their axis-aligned bounds and edge candidates as their
      // oriented boxes, unless these flags are changed.
      nodeHighlight = true;
      edgeHighlight = false;
      // Bounds are computed once, from the candidates set when the highlighter is made; later
      // changes to candidates do not update them.
      computeBounds();
    }

    public Rectangle getBounds()
    {
      // A visible highlighter repaints the label box for the stored value; a hidden one the padded
      // area of all candidates, which is null when there are none.
      if (isVisible())
      {
        if (currentLabel instanceof NodeLabel)
        {
          return toRectangle(nodeLayout(nodeLabel()));
        }
        else if (currentLabel instanceof EdgeLabel)
        {
          return toRectangle(edgeLayout(edgeLabel()));
        }
        else
        {
          return new Rectangle(0, 0, -1, -1);
        }
      }
      else
      {
        return bounds;
      }
    }

    private Rectangle toRectangle(y.I.OrientedRectangle layout)
    {
      y.I.Rectangle b = layout.getBounds();
      // Floor on the origin and ceil on the size. Example: x 2.7 with width 4.2 gives x 2 and
      // width 5, reaching 7 and so covering 6.9.
      return new Rectangle((int)Math.floor(b.getX()), (int)Math.floor(b.getY()),
                           (int)Math.ceil(b.getWidth()), (int)Math.ceil(b.getHeight()));
    }

    public void paint(Graphics2D g)
    {
      // The visible flag picks what to draw, not whether to draw: the model's placement when true,
      // the candidates when false.
      if (isVisible())
      {
        paintLabel(g);
      }
      else
      {
        paintCandidates(g);
      }
    }

    private void paintCandidates(Graphics2D g)
    {
      Stroke is = g.getStroke();
      Color ic = g.getColor();
      g.setColor(highlightColor);

      if (candidates != null)
      {
        y.A.ElementCursor g1 = candidates.cursor();
        while (g1.isValid())
        {
          y.G.LabelCandidate route = (y.G.LabelCandidate)g1.getCurrent();
          // The selected candidate is skipped here and drawn once with the thick stroke
          // afterwards, so it sits on top.
          if (!route.equals(selected))
          {
            paintRoute(g, route, thinStroke);
          }
          g1.next();
        }
      }
      paintRoute(g, selected, thickStroke);

      // Stroke and colour are restored so later drawables see the graphics state as before.
      g.setStroke(is);
      g.setColor(ic);
    }

    private void paintRoute(Graphics2D g, y.G.LabelCandidate route, Stroke s)
    {
      // Also covers no selected candidate, so paintCandidates can pass selected without a check.
      if (route == null)
      {
        return;
      }
      g.setStroke(s);

      // A shared scratch line is reused for each segment instead of allocating one per edge.
      Line2D.Double l = ScratchShapes.getInstance().line;
      y.I.Point[] p;
      if (((currentLabel instanceof NodeLabel) && isNodeHighlight())
          || ((currentLabel instanceof EdgeLabel) && isEdgeHighlight()))
      {
        y.I.OrientedRectangle ll = new y.I.OrientedRectangle(route.getBounds());
        p = y.I.OrientedRectangle.getCorners(ll);
      }
      else
      {
        p = y.I.OrientedRectangle.getCorners(route.getBox());
      }

      for (int i = 0; i < p.length; i++)
      {
        // Each corner is joined to the one before it, and corner 0 to the last, closing the
        // outline. With 4 corners: 0-3, 1-0, 2-1, 3-2.
        int pi = (i == 0) ? p.length - 1 : i - 1;

        l.setLine(p[i].getX(), p[i].getY(),
                  p[pi].getX(), p[pi].getY());
        g.draw(l);
      }
    }

    private void paintLabel(Graphics2D g)
    {
      if (currentLabel instanceof EdgeLabel)
      {
        paintLayout(g, edgeLayout(edgeLabel()));
      }
      if (currentLabel instanceof NodeLabel)
      {
        paintLayout(g, nodeLayout(nodeLabel()));
      }
    }

    private y.I.OrientedRectangle edgeLayout(EdgeLabel label)
    {
      EdgeRealizer er = label.getRealizer();
      y.I.Size pl = label.getOrientedBox().getSize();
      // Keeps the label's current size and asks the saved edge model where a label of that size
      // goes for the stored value.
      return edgeModel.getLabelBounds(pl, er, er.getSourceRealizer(), er.getTargetRealizer(), value);
    }

    private y.I.OrientedRectangle nodeLayout(NodeLabel label)
    {
      y.I.Size pl = label.getOrientedBox().getSize();
      return nodeModel.getLabelBounds(pl, label.getRealizer(), value);
    }

    private void paintLayout(Graphics2D g, y.I.OrientedRectangle layout)
    {
      Color oc = g.getColor();
      Stroke os = g.getStroke();

      g.setColor(highlightColor);
      g.setStroke(new BasicStroke(3, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER));

      Line2D.Double l = ScratchShapes.getInstance().line;
      y.I.Point[] p;
      if (((currentLabel instanceof NodeLabel) && isNodeHighlight())
          || ((currentLabel instanceof EdgeLabel) && isEdgeHighlight()))
      {
        y.I.OrientedRectangle ll = new y.I.OrientedRectangle(layout.getBounds());
        p = y.I.OrientedRectangle.getCorners(ll);
      }
      else
      {
        p = y.I.OrientedRectangle.getCorners(layout);
      }

      for (int i = 0; i < p.length; i++)
      {
        int pi = (i == 0) ? p.length - 1 : i - 1;

        l.setLine(p[i].getX(), p[i].getY(),
                  p[pi].getX(), p[pi].getY());
        g.draw(l);
      }

      g.setColor(oc);
      g.setStroke(os);
    }

    private void setValue(Object v)
    {
      this.value = v;
    }

    private void setSelected(y.G.LabelCandidate rp)
    {
      this.selected = rp;
    }

    private void computeBounds()
    {
      // No candidates leaves the bounds null, which getBounds then returns while hidden.
      if (candidates == null || candidates.isEmpty())
      {
        bounds = null;
        return;
      }

      double xp = Double.MAX_VALUE;
      double yp = Double.MAX_VALUE;
      double xq = -Double.MAX_VALUE;
      double yq = -Double.MAX_VALUE;

      y.A.ElementCursor g = candidates.cursor();
      while (g.isValid())
      {
        y.G.LabelCandidate route = (y.G.LabelCandidate)g.getCurrent();
        y.I.Rectangle b = route.getBounds();
        xp = Math.min(xp, b.getX());
        yp = Math.min(yp, b.getY());
        xq = Math.max(xq, b.getX() + b.getWidth());
        yq = Math.max(yq, b.getY() + b.getHeight());
        g.next();
      }
      // Pads by the thick stroke width on every side. Example: candidates spanning x 10 to 50 give
      // x 7 and width 46.
      double off = thickStroke.getLineWidth();
      bounds = new Rectangle((int)Math.floor(xp - off),
                             (int)Math.floor(yp - off),
                             (int)Math.ceil(xq - xp + 2 * off),
                             (int)Math.ceil(yq - yp + 2 * off));
    }

    public boolean isVisible()
    {
      return visible;
    }

    public void setVisible(boolean visible)
    {
      this.visible = visible;
    }

    public boolean isNodeHighlight()
    {
      return nodeHighlight;
    }

    public void setNodeHighlight(boolean nodeHighlight)
    {
      this.nodeHighlight = nodeHighlight;
    }

    public boolean isEdgeHighlight()
    {
      return edgeHighlight;
    }

    public void setEdgeHighlight(boolean edgeHighlight)
    {
      this.edgeHighlight = edgeHighlight;
    }
  }

  /**
   * Interface that should be implemented by label models
   * that provide dynamic label editing based on drag callbacks.
   */
  public interface DragListenerProvider
  {

    DragListener getDragListener();
  }

  private static interface CandidateType
  {

    static final byte NONE = 0;
    static final byte ROUTE = 1;
    static final byte CALLBACK = 2;
  }

  public interface DragListener
  {

    /**
     * Called in turn from mousePressed, each mouseDragged step, and a normal release; dragCanceled
     * replaces dragEnded on cancel or when a new press arrives.
     */
    void dragStarted(LabelDragEvent evt);

    void dragged(LabelDragEvent evt);

    void dragEnded(LabelDragEvent evt);

    void dragCanceled();
  }

  public static class LabelDragEvent extends EventObject
  {

    private final LabelMoveMode editor;
    private final YLabel label;
    private final int modifiers;
    private final double x;
    private final double y;
    private final boolean undoable;

    public LabelDragEvent(LabelMoveMode source, YLabel label, int modifiers, double x, double y, boolean undoable)
    {
      super(source);
      this.editor = source;
      this.label = label;
      this.modifiers = modifiers;
      this.x = x;
      this.y = y;
      this.undoable = undoable;
    }

    public LabelMoveMode getMode()
    {
      return editor;
    }

    public YLabel getLabel()
    {
      return label;
    }

    /**
     * Extended modifiers of the mouse event that caused this drag step.
     */
    public int getModifiers()
    {
      return modifiers;
    }

    public double getX()
    {
      return x;
    }

    public double getY()
    {
      return y;
    }

    public boolean isUndoable()
    {
      return undoable;
    }
  }
}
