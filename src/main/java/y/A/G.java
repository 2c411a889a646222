package y.A;

import java.util.Collection;

/**
 * A cursor over a snapshot of elements taken when it is created.
 */
public class G {
  private final Object[] items;
  private int index;

  public G(Collection c) {
    items = c.toArray();
  }

  /** Returns whether the cursor points at an element. */
  public boolean ă() {
    return index < items.length;
  }

  /** Returns the current element. */
  public Object Ą() {
    return items[index];
  }

  /** Moves to the next element. */
  public void Ă() {
    index++;
  }

  /** Returns the number of elements. */
  public int Ć() {
    return items.length;
  }
}
