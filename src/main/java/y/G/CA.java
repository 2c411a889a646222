package y.G;

/**
 * An edge label model that places a label anywhere: the parameter is the offset (a y.I.Point) of
 * the label's centre from the edge's source point.
 */
public class CA extends V {
  public Object createDefaultParameter() {
    return y.I.Point.ORIGIN;
  }

  public y.A.ElementList ā(k label, O edge, q source, q target) {
    y.I.Rectangle b = label.ħ();
    y.A.ElementList list = new y.A.ElementList();
    list.add(new R(new y.I.OrientedRectangle(b), ā(new y.I.OrientedRectangle(b), edge, source, target)));
    return list;
  }

  public Object ā(y.I.OrientedRectangle labelBounds, O edge, q source, q target) {
    y.I.Point c = labelBounds.getCenter();
    y.I.Point s = at(edge, source, target, 0);
    return new y.I.Point(c.getX() - s.getX(), c.getY() - s.getY());
  }

  public y.I.OrientedRectangle ā(y.I.Size labelSize, O edge, q source, q target, Object parameter) {
    y.I.Point s = at(edge, source, target, 0);
    y.I.Point p = (y.I.Point) parameter;
    return centered(new y.I.Point(s.getX() + p.getX(), s.getY() + p.getY()), labelSize);
  }
}
