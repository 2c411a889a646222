package y.view;

import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * Scratch shapes for painting, one set per thread.
 */
public final class ScratchShapes {
  private static final ThreadLocal instances = ThreadLocal.withInitial(ScratchShapes::new);

  /** A scratch line. */
  public final Line2D.Double line = new Line2D.Double();
  /** A scratch rectangle. */
  public final Rectangle2D.Double rectangle = new Rectangle2D.Double();

  /** Returns the current thread's instance. */
  public static ScratchShapes getInstance() {
    return (ScratchShapes) instances.get();
  }
}
