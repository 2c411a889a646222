package y.D;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Sorting helpers.
 */
public final class W {
  private W() {
  }

  /** Sorts the list in place. */
  public static void ā(List list, Comparator comparator) {
    Collections.sort(list, comparator);
  }
}
