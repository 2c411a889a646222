package y.A;

import java.util.Collection;

/**
 * A cursor over a snapshot of elements taken when it is created.
 */
public class ElementCursor {
  private final Object[] items;
  private int index;

  public ElementCursor(Collection c) {
    items = c.toArray();
  }

  /** Returns whether the cursor points at an element. */
  public boolean isValid() {
    return index < items.length;
  }

  /** Returns the current element. */
  public Object getCurrent() {
    return items[index];
  }

  /** Moves to the next element. */
  public void next() {
    index++;
  }

  /** Returns the number of elements. */
  public int size() {
    return items.length;
  }
}
