package y.G;

/**
 * A node label model with a set of discrete positions. A parameter is the Integer bit of its
 * position: 1 north, 2 north-west, 4 north-east, 8 east, 16 west, 32 south, 64 south-west,
 * 128 south-east (all outside the node at the model's distance), 256 centre, and inside the
 * node at the distance from its border 512 bottom, 1024 top, 2048 left, 4096 right, 8192
 * top-left, 16384 top-right, 32768 bottom-left, 65536 bottom-right. The mask holds the bits the
 * model allows.
 */
public class DiscreteNodeLabelModel implements NodeLabelModel {
  private final int mask;
  private double distance;

  public DiscreteNodeLabelModel(int mask, double distance) {
    this.mask = mask;
    this.distance = distance;
  }

  /** Sets the distance between label and node border. */
  public void setDistance(double distance) {
    this.distance = distance;
  }

  /** Returns the mask of allowed positions. */
  public int getMask() {
    return mask;
  }

  /** Returns whether the parameter is an allowed position. */
  public boolean isValidPosition(Object parameter) {
    if (!(parameter instanceof Integer)) {
      return false;
    }
    int p = ((Integer) parameter).intValue();
    return Integer.bitCount(p) == 1 && (mask & p) != 0;
  }

  public Object createDefaultParameter() {
    return Integer.valueOf(Integer.lowestOneBit(mask));
  }

  public y.I.OrientedRectangle getLabelBounds(y.I.Size size, NodeLayout owner, Object parameter) {
    y.I.Point p = place(((Integer) parameter).intValue(), owner, size.getWidth(), size.getHeight(), distance);
    return new y.I.OrientedRectangle(new y.I.Point(p.getX(), p.getY() + size.getHeight()), size);
  }

  public Object getModelParameter(y.I.OrientedRectangle labelBounds, NodeLayout owner) {
    y.I.Point c = labelBounds.getCenter();
    double w = labelBounds.getWidth(), h = labelBounds.getHeight();
    int best = Integer.lowestOneBit(mask);
    double min = Double.POSITIVE_INFINITY;
    for (int bit = 1; bit <= mask && bit > 0; bit <<= 1) {
      if ((mask & bit) != 0) {
        y.I.Point p = place(bit, owner, w, h, distance);
        double d = y.I.Point.distance(c, new y.I.Point(p.getX() + w / 2, p.getY() + h / 2));
        if (d < min) {
          min = d;
          best = bit;
        }
      }
    }
    return Integer.valueOf(best);
  }

  public y.A.ElementList getCandidates(LabelLayout label, NodeLayout owner) {
    y.I.Rectangle b = label.getBounds();
    y.A.ElementList list = new y.A.ElementList();
    for (int bit = 1; bit <= mask && bit > 0; bit <<= 1) {
      if ((mask & bit) != 0) {
        list.add(new NodeLabelCandidate(place(bit, owner, b.getWidth(), b.getHeight(), distance), b, Integer.valueOf(bit), label, true));
      }
    }
    return list;
  }

  /** Returns the upper-left corner of a label of size w x h at the position bit. */
  static y.I.Point place(int bit, NodeLayout n, double w, double h, double d) {
    double x = n.getX(), y = n.getY(), nw = n.getWidth(), nh = n.getHeight();
    double cx = x + (nw - w) / 2, cy = y + (nh - h) / 2;
    double left = x - d - w, right = x + nw + d, top = y - d - h, bottom = y + nh + d;
    double inLeft = x + d, inRight = x + nw - d - w, inTop = y + d, inBottom = y + nh - d - h;
    switch (bit) {
      case 1: return new y.I.Point(cx, top);
      case 2: return new y.I.Point(left, top);
      case 4: return new y.I.Point(right, top);
      case 8: return new y.I.Point(right, cy);
      case 16: return new y.I.Point(left, cy);
      case 32: return new y.I.Point(cx, bottom);
      case 64: return new y.I.Point(left, bottom);
      case 128: return new y.I.Point(right, bottom);
      case 256: return new y.I.Point(cx, cy);
      case 512: return new y.I.Point(cx, inBottom);
      case 1024: return new y.I.Point(cx, inTop);
      case 2048: return new y.I.Point(inLeft, cy);
      case 4096: return new y.I.Point(inRight, cy);
      case 8192: return new y.I.Point(inLeft, inTop);
      case 16384: return new y.I.Point(inRight, inTop);
      case 32768: return new y.I.Point(inLeft, inBottom);
      case 65536: return new y.I.Point(inRight, inBottom);
      default: throw new IllegalArgumentException("Invalid position: " + bit);
    }
  }
}
