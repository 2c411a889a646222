package y.A;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * A doubly linked list whose cells can be walked directly.
 */
public class ElementList extends AbstractCollection {
  private ListCell first;
  private ListCell last;
  private int size;

  public boolean add(Object o) {
    insertBefore(o, null);
    return true;
  }

  /** Inserts the element before the given cell, or at the end if the cell is null. */
  public ListCell insertBefore(Object o, ListCell cell) {
    ListCell c = new ListCell(o);
    c.next = cell;
    c.prev = cell == null ? last : cell.prev;
    if (c.prev == null) {
      first = c;
    } else {
      c.prev.next = c;
    }
    if (cell == null) {
      last = c;
    } else {
      cell.prev = c;
    }
    size++;
    return c;
  }

  /** Inserts the element after the given cell, or at the front if the cell is null. */
  public ListCell insertAfter(Object o, ListCell cell) {
    return insertBefore(o, cell == null ? first : cell.next);
  }

  /** Removes the cell. */
  public void removeCell(ListCell c) {
    if (c.prev == null) {
      first = c.next;
    } else {
      c.prev.next = c.next;
    }
    if (c.next == null) {
      last = c.prev;
    } else {
      c.next.prev = c.prev;
    }
    size--;
  }

  /** Returns the cell holding the element, or null. */
  public ListCell cellOf(Object o) {
    for (ListCell c = first; c != null; c = c.next) {
      if (c.element == o) {
        return c;
      }
    }
    return null;
  }

  /** Returns the last cell, or null. */
  public ListCell lastCell() {
    return last;
  }

  /** Returns the first cell, or null. */
  public ListCell firstCell() {
    return first;
  }

  /** Returns a cursor over the elements. */
  public ElementCursor cursor() {
    return new ElementCursor(this);
  }

  public int size() {
    return size;
  }

  public Iterator iterator() {
    return new Iterator() {
      ListCell next = first;
      ListCell current;

      public boolean hasNext() {
        return next != null;
      }

      public Object next() {
        if (next == null) {
          throw new NoSuchElementException();
        }
        current = next;
        next = next.next;
        return current.element;
      }

      public void remove() {
        removeCell(current);
      }
    };
  }
}
