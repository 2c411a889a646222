package y.G;

/**
 * A node label model with a set of discrete positions. A parameter is the Integer bit of its
 * position: 1 north, 2 north-west, 4 north-east, 8 east, 16 west, 32 south, 64 south-west,
 * 128 south-east (all outside the node at the model's distance), 256 centre, and inside the
 * node at the distance from its border 512 bottom, 1024 top, 2048 left, 4096 right, 8192
 * top-left, 16384 top-right, 32768 bottom-left, 65536 bottom-right. The mask holds the bits the
 * model allows.
 */
public class MA implements __ {
  private final int mask;
  private double distance;

  public MA(int mask, double distance) {
    this.mask = mask;
    this.distance = distance;
  }

  /** Sets the distance between label and node border. */
  public void ā(double distance) {
    this.distance = distance;
  }

  /** Returns the mask of allowed positions. */
  public int Ă() {
    return mask;
  }

  /** Returns whether the parameter is an allowed position. */
  public boolean ā(Object parameter) {
    if (!(parameter instanceof Integer)) {
      return false;
    }
    int p = ((Integer) parameter).intValue();
    return Integer.bitCount(p) == 1 && (mask & p) != 0;
  }

  public Object createDefaultParameter() {
    return Integer.valueOf(Integer.lowestOneBit(mask));
  }

  public y.I.L getLabelBounds(y.I.I size, q owner, Object parameter) {
    y.I.M p = place(((Integer) parameter).intValue(), owner, size.ĵ(), size.Ķ(), distance);
    return new y.I.L(new y.I.M(p.ā(), p.Ă() + size.Ķ()), size);
  }

  public Object getModelParameter(y.I.L labelBounds, q owner) {
    y.I.M c = labelBounds.ņ();
    double w = labelBounds.ŀ(), h = labelBounds.Ľ();
    int best = Integer.lowestOneBit(mask);
    double min = Double.POSITIVE_INFINITY;
    for (int bit = 1; bit <= mask && bit > 0; bit <<= 1) {
      if ((mask & bit) != 0) {
        y.I.M p = place(bit, owner, w, h, distance);
        double d = y.I.M.Ą(c, new y.I.M(p.ā() + w / 2, p.Ă() + h / 2));
        if (d < min) {
          min = d;
          best = bit;
        }
      }
    }
    return Integer.valueOf(best);
  }

  public y.A.a getCandidates(k label, q owner) {
    y.I.K b = label.ħ();
    y.A.a list = new y.A.a();
    for (int bit = 1; bit <= mask && bit > 0; bit <<= 1) {
      if ((mask & bit) != 0) {
        list.add(new x(place(bit, owner, b.ĵ(), b.Ķ(), distance), b, Integer.valueOf(bit), label, true));
      }
    }
    return list;
  }

  /** Returns the upper-left corner of a label of size w x h at the position bit. */
  static y.I.M place(int bit, q n, double w, double h, double d) {
    double x = n.ă(), y = n.ā(), nw = n.Ă(), nh = n.Ą();
    double cx = x + (nw - w) / 2, cy = y + (nh - h) / 2;
    double left = x - d - w, right = x + nw + d, top = y - d - h, bottom = y + nh + d;
    double inLeft = x + d, inRight = x + nw - d - w, inTop = y + d, inBottom = y + nh - d - h;
    switch (bit) {
      case 1: return new y.I.M(cx, top);
      case 2: return new y.I.M(left, top);
      case 4: return new y.I.M(right, top);
      case 8: return new y.I.M(right, cy);
      case 16: return new y.I.M(left, cy);
      case 32: return new y.I.M(cx, bottom);
      case 64: return new y.I.M(left, bottom);
      case 128: return new y.I.M(right, bottom);
      case 256: return new y.I.M(cx, cy);
      case 512: return new y.I.M(cx, inBottom);
      case 1024: return new y.I.M(cx, inTop);
      case 2048: return new y.I.M(inLeft, cy);
      case 4096: return new y.I.M(inRight, cy);
      case 8192: return new y.I.M(inLeft, inTop);
      case 16384: return new y.I.M(inRight, inTop);
      case 32768: return new y.I.M(inLeft, inBottom);
      case 65536: return new y.I.M(inRight, inBottom);
      default: throw new IllegalArgumentException("Invalid position: " + bit);
    }
  }
}
