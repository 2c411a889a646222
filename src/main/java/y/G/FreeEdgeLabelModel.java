package y.G;

/**
 * An edge label model that places a label anywhere: the parameter is the offset (a y.I.Point) of
 * the label's centre from the edge's source point.
 */
public class FreeEdgeLabelModel extends EdgeLabelModel {
  public Object createDefaultParameter() {
    return y.I.Point.ORIGIN;
  }

  public y.A.ElementList getCandidates(LabelLayout label, EdgeLayout edge, NodeLayout source, NodeLayout target) {
    y.I.Rectangle b = label.getBounds();
    y.A.ElementList list = new y.A.ElementList();
    list.add(new LabelCandidate(new y.I.OrientedRectangle(b), getModelParameter(new y.I.OrientedRectangle(b), edge, source, target)));
    return list;
  }

  public Object getModelParameter(y.I.OrientedRectangle labelBounds, EdgeLayout edge, NodeLayout source, NodeLayout target) {
    y.I.Point c = labelBounds.getCenter();
    y.I.Point s = at(edge, source, target, 0);
    return new y.I.Point(c.getX() - s.getX(), c.getY() - s.getY());
  }

  public y.I.OrientedRectangle getLabelBounds(y.I.Size labelSize, EdgeLayout edge, NodeLayout source, NodeLayout target, Object parameter) {
    y.I.Point s = at(edge, source, target, 0);
    y.I.Point p = (y.I.Point) parameter;
    return centered(new y.I.Point(s.getX() + p.getX(), s.getY() + p.getY()), labelSize);
  }
}
