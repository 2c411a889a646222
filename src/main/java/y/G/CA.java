package y.G;

/**
 * An edge label model that places a label anywhere: the parameter is the offset (a y.I.M) of
 * the label's centre from the edge's source point.
 */
public class CA extends V {
  public Object createDefaultParameter() {
    return y.I.M.Ă;
  }

  public y.A.a ā(k label, O edge, q source, q target) {
    y.I.K b = label.ħ();
    y.A.a list = new y.A.a();
    list.add(new R(new y.I.L(b), ā(new y.I.L(b), edge, source, target)));
    return list;
  }

  public Object ā(y.I.L labelBounds, O edge, q source, q target) {
    y.I.M c = labelBounds.ņ();
    y.I.M s = at(edge, source, target, 0);
    return new y.I.M(c.ā() - s.ā(), c.Ă() - s.Ă());
  }

  public y.I.L ā(y.I.I labelSize, O edge, q source, q target, Object parameter) {
    y.I.M s = at(edge, source, target, 0);
    y.I.M p = (y.I.M) parameter;
    return centered(new y.I.M(s.ā() + p.ā(), s.Ă() + p.Ă()), labelSize);
  }
}
