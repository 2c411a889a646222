package y.G;

/**
 * An edge label model with three positions on the edge's path, the polyline from the source end
 * point through the bends to the target end point: the parameter is the Integer 0 (a quarter of
 * the path's length from the source), 1 (the middle) or 2 (three quarters of the way). The label
 * is centred on its position.
 */
public class EdgeLabelModel {
  private static final double[] RATIOS = {0.25, 0.5, 0.75};

  /** Returns the parameter of a new label. */
  public Object createDefaultParameter() {
    return Integer.valueOf(1);
  }

  /** Returns the candidates (y.G.LabelCandidate) for the label. */
  public y.A.ElementList getCandidates(LabelLayout label, EdgeLayout edge, NodeLayout source, NodeLayout target) {
    y.I.Rectangle b = label.getBounds();
    y.A.ElementList list = new y.A.ElementList();
    for (int i = 0; i < RATIOS.length; i++) {
      list.add(new LabelCandidate(getLabelBounds(b, edge, source, target, Integer.valueOf(i)), Integer.valueOf(i)));
    }
    return list;
  }

  /** Returns the parameter whose place fits the given label box best. */
  public Object getModelParameter(y.I.OrientedRectangle labelBounds, EdgeLayout edge, NodeLayout source, NodeLayout target) {
    y.I.Point c = labelBounds.getCenter();
    int best = 0;
    double min = Double.POSITIVE_INFINITY;
    for (int i = 0; i < RATIOS.length; i++) {
      double d = y.I.Point.distance(c, at(edge, source, target, RATIOS[i]));
      if (d < min) {
        min = d;
        best = i;
      }
    }
    return Integer.valueOf(best);
  }

  /** Returns the label box for the parameter. */
  public y.I.OrientedRectangle getLabelBounds(y.I.Size labelSize, EdgeLayout edge, NodeLayout source, NodeLayout target, Object parameter) {
    return centered(at(edge, source, target, RATIOS[((Integer) parameter).intValue()]), labelSize);
  }

  /** Returns the point at the ratio of the path's length from the source end point. */
  static y.I.Point at(EdgeLayout edge, NodeLayout source, NodeLayout target, double ratio) {
    y.I.Point[] bends = edge.getBendPoints();
    y.I.Point[] path = new y.I.Point[bends.length + 2];
    path[0] = endPoint(source, edge.getSourceOffset());
    System.arraycopy(bends, 0, path, 1, bends.length);
    path[path.length - 1] = endPoint(target, edge.getTargetOffset());
    double length = 0;
    for (int i = 1; i < path.length; i++) {
      length += y.I.Point.distance(path[i - 1], path[i]);
    }
    double rest = length * ratio;
    for (int i = 1; i < path.length; i++) {
      double d = y.I.Point.distance(path[i - 1], path[i]);
      if (d > 0 && rest <= d) {
        y.I.Point s = path[i - 1], t = path[i];
        return new y.I.Point(s.getX() + (t.getX() - s.getX()) * rest / d, s.getY() + (t.getY() - s.getY()) * rest / d);
      }
      rest -= d;
    }
    return path[path.length - 1];
  }

  /** Returns the absolute point at the offset from the node's centre. */
  static y.I.Point endPoint(NodeLayout node, y.I.Point offset) {
    return new y.I.Point(node.getX() + node.getWidth() / 2 + offset.getX(), node.getY() + node.getHeight() / 2 + offset.getY());
  }

  /** Returns an axis-parallel box of the size centred at the point. */
  static y.I.OrientedRectangle centered(y.I.Point c, y.I.Size size) {
    return new y.I.OrientedRectangle(new y.I.Point(c.getX() - size.getWidth() / 2, c.getY() + size.getHeight() / 2), size);
  }
}
