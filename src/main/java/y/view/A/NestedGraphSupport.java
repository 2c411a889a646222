package y.view.A;

/**
 * Holds the handler type of nested graphs that a node realizer configuration may carry.
 */
public final class NestedGraphSupport {
  private NestedGraphSupport() {
  }

  /**
   * A handler of a node realizer configuration for nested graphs, supplied by a caller.
   */
  public interface Handler {
  }
}
