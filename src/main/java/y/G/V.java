package y.G;

/**
 * An edge label model with three positions on the edge's path, the polyline from the source end
 * point through the bends to the target end point: the parameter is the Integer 0 (a quarter of
 * the path's length from the source), 1 (the middle) or 2 (three quarters of the way). The label
 * is centred on its position.
 */
public class V {
  private static final double[] RATIOS = {0.25, 0.5, 0.75};

  /** Returns the parameter of a new label. */
  public Object createDefaultParameter() {
    return Integer.valueOf(1);
  }

  /** Returns the candidates (y.G.R) for the label. */
  public y.A.a ā(k label, O edge, q source, q target) {
    y.I.K b = label.ħ();
    y.A.a list = new y.A.a();
    for (int i = 0; i < RATIOS.length; i++) {
      list.add(new R(ā(b, edge, source, target, Integer.valueOf(i)), Integer.valueOf(i)));
    }
    return list;
  }

  /** Returns the parameter whose place fits the given label box best. */
  public Object ā(y.I.L labelBounds, O edge, q source, q target) {
    y.I.M c = labelBounds.ņ();
    int best = 0;
    double min = Double.POSITIVE_INFINITY;
    for (int i = 0; i < RATIOS.length; i++) {
      double d = y.I.M.Ą(c, at(edge, source, target, RATIOS[i]));
      if (d < min) {
        min = d;
        best = i;
      }
    }
    return Integer.valueOf(best);
  }

  /** Returns the label box for the parameter. */
  public y.I.L ā(y.I.I labelSize, O edge, q source, q target, Object parameter) {
    return centered(at(edge, source, target, RATIOS[((Integer) parameter).intValue()]), labelSize);
  }

  /** Returns the point at the ratio of the path's length from the source end point. */
  static y.I.M at(O edge, q source, q target, double ratio) {
    y.I.M[] bends = edge.getBendPoints();
    y.I.M[] path = new y.I.M[bends.length + 2];
    path[0] = endPoint(source, edge.ļ());
    System.arraycopy(bends, 0, path, 1, bends.length);
    path[path.length - 1] = endPoint(target, edge.Ľ());
    double length = 0;
    for (int i = 1; i < path.length; i++) {
      length += y.I.M.Ą(path[i - 1], path[i]);
    }
    double rest = length * ratio;
    for (int i = 1; i < path.length; i++) {
      double d = y.I.M.Ą(path[i - 1], path[i]);
      if (d > 0 && rest <= d) {
        y.I.M s = path[i - 1], t = path[i];
        return new y.I.M(s.ā() + (t.ā() - s.ā()) * rest / d, s.Ă() + (t.Ă() - s.Ă()) * rest / d);
      }
      rest -= d;
    }
    return path[path.length - 1];
  }

  /** Returns the absolute point at the offset from the node's centre. */
  static y.I.M endPoint(q node, y.I.M offset) {
    return new y.I.M(node.ă() + node.Ă() / 2 + offset.ā(), node.ā() + node.Ą() / 2 + offset.Ă());
  }

  /** Returns an axis-parallel box of the size centred at the point. */
  static y.I.L centered(y.I.M c, y.I.I size) {
    return new y.I.L(new y.I.M(c.ā() - size.ĵ() / 2, c.Ă() + size.Ķ() / 2), size);
  }
}
