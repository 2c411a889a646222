package y.D;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorting helpers.
 */
public final class Sorting {
  private Sorting() {
  }

  /** Sorts the list in place. */
  public static void sort(List list, Comparator comparator) {
    Collections.sort(list, comparator);
  }
}
