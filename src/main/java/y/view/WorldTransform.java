package y.view;

import java.awt.geom.AffineTransform;

/**
 * The world-to-device transform that a view installs in the graphics context it paints with.
 */
public class WorldTransform {
  private final AffineTransform transform;

  public WorldTransform(AffineTransform transform) {
    this.transform = transform;
  }

  /** Returns the transform, or null. */
  public AffineTransform getTransform() {
    return transform;
  }
}
