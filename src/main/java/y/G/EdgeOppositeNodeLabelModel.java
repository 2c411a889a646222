package y.G;

/**
 * A node label model that places the label outside the node, on the side (north, south, east or
 * west) that lies opposite to the node's edges. Without edges the label goes north. A model made
 * without a node, as for a copied label, uses the node of the realizer it places the label at.
 */
public class EdgeOppositeNodeLabelModel implements NodeLabelModel {
  private static final Integer PARAMETER = Integer.valueOf(0);
  private static final double DISTANCE = 4;
  private final LayoutGraph graph;
  private final y.A.Node node;

  public EdgeOppositeNodeLabelModel(LayoutGraph graph, y.A.Node node) {
    this.graph = graph;
    this.node = node;
  }

  public Object createDefaultParameter() {
    return PARAMETER;
  }

  public Object getModelParameter(y.I.OrientedRectangle labelBounds, NodeLayout owner) {
    return PARAMETER;
  }

  public y.I.OrientedRectangle getLabelBounds(y.I.Size size, NodeLayout owner, Object parameter) {
    y.I.Point p = DiscreteNodeLabelModel.place(side(owner), owner, size.getWidth(), size.getHeight(), DISTANCE);
    return new y.I.OrientedRectangle(new y.I.Point(p.getX(), p.getY() + size.getHeight()), size);
  }

  public y.A.ElementList getCandidates(LabelLayout label, NodeLayout owner) {
    y.I.Rectangle b = label.getBounds();
    y.A.ElementList list = new y.A.ElementList();
    list.add(new NodeLabelCandidate(DiscreteNodeLabelModel.place(side(owner), owner, b.getWidth(), b.getHeight(), DISTANCE), b, PARAMETER, label, true));
    return list;
  }

  /** Returns the position bit (1 north, 32 south, 8 east, 16 west) away from the edges. */
  private int side(NodeLayout owner) {
    double sx = 0, sy = 0;
    LayoutGraph graph = this.graph;
    y.A.Node node = this.node;
    if (node == null && owner instanceof y.view.NodeRealizer) {
      node = ((y.view.NodeRealizer) owner).getNode();
      graph = ((y.view.NodeRealizer) owner).getGraph();
    }
    if (graph != null && node != null && node.getGraph() == graph) {
      double cx = owner.getX() + owner.getWidth() / 2, cy = owner.getY() + owner.getHeight() / 2;
      for (int pass = 0; pass < 2; pass++) {
        for (y.A.EdgeCursor c = pass == 0 ? node.getOutEdges() : node.getInEdges(); c.isValid(); c.next()) {
          y.A.Edge e = c.getEdge();
          NodeLayout other = graph.getNodeLayout(pass == 0 ? e.getTarget() : e.getSource());
          double dx = other.getX() + other.getWidth() / 2 - cx, dy = other.getY() + other.getHeight() / 2 - cy;
          double len = Math.hypot(dx, dy);
          if (len > 0) {
            sx += dx / len;
            sy += dy / len;
          }
        }
      }
    }
    if (Math.abs(sx) > Math.abs(sy)) {
      return sx > 0 ? 16 : 8;
    }
    return sy < 0 ? 32 : 1;
  }
}
