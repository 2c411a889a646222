package y.view;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import javax.swing.JComponent;

/**
 * A view that shows a Diagram: its edges, then its nodes with their labels and ports, then its
 * drawables. The view has a zoom and a centre, the world point shown at its middle. It feeds its
 * mouse events, in world coordinates, to its view modes.
 */
public class DiagramView extends JComponent implements ViewProvider {
  private final Diagram graph;
  private double zoom = 1;
  private final Point2D.Double center = new Point2D.Double();
  private final ArrayList drawables = new ArrayList();
  private final ArrayList modes = new ArrayList();

  /** Creates a view of the graph. */
  public DiagramView(Diagram graph) {
    this.graph = graph;
    graph.views.add(this);
    setPreferredSize(new Dimension(640, 480));
    MouseAdapter feed = new MouseAdapter() {
      public void mousePressed(MouseEvent e) {
        feed(e);
      }

      public void mouseDragged(MouseEvent e) {
        feed(e);
      }

      public void mouseReleased(MouseEvent e) {
        feed(e);
      }
    };
    addMouseListener(feed);
    addMouseMotionListener(feed);
  }

  /** Returns this view. */
  public DiagramView getCurrentView() {
    return this;
  }

  /** Adds the view mode: it gets the mouse events of this view. */
  public void addViewMode(ViewMode mode) {
    mode.view = this;
    modes.add(mode);
  }

  /** Removes the view mode and cancels its edit. */
  public void removeViewMode(ViewMode mode) {
    if (modes.remove(mode)) {
      mode.cancelEdit();
    }
  }

  private void feed(MouseEvent e) {
    Point2D p = toWorld(e.getX(), e.getY());
    Object[] current = modes.toArray();
    for (int i = 0; i < current.length; i++) {
      ((ViewMode) current[i]).handle(e, p.getX(), p.getY());
    }
  }

  /** Returns the graph. */
  public Diagram getGraph() {
    return graph;
  }

  /** Returns the zoom. */
  public double getZoom() {
    return zoom;
  }

  public void setZoom(double zoom) {
    this.zoom = zoom;
    repaint();
  }

  /** Returns the world point at the middle of the view. */
  public Point2D getCenter() {
    return new Point2D.Double(center.x, center.y);
  }

  public void setCenter(double x, double y) {
    center.setLocation(x, y);
    repaint();
  }

  /** Repaints the view. */
  public void updateView() {
    repaint();
  }

  /** Repaints the world region (x, y, w, h). */
  public void repaintWorld(double x, double y, double w, double h) {
    repaint(worldToView().createTransformedShape(new Rectangle2D.Double(x - 1, y - 1, w + 2, h + 2)).getBounds());
  }

  /** Adds a drawable. */
  public void addDrawable(Drawable drawable) {
    drawables.add(drawable);
    repaint();
  }

  /** Removes a drawable. */
  public void removeDrawable(Drawable drawable) {
    drawables.remove(drawable);
    repaint();
  }

  /** Sets the cursor. */
  public void setViewCursor(Cursor cursor) {
    setCursor(cursor);
  }

  /** Sets the predefined cursor of the type. */
  public void setViewCursor(int type) {
    setCursor(Cursor.getPredefinedCursor(type));
  }

  /** Fits the preferred size to the graph's bounds after an edit. */
  public void updatePreferredSize() {
    Rectangle2D.Double b = new Rectangle2D.Double(0, 0, -1, -1);
    for (y.A.NodeCursor c = graph.getNodes(); c.isValid(); c.next()) {
      graph.getRealizer(c.getNode()).addBounds(b);
    }
    if (b.width >= 0) {
      setPreferredSize(new Dimension((int) Math.ceil(b.width * zoom), (int) Math.ceil(b.height * zoom)));
      revalidate();
    }
    repaint();
  }

  /** Returns the transform from world to view coordinates. */
  public AffineTransform worldToView() {
    AffineTransform t = AffineTransform.getTranslateInstance(getWidth() / 2.0, getHeight() / 2.0);
    t.scale(zoom, zoom);
    t.translate(-center.x, -center.y);
    return t;
  }

  /** Returns the world point at the view point (x, y). */
  public Point2D toWorld(double x, double y) {
    return new Point2D.Double((x - getWidth() / 2.0) / zoom + center.x, (y - getHeight() / 2.0) / zoom + center.y);
  }

  protected void paintComponent(Graphics graphics) {
    Graphics2D g = (Graphics2D) graphics.create();
    g.setColor(Color.WHITE);
    g.fillRect(0, 0, getWidth(), getHeight());
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
    g.setRenderingHint(ViewRenderingHints.SELECTION_KEY, Boolean.TRUE);
    AffineTransform atCenter = g.getTransform();
    atCenter.translate(getWidth() / 2.0, getHeight() / 2.0);
    g.setRenderingHint(ViewRenderingHints.TRANSFORM_KEY, new WorldTransform(atCenter));
    g.transform(worldToView());
    for (y.A.EdgeCursor c = graph.getEdges(); c.isValid(); c.next()) {
      EdgeRealizer r = graph.getRealizer(c.getEdge());
      r.paint(g);
      r.paintSelection(g);
    }
    for (y.A.NodeCursor c = graph.getNodes(); c.isValid(); c.next()) {
      graph.getRealizer(c.getNode()).paint(g);
    }
    for (int i = 0; i < drawables.size(); i++) {
      ((Drawable) drawables.get(i)).paint(g);
    }
    g.dispose();
  }
}
