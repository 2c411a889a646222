package y.view;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

/**
 * Base implementation of {@link y.view.YLabel.Painter}.
 */
public abstract class LabelPainterBase implements YLabel.Painter {
  /**
   * Shared strokes of width 1 and 3, with square caps and miter joins (miter limit 1.6).
   */
  final BasicStroke thinStroke = createStroke(1);
  final BasicStroke thickStroke = createStroke(3);
  /**
   * False by default. createRotated is the place that sets it.
   */
  boolean rotated;

  /**
   * Returns whether or not the label is painted rotated.
   */
  public boolean isRotated() {
    return rotated;
  }

  /**
   * Sets whether or not the label is painted rotated.
   */
  public void setRotated(boolean rotated) {
    this.rotated = rotated;
  }

  //Cf. y.view.YLabel.Painter#paint(YLabel, Graphics2D)
  public void paint(YLabel label, Graphics2D gc) {
    //if the label should not be rendered return immediately
    if(!label.visible){ return; }
    y.I.OrientedRectangle bounds = label.getOrientedBox();
    //handle simple horizontal case
    if(bounds.getUpY() == -1d) {
      // Exact comparison: only getUpY() of exactly -1 takes the unrotated path. The y passed is getAnchorY()
      // minus the height, so getAnchorY() 50 with height 10 gives 40.
      double height = bounds.getHeight();
      label.paint(gc, bounds.getAnchorX(), bounds.getAnchorY() - height, bounds.getWidth(), height);
    } else {
      //handle rotated case
      gc = (Graphics2D) gc.create();
      double w = bounds.getWidth();
      double h = bounds.getHeight();
      double s = bounds.getUpX();
      double c = bounds.getUpY();
      // A rotated painter with positive getUpY() uses the matrix (c, -s, s, c). Otherwise all four
      // entries are negated, which adds a half turn.
      if(isRotated() && c > 0.0d) {
        gc.transform(new AffineTransform(c, -s, s, c,
                                         bounds.getAnchorX() - c * w,
                                         bounds.getAnchorY() + s * w));
        label.paint(gc, 0, 0, w, h);
      } else {
        gc.transform(new AffineTransform(-c, s, -s, -c,
                                         bounds.getAnchorX() + s * h,
                                         bounds.getAnchorY() + c * h));
        label.paint(gc, 0, 0, w, h);
      }
      gc.dispose();
    }
  }

  //Cf. y.view.YLabel.Painter#paintBox(YLabel, Graphics2D, double, double, double, double)
  public void paintBox(YLabel label, Graphics2D gc, double x, double y, double width, double height) {
    // remember the original graphics state
    Color oldColor = gc.getColor();
    // Color, paint and stroke are saved because applyFill, applyLine and drawHalo change them. All
    // three are restored at the end.
    Paint oldPaint = gc.getPaint();

    Stroke oldStroke = gc.getStroke();
    if (applyFill(label, gc)) {
      // The same rectangle instance serves fill, line and halo, so it is reset with setFrame
      // before each use.
      Rectangle2D.Double tmpRect = ScratchShapes.getInstance().rectangle;
      tmpRect.setFrame(x, y, width, height);
      gc.fill(tmpRect);
    }
    if (applyLine(label, gc)) {
      Rectangle2D.Double tmpRect = ScratchShapes.getInstance().rectangle;
      tmpRect.setFrame(x, y, width, height);
      gc.draw(tmpRect);
    }

    // Drawn after fill and line so the halo lies on top of them.
    drawHalo(label, gc, x, y, width, height);

    gc.setStroke(oldStroke);
    gc.setColor(oldColor);
    gc.setPaint(oldPaint);
  }

  protected void drawHalo(YLabel label, Graphics2D gc, double x, double y, double width, double height) {
    if (isPaintedSelected(label, gc)) {
      Rectangle2D.Double tmpRect = ScratchShapes.getInstance().rectangle;
      // Grown by 2 on every side: the origin shifts by -2 and both extents grow by 4.
      tmpRect.setFrame(x - 2, y - 2, width + 4, height + 4);
      gc.setColor(Color.BLACK);
      // A 3-wide black stroke with a 1-wide white stroke over it leaves a white line with a 1-wide
      // black edge on each side.
      gc.setStroke(thickStroke);
      gc.draw(tmpRect);
      gc.setStroke(thinStroke);
      gc.setColor(Color.WHITE);
      gc.draw(tmpRect);
    }
  }

  /**
   * Applies a paint instance returned from {@link #getFillPaint(YLabel, boolean)}
   * to the given target and returns whether this was successful. No state is changed
   * if this method does not return <code>true</code>.
   * @return <code>false</code> if there is no fill paint.
   */
  protected boolean applyFill(YLabel label, Graphics2D target){
    Paint paint = getFillPaint(label, isPaintedSelected(label, target));
    if (paint != null) {
      target.setPaint(paint);
      return true;
    } else {
      return false;
    }
  }

