package y.G;

/**
 * A port constraint: the side of its node where an edge end must lie (0 any, 1 north, 2 south,
 * 4 east, 8 west), and whether it is strong, i.e. the end must stay exactly where it is.
 */
public final class i {
  private final byte side;
  private final boolean strong;

  private i(byte side, boolean strong) {
    this.side = side;
    this.strong = strong;
  }

  /** Returns a weak constraint for the side. */
  public static i ĉ(byte side) {
    return new i(side, false);
  }

  /** Returns a constraint for the side. */
  public static i Ă(byte side, boolean strong) {
    return new i(side, strong);
  }

  /** Returns whether the constraint is strong. */
  public boolean ʨ() {
    return strong;
  }

  public byte getSide() {
    return side;
  }
}
