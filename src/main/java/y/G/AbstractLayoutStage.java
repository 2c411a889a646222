package y.G;

/**
 * A layout stage: it may run a core layouter and then does its own work.
 */
public abstract class AbstractLayoutStage implements Layouter {
  private Layouter core;

  public void setCoreLayouter(Layouter core) {
    this.core = core;
  }

  /** Returns whether the core layouter can lay out the graph; true when there is none. */
  public boolean canLayoutCore(LayoutGraph graph) {
    return core == null || core.canLayout(graph);
  }

  /** Runs the core layouter, if there is one. */
  public void doLayoutCore(LayoutGraph graph) {
    if (core != null) {
      core.doLayout(graph);
    }
  }
}
