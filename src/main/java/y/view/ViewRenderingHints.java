package y.view;

import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Rendering hints a view sets on the graphics context it paints with.
 */
public final class ViewRenderingHints {
  /** Hint: whether selected elements are painted as selected (Boolean). */
  public static final RenderingHints.Key SELECTION_KEY = new Key(0, Boolean.class);
  /** Hint: the view's transform (a WorldTransform). */
  public static final RenderingHints.Key TRANSFORM_KEY = new Key(1, WorldTransform.class);

  private ViewRenderingHints() {
  }

  /** Returns whether selection is painted in this context; true when no view says otherwise. */
  public static boolean isSelectionPainted(Graphics2D g) {
    return !Boolean.FALSE.equals(g.getRenderingHint(SELECTION_KEY));
  }

  /** Returns the transform the view installed in this context, or null. */
  public static WorldTransform getWorldTransform(Graphics2D g) {
    return (WorldTransform) g.getRenderingHint(TRANSFORM_KEY);
  }

  private static final class Key extends RenderingHints.Key {
    private final Class type;

    Key(int id, Class type) {
      super(id);
      this.type = type;
    }

    public boolean isCompatibleValue(Object value) {
      return value == null || type.isInstance(value);
    }
  }
}
