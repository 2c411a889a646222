package y.A;

import java.util.Collection;

/**
 * A cursor over edges.
 */
public class Z extends G {
  public Z(Collection edges) {
    super(edges);
  }

  /** Returns the current edge. */
  public H ċ() {
    return (H) Ą();
  }
}
