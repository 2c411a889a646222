package y.view;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

/**
 * The default path calculator: a polyline from the source port through the bends to the target
 * port, clipped where it leaves the source node and where it enters the target node.
 */
public class DefaultPathCalculator implements GenericEdgeRealizer.PathCalculator {
  public byte calculate(EdgeRealizer r, BendList info, GeneralPath path, Point2D sp, Point2D tp) {
    NodeRealizer s = r.getSourceRealizer();
    NodeRealizer t = r.getTargetRealizer();
    if (s == null || t == null) {
      return 0;
    }
    int n = info.size() + 2;
    double[] xs = new double[n];
    double[] ys = new double[n];
    xs[0] = s.getCenterX() + r.getSourceOffset().getX();
    ys[0] = s.getCenterY() + r.getSourceOffset().getY();
    int i = 1;
    for (y.A.ListCell c = info.firstCell(); c != null; c = c.getNext(), i++) {
      xs[i] = ((Bend) c.getElement()).getX();
      ys[i] = ((Bend) c.getElement()).getY();
    }
    xs[n - 1] = t.getCenterX() + r.getTargetOffset().getX();
    ys[n - 1] = t.getCenterY() + r.getTargetOffset().getY();
    sp.setLocation(xs[0], ys[0]);
    tp.setLocation(xs[n - 1], ys[n - 1]);
    s.intersects(xs[0], ys[0], xs[1], ys[1], sp);
    t.intersects(xs[n - 1], ys[n - 1], xs[n - 2], ys[n - 2], tp);
    path.moveTo((float) sp.getX(), (float) sp.getY());
    for (i = 1; i < n - 1; i++) {
      path.lineTo((float) xs[i], (float) ys[i]);
    }
    path.lineTo((float) tp.getX(), (float) tp.getY());
    return 1;
  }
}
