package y.G;

/**
 * A layout stage: it may run a core layouter and then does its own work.
 */
public abstract class AA implements P {
  private P core;

  public void setCoreLayouter(P core) {
    this.core = core;
  }

  /** Returns whether the core layouter can lay out the graph; true when there is none. */
  public boolean Ļ(NA graph) {
    return core == null || core.Ĉ(graph);
  }

  /** Runs the core layouter, if there is one. */
  public void ļ(NA graph) {
    if (core != null) {
      core.ĉ(graph);
    }
  }
}
