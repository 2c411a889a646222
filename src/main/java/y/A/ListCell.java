package y.A;

/**
 * A cell of a list {@link ElementList}.
 */
public final class ListCell {
  Object element;
  ListCell prev;
  ListCell next;

  ListCell(Object e) {
    this.element = e;
  }

  /** Returns the next cell, or null. */
  public ListCell getNext() {
    return next;
  }

  /** Returns the element. */
  public Object getElement() {
    return element;
  }
}