  /**
   * Returns a fill paint for the given target if the label, painted as <code>selected</code> or
   * not, should be painted. <code>null</code> is a valid result.
   * <p>
   * The default implementation returns {@link #getFillColor(YLabel, boolean)}.
   * </p>
   */
  protected Paint getFillPaint(YLabel label, boolean selected){
    return getFillColor(label, selected);
  }

  /**
   * Returns a color instance for the fill of the given label, or <code>null</code>
   * to indicate that the fill of the label should not be touched.
   * <p>
   * The default implementation returns <code>fillColor</code>.
   * </p>
   * @see #applyFill(YLabel, Graphics2D)
   */
  protected Color getFillColor(YLabel label, boolean selected){
    return label.fillColor;
  }

  /**
   * Applies a stroke and a paint instance returned from {@link #getLinePaint(YLabel, boolean)}
   * to the given target and returns whether this was successful. No state is changed
   * if this method does not return <code>true</code>.
   * @return <code>false</code> if there is no line paint.
   */
  protected boolean applyLine(YLabel label, Graphics2D target){
    boolean selected = isPaintedSelected(label, target);
    Paint paint = getLinePaint(label, selected);
    if (paint != null) {
      // The stroke is set only when a paint exists, so a null line paint leaves the target
      // untouched.
      target.setStroke(getLineStroke(label, selected));
      target.setPaint(paint);
      return true;
    } else {
      return false;
    }
  }

  /**
   * Returns a stroke instance for the given target if the line of the label, painted as
   * <code>selected</code> or not, should be painted. <code>null</code> is an invalid result.
   * <p>
   * The default implementation returns #thinStroke.
   * </p>
   */
  protected Stroke getLineStroke(YLabel label, boolean selected){
    return thinStroke;
  }

  /**
   * Returns a line paint for the given target if the line of the label, painted as
   * <code>selected</code> or not, should be painted. <code>null</code> is a valid result.
   * <p>
   * The default implementation returns {@link #getLineColor(YLabel, boolean)}.
   * </p>
   */
  protected Paint getLinePaint(YLabel label, boolean selected){
    return getLineColor(label, selected);
  }

  /**
   * Returns a color instance for the line color of the given label, or <code>null</code>
   * to indicate that the line should not be drawn.
   * <p>
   * The default implementation returns <code>lineColor</code>.
   * </p>
   * @see #applyLine(YLabel, Graphics2D)
   */
  protected Color getLineColor(YLabel label, boolean selected){
    return label.lineColor;
  }

  /**
   * Transforms the given rectangle using the rotation angle of the label.
   * @param label the label whose rotation transformation is used for the
   *              transformation of the given rectangle.
   * @param lblBounds the bounds of the label as specified by this painter instance.
   * @return a rotated version of the given rectangle if the label bounds' <code>getUpY()</code>
   *         value is positive; the given rectangle otherwise.
   */
  y.I.OrientedRectangle transformBounds(YLabel label, y.I.OrientedRectangle lblBounds) {
    y.I.OrientedRectangle path = label.getOrientedBox();
    // Only a positive getUpY() rotates the rectangle. Zero or negative values return lblBounds
    // unchanged.
    if (path.getUpY() > 0) {
      //general case: rotate rectangle
      return new y.I.OrientedRectangle(
              path.getWidth() - lblBounds.getAnchorX(),
              -path.getHeight() - lblBounds.getAnchorY(),
              lblBounds.getWidth(),
              lblBounds.getHeight(),
              -lblBounds.getUpX(),
              -lblBounds.getUpY());
    }
    return lblBounds;
  }


  ////////////////////////////////////////////////////////////////////////////////////////////////
  // HELPER FUNCTIONS ///////////////////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////////////////////////////////////

  private static BasicStroke createStroke(int width) {
    return new BasicStroke(width, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 1.6F);
  }

  private static boolean isPaintedSelected(YLabel label, Graphics2D gc) {
    return YLabel.isPaintedSelected(label, gc);
  }

  /**
   * Creates a painter for labels that rotates the label size based on
   * the label's rotation angle properties.
   *
   * @param painter the delegatee
   * @return a painter for labels that rotates the label size based on
   *         the label's rotation angle.
   */
  public static YLabel.Painter createRotated(final YLabel.Painter painter) {
    LabelPainterBase result = new LabelPainterBase() {
      // Bounds come from the delegate and are then passed through transformBounds.
      public y.I.OrientedRectangle getBox(YLabel label) {
        return transformBounds(label, painter.getBox(label));
      }

      public y.I.OrientedRectangle getContentBox(YLabel label) {
        return transformBounds(label, painter.getContentBox(label));
      }

      // Painting is delegated unchanged. The inherited paint(YLabel, Graphics2D) supplies the rotation
      // transform around it.
      public void paintBox(YLabel label, Graphics2D gc, double x, double y, double width, double height) {
        painter.paintBox(label, gc, x, y, width, height);
      }

      public void paintContent(YLabel label, Graphics2D gc, double x, double y, double width, double height) {
        painter.paintContent(label, gc, x, y, width, height);
      }
    };
    // Setting rotated makes the inherited paint take the (c, -s, s, c) branch whenever getUpY() is
    // positive.
    result.setRotated(true);
    return result;
  }
}
