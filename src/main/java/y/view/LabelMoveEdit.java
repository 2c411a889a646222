package y.view;

/**
 * The edit that records a label move: when the move starts, the graph of the view keeps a copy
 * of the realizer that owns the label, which {@link Diagram#undo()} puts back. A move that is not to
 * be recorded drops that copy again.
 */
public class LabelMoveEdit {
  private DiagramView view;
  private Diagram recorded;

  public LabelMoveEdit(DiagramView view) {
    this.view = view;
  }

  /** Sets the view whose graph records the moves. */
  public void setView(DiagramView view) {
    this.view = view;
  }

  /** Starts the move of the label, pressed at the point: records the realizer that owns it. */
  public void start(y.I.Point p, YLabel label) {
    Diagram graph = view.getGraph();
    recorded = graph;
    if (label instanceof NodeLabel) {
      graph.backupRealizers(new y.A.NodeList(((NodeLabel) label).getOwner()).getNodes());
    } else {
      graph.backupRealizers(new y.A.EdgeList(((EdgeLabel) label).getEdge()).getEdges());
    }
  }

  /** Returns the centre to use for the proposed centre of the label: a recorded move keeps it. */
  public y.I.Point adjustCenter(y.I.Point centre) {
    return centre;
  }

  /** The move is not to be recorded: drops the copy kept at its start. */
  public void discard() {
    if (recorded != null) {
      recorded.dropBackup();
      recorded = null;
    }
  }

  /** Ends the move; its record stays. */
  public void end() {
    recorded = null;
  }
}
