package y.G;

/**
 * A port constraint: the side of its node where an edge end must lie (0 any, 1 north, 2 south,
 * 4 east, 8 west), and whether it is strong, i.e. the end must stay exactly where it is.
 */
public final class PortConstraint {
  private final byte side;
  private final boolean strong;

  private PortConstraint(byte side, boolean strong) {
    this.side = side;
    this.strong = strong;
  }

  /** Returns a weak constraint for the side. */
  public static PortConstraint create(byte side) {
    return new PortConstraint(side, false);
  }

  /** Returns a constraint for the side. */
  public static PortConstraint create(byte side, boolean strong) {
    return new PortConstraint(side, strong);
  }

  /** Returns whether the constraint is strong. */
  public boolean isStrong() {
    return strong;
  }

  public byte getSide() {
    return side;
  }
}
