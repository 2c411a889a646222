package y.view;

import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

/**
 * Scratch shapes for painting, one set per thread.
 */
public final class GB {
  private static final ThreadLocal instances = ThreadLocal.withInitial(GB::new);

  /** A scratch line. */
  public final Line2D.Double ă = new Line2D.Double();
  /** A scratch rectangle. */
  public final Rectangle2D.Double ą = new Rectangle2D.Double();

  /** Returns the current thread's instance. */
  public static GB ā() {
    return (GB) instances.get();
  }
}
