package y.I;

import java.awt.geom.Path2D;

/**
 * An oriented rectangle. Its anchor is the lower-left corner; the up vector points from the
 * lower edge to the upper edge and is (0, -1) for a rectangle that is not rotated.
 * The width runs along the direction (-upY, upX), which is (1, 0) when not rotated.
 */
public class OrientedRectangle {
  private double ax, ay;
  private final double width, height, ux, uy;

  public OrientedRectangle(double anchorX, double anchorY, double width, double height, double upX, double upY) {
    this.ax = anchorX;
    this.ay = anchorY;
    this.width = width;
    this.height = height;
    this.ux = upX;
    this.uy = upY;
  }

  /** An axis-parallel rectangle with the given lower-left anchor and size. */
  public OrientedRectangle(Point anchor, Size size) {
    this(anchor.getX(), anchor.getY(), size.getWidth(), size.getHeight(), 0, -1);
  }

  /** An axis-parallel rectangle covering the given rectangle. */
  public OrientedRectangle(Rectangle rect) {
    this(rect.getX(), rect.getY() + rect.getHeight(), rect.getWidth(), rect.getHeight(), 0, -1);
  }

  /** Returns the anchor's x coordinate. */
  public double getAnchorX() {
    return ax;
  }

  /** Returns the anchor's y coordinate. */
  public double getAnchorY() {
    return ay;
  }

  /** Returns the width. */
  public double getWidth() {
    return width;
  }

  /** Returns the height. */
  public double getHeight() {
    return height;
  }

  /** Returns the x component of the up vector. */
  public double getUpX() {
    return ux;
  }

  /** Returns the y component of the up vector. */
  public double getUpY() {
    return uy;
  }

  /** Returns the centre. */
  public Point getCenter() {
    return new Point(ax - uy * width / 2 + ux * height / 2, ay + ux * width / 2 + uy * height / 2);
  }

  /** Moves this rectangle so that its centre lies at the given point. */
  public void setCenter(Point center) {
    Point c = getCenter();
    translate(center.getX() - c.getX(), center.getY() - c.getY());
  }

  /** Returns the size. */
  public Size getSize() {
    return new Size(width, height);
  }

  /** Returns the axis-parallel bounding box. */
  public Rectangle getBounds() {
    Point[] p = getCorners(this);
    double x0 = p[0].getX(), y0 = p[0].getY(), x1 = x0, y1 = y0;
    for (int i = 1; i < 4; i++) {
      x0 = Math.min(x0, p[i].getX());
      y0 = Math.min(y0, p[i].getY());
      x1 = Math.max(x1, p[i].getX());
      y1 = Math.max(y1, p[i].getY());
    }
    return new Rectangle(x0, y0, x1 - x0, y1 - y0);
  }

  /** Returns a copy moved by the given offset. */
  public OrientedRectangle createTranslated(double dx, double dy) {
    return new OrientedRectangle(ax + dx, ay + dy, width, height, ux, uy);
  }

  /** Moves this rectangle by the given offset. */
  public void translate(double dx, double dy) {
    ax += dx;
    ay += dy;
  }

  /** Returns the four corners in order: anchor, lower-right, upper-right, upper-left. */
  public static Point[] getCorners(OrientedRectangle r) {
    double rx = -r.uy * r.width, ry = r.ux * r.width;
    double hx = r.ux * r.height, hy = r.uy * r.height;
    return new Point[] {
        new Point(r.ax, r.ay), new Point(r.ax + rx, r.ay + ry),
        new Point(r.ax + rx + hx, r.ay + ry + hy), new Point(r.ax + hx, r.ay + hy)};
  }

  /** Tests whether the rectangle r intersects the rectangle b grown by eps on each side. */
  public static boolean intersects(OrientedRectangle r, Rectangle b, double eps) {
    Point[] p = getCorners(r);
    Path2D.Double path = new Path2D.Double();
    path.moveTo(p[0].getX(), p[0].getY());
    for (int i = 1; i < 4; i++) {
      path.lineTo(p[i].getX(), p[i].getY());
    }
    path.closePath();
    return path.intersects(b.getX() - eps, b.getY() - eps, b.getWidth() + 2 * eps, b.getHeight() + 2 * eps);
  }

  /** Tests whether the point lies inside; with closed, points on the border count too. */
  public boolean contains(double x, double y, boolean closed) {
    double dx = x - ax, dy = y - ay;
    double along = (dx * -uy + dy * ux) / Math.hypot(ux, uy);
    double up = (dx * ux + dy * uy) / Math.hypot(ux, uy);
    if (closed) {
      return along >= 0 && along <= width && up >= 0 && up <= height;
    }
    return along > 0 && along < width && up > 0 && up < height;
  }

  public String toString() {
    return "L[anchor (" + ax + ", " + ay + "), " + width + " x " + height + ", up (" + ux + ", " + uy + ")]";
  }
}
