package y.A;

import java.util.Collection;

/**
 * A cursor over nodes.
 */
public class E extends G {
  public E(Collection nodes) {
    super(nodes);
  }

  /** Returns the current node. */
  public Y ĉ() {
    return (Y) Ą();
  }
}
