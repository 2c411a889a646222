package y.view;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

/**
 * The bookkeeping of one label drag: the label and the nodes and edges the drag affects. After
 * each step it repaints the region they took before and take now.
 */
public class LabelDragState {
  private YLabel label;
  private final ArrayList nodes = new ArrayList();
  private final ArrayList edges = new ArrayList();
  private Rectangle2D.Double last;

  public LabelDragState() {
  }

  /** Starts the drag of the label in the view and repaints its region there. */
  public void start(DiagramView view, YLabel label) {
    this.label = label;
    last = region();
    view.repaintWorld(last.x, last.y, last.width, last.height);
  }

  /** The drag affects the node. */
  public void addNode(Diagram graph, y.A.Node node) {
    nodes.add(graph.getRealizer(node));
  }

  /** The drag affects the node's edges. */
  public void addEdges(Diagram graph, y.A.Node node) {
    for (int pass = 0; pass < 2; pass++) {
      for (y.A.EdgeCursor c = pass == 0 ? node.getInEdges() : node.getOutEdges(); c.isValid(); c.next()) {
        addEdge(graph, c.getEdge());
      }
    }
  }

  /** The drag affects the edge. */
  public void addEdge(Diagram graph, y.A.Edge edge) {
    edges.add(graph.getRealizer(edge));
  }

  /** Repaints, in the graph's views, the region the label and the affected parts took and take. */
  public void repaint(Diagram graph) {
    Rectangle2D.Double now = region();
    Rectangle2D.Double r = (Rectangle2D.Double) now.clone();
    if (last != null) {
      r.add(last);
    }
    graph.updateViews(r.x, r.y, r.width, r.height);
    last = now;
  }

  /** Ends the bookkeeping. */
  public void end() {
    label = null;
    nodes.clear();
    edges.clear();
    last = null;
  }

  private Rectangle2D.Double region() {
    y.I.Rectangle k = label.getBounds();
    Rectangle2D.Double b = new Rectangle2D.Double(k.getX(), k.getY(), k.getWidth(), k.getHeight());
    for (int i = 0; i < nodes.size(); i++) {
      ((NodeRealizer) nodes.get(i)).addBounds(b);
    }
    for (int i = 0; i < edges.size(); i++) {
      ((EdgeRealizer) edges.get(i)).addBounds(b);
    }
    return b;
  }
}
