package y.I;

import java.awt.geom.Path2D;

/**
 * An oriented rectangle. Its anchor is the lower-left corner; the up vector points from the
 * lower edge to the upper edge and is (0, -1) for a rectangle that is not rotated.
 * The width runs along the direction (-upY, upX), which is (1, 0) when not rotated.
 */
public class L {
  private double ax, ay;
  private final double w, h, ux, uy;

  public L(double anchorX, double anchorY, double width, double height, double upX, double upY) {
    this.ax = anchorX;
    this.ay = anchorY;
    this.w = width;
    this.h = height;
    this.ux = upX;
    this.uy = upY;
  }

  /** An axis-parallel rectangle with the given lower-left anchor and size. */
  public L(M anchor, I size) {
    this(anchor.ā(), anchor.Ă(), size.ĵ(), size.Ķ(), 0, -1);
  }

  /** An axis-parallel rectangle covering the given rectangle. */
  public L(K rect) {
    this(rect.ĸ(), rect.Ĺ() + rect.Ķ(), rect.ĵ(), rect.Ķ(), 0, -1);
  }

  /** Returns the anchor's x coordinate. */
  public double ľ() {
    return ax;
  }

  /** Returns the anchor's y coordinate. */
  public double ł() {
    return ay;
  }

  /** Returns the width. */
  public double ŀ() {
    return w;
  }

  /** Returns the height. */
  public double Ľ() {
    return h;
  }

  /** Returns the x component of the up vector. */
  public double ń() {
    return ux;
  }

  /** Returns the y component of the up vector. */
  public double ļ() {
    return uy;
  }

  /** Returns the centre. */
  public M ņ() {
    return new M(ax - uy * w / 2 + ux * h / 2, ay + ux * w / 2 + uy * h / 2);
  }

  /** Moves this rectangle so that its centre lies at the given point. */
  public void ć(M center) {
    M c = ņ();
    ą(center.ā() - c.ā(), center.Ă() - c.Ă());
  }

  /** Returns the size. */
  public I Ł() {
    return new I(w, h);
  }

  /** Returns the axis-parallel bounding box. */
  public K ā() {
    M[] p = Ă(this);
    double x0 = p[0].ā(), y0 = p[0].Ă(), x1 = x0, y1 = y0;
    for (int i = 1; i < 4; i++) {
      x0 = Math.min(x0, p[i].ā());
      y0 = Math.min(y0, p[i].Ă());
      x1 = Math.max(x1, p[i].ā());
      y1 = Math.max(y1, p[i].Ă());
    }
    return new K(x0, y0, x1 - x0, y1 - y0);
  }

  /** Returns a copy moved by the given offset. */
  public L Č(double dx, double dy) {
    return new L(ax + dx, ay + dy, w, h, ux, uy);
  }

  /** Moves this rectangle by the given offset. */
  public void ą(double dx, double dy) {
    ax += dx;
    ay += dy;
  }

  /** Returns the four corners in order: anchor, lower-right, upper-right, upper-left. */
  public static M[] Ă(L r) {
    double rx = -r.uy * r.w, ry = r.ux * r.w;
    double hx = r.ux * r.h, hy = r.uy * r.h;
    return new M[] {
        new M(r.ax, r.ay), new M(r.ax + rx, r.ay + ry),
        new M(r.ax + rx + hx, r.ay + ry + hy), new M(r.ax + hx, r.ay + hy)};
  }

  /** Tests whether the rectangle r intersects the rectangle b grown by eps on each side. */
  public static boolean ā(L r, K b, double eps) {
    M[] p = Ă(r);
    Path2D.Double path = new Path2D.Double();
    path.moveTo(p[0].ā(), p[0].Ă());
    for (int i = 1; i < 4; i++) {
      path.lineTo(p[i].ā(), p[i].Ă());
    }
    path.closePath();
    return path.intersects(b.ĸ() - eps, b.Ĺ() - eps, b.ĵ() + 2 * eps, b.Ķ() + 2 * eps);
  }

  /** Tests whether the point lies inside; with closed, points on the border count too. */
  public boolean ā(double x, double y, boolean closed) {
    double dx = x - ax, dy = y - ay;
    double along = (dx * -uy + dy * ux) / Math.hypot(ux, uy);
    double up = (dx * ux + dy * uy) / Math.hypot(ux, uy);
    if (closed) {
      return along >= 0 && along <= w && up >= 0 && up <= h;
    }
    return along > 0 && along < w && up > 0 && up < h;
  }

  public String toString() {
    return "L[anchor (" + ax + ", " + ay + "), " + w + " x " + h + ", up (" + ux + ", " + uy + ")]";
  }
}
