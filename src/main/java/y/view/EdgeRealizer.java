package y.view;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

/**
 * The visual of an edge: a path from the source port through the bends to the target port, its
 * arrow, its labels and its selection.
 */
public abstract class EdgeRealizer implements y.G.EdgeLayout {
  private static final double TOLERANCE = 3;

  /** The bends. */
  BendList bends = new BendList();
  /** The path, computed from the ports and bends. */
  GeneralPath path = new GeneralPath();
  /** State bits: 1 the edge is painted, 2 the path could be computed. */
  int state = 1;
  /** The key of the source port, or null. */
  Object sourcePortKey;
  /** The key of the target port, or null. */
  Object targetPortKey;

  private y.I.Point sourceOffset = y.I.Point.ORIGIN;
  private y.I.Point targetOffset = y.I.Point.ORIGIN;
  Color line = Color.BLACK;
  LineType lineType = LineType.LINE_1;
  boolean targetArrow = true;
  private boolean selected;
  private boolean dirty = true;
  private final ArrayList labels = new ArrayList();
  private y.A.Edge edge;

  /** Copies the state of the given realizer: bends, ports, colours and labels. */
  void copyState(EdgeRealizer r) {
    for (y.A.ListCell c = r.bends.firstCell(); c != null; c = c.getNext()) {
      Bend b = (Bend) c.getElement();
      addBend(b.x, b.y);
    }
    sourcePortKey = r.sourcePortKey;
    targetPortKey = r.targetPortKey;
    sourceOffset = r.sourceOffset;
    targetOffset = r.targetOffset;
    line = r.line;
    lineType = r.lineType;
    targetArrow = r.targetArrow;
    for (int i = 0; i < r.labels.size(); i++) {
      addLabel((EdgeLabel) ((EdgeLabel) r.labels.get(i)).clone());
    }
    invalidatePath();
  }

  /** Returns a copy of the given realizer of this realizer's class. */
  public abstract EdgeRealizer copyOf(EdgeRealizer r);

  /** Inserts the bend next to the reference bend: location 0 after it, otherwise before it. */
  public abstract void insertBend(Bend reference, Bend bend, int location);

  /** Removes the bend; returns it, or null if it is not a bend of this edge. */
  public abstract Bend removeBend(Bend bend);

  /** Creates a bend at (x, y) before the given bend, or at the end if it is null. */
  public abstract Bend createBend(double x, double y, Bend before, int bendCountHint);

  /** Moves the bend by the offset. */
  public abstract void moveBend(Bend bend, double dx, double dy);

  /** Appends a bend at (x, y). */
  public abstract Bend addBend(double x, double y);

  /** Computes the path into path and its end points into sp and tp; returns 0 if there is no path. */
  protected abstract byte calculatePath(Point2D sp, Point2D tp);

  /** Returns the minimum number of bends. */
  public abstract int getMinBendCount();

  /** Removes all bends but the minimum number. */
  public abstract void removeExtraBends();

  /** Returns the number of bends. */
  public int getBendCount() {
    return bends.size();
  }

  /** Returns the last bend, or null. */
  public Bend getLastBend() {
    return bends.lastCell() == null ? null : (Bend) bends.lastCell().getElement();
  }

  /** Clears the bends. */
  public void clearBends() {
    removeExtraBends();
  }

  /** Returns the mouse input editor provider, or null. */
  public MouseInputEditorProvider getMouseInputEditorProvider() {
    return null;
  }

  /** Handles an input event; the base realizer takes no input, a style's InputHandler does. */
  public void handleInput(RealizerInputEvent event) {
  }

  /** Called before the path is computed, to normalize the bends. */
  void normalize() {
  }

  /** Marks the path as invalid. */
  public void invalidatePath() {
    dirty = true;
  }

  /** Returns whether the path must be computed again. */
  public boolean isPathInvalid() {
    return dirty;
  }

  /** Computes the path. */
  public void updatePath() {
    normalize();
    path.reset();
    byte result = calculatePath(new Point2D.Double(), new Point2D.Double());
    state = result != 0 ? state | 2 : state & ~2;
    dirty = false;
  }

  private void validate() {
    if (isPathInvalid()) {
      updatePath();
    }
  }

  public y.I.Point getSourceOffset() {
    return sourceOffset;
  }

  public y.I.Point getTargetOffset() {
    return targetOffset;
  }

  public y.I.Point[] getBendPoints() {
    y.I.Point[] points = new y.I.Point[bends.size()];
    int i = 0;
    for (y.A.ListCell c = bends.firstCell(); c != null; c = c.getNext()) {
      Bend b = (Bend) c.getElement();
      points[i++] = new y.I.Point(b.x, b.y);
    }
    return points;
  }

  /** Sets the source point relative to the source node's centre. */
  public void setSourceOffset(y.I.Point offset) {
    sourceOffset = offset;
    invalidatePath();
  }

  /** Sets the target point relative to the target node's centre. */
  public void setTargetOffset(y.I.Point offset) {
    targetOffset = offset;
    invalidatePath();
  }

  /** Returns the edge, or null. */
  public y.A.Edge getEdge() {
    return edge;
  }

  void bind(y.A.Edge edge) {
    this.edge = edge;
    invalidatePath();
  }

  Diagram graph() {
    return edge != null && edge.getGraph() instanceof Diagram ? (Diagram) edge.getGraph() : null;
  }

  /** Returns the source node's realizer, or null. */
  public NodeRealizer getSourceRealizer() {
    Diagram g = graph();
    return g == null ? null : g.getRealizer(edge.getSource());
  }

  /** Returns the target node's realizer, or null. */
  public NodeRealizer getTargetRealizer() {
    Diagram g = graph();
    return g == null ? null : g.getRealizer(edge.getTarget());
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
    Diagram g = graph();
    if (g != null) {
      g.updateViews();
    }
  }

  /** Returns whether all bends belong to the bounds: when the edge is selected. */
  public boolean boundsIncludeAllBends() {
    return selected;
  }

  /** Adds the label. */
  public void addLabel(EdgeLabel label) {
    labels.add(label);
    label.realizer = this;
    label.invalidateGeometry();
  }

  /** Returns the number of labels. */
  public int labelCount() {
    return labels.size();
  }

  /** Returns the label at the index. */
  public EdgeLabel getLabel(int index) {
    return (EdgeLabel) labels.get(index);
  }

  /** Paints the edge. */
  public void paint(Graphics2D g) {
    if ((state & 1) == 0) {
      return;
    }
    validate();
    if ((state & 2) != 0) {
      paintEdge(g);
    }
  }

  /** Paints the line, the ends and the labels. */
  protected void paintEdge(Graphics2D g) {
    paintLine(g);
    paintSourceEnd(g);
    paintTargetEnd(g);
    paintLabels(g);
  }

  /** Paints the line. */
  protected void paintLine(Graphics2D g) {
    g.setColor(line);
    g.setStroke(lineType);
    g.draw(path);
  }

  /** Paints the source end; the source has no arrow. */
  protected void paintSourceEnd(Graphics2D g) {
  }

  /** Paints the target arrow. */
  protected void paintTargetEnd(Graphics2D g) {
    double[] p = points();
    int n = p.length;
    if (targetArrow && n >= 4) {
      double dx = p[n - 2] - p[n - 4], dy = p[n - 1] - p[n - 3];
      double len = Math.hypot(dx, dy);
      if (len > 0) {
        dx /= len;
        dy /= len;
        GeneralPath a = new GeneralPath();
        a.moveTo(p[n - 2], p[n - 1]);
        a.lineTo(p[n - 2] - 8 * dx + 4 * dy, p[n - 1] - 8 * dy - 4 * dx);
        a.lineTo(p[n - 2] - 8 * dx - 4 * dy, p[n - 1] - 8 * dy + 4 * dx);
        a.closePath();
        g.setColor(line);
        g.fill(a);
      }
    }
  }

  /** Paints the labels. */
  protected void paintLabels(Graphics2D g) {
    for (int i = 0; i < labels.size(); i++) {
      getLabel(i).paint(g);
    }
  }

  /** Paints the bends of a selected edge. */
  public void paintSelection(Graphics2D g) {
    if ((state & 1) == 0) {
      return;
    }
    validate();
    if ((state & 2) != 0 && shouldPaintSelected(this, g)) {
      g.setColor(Color.BLACK);
      for (y.A.ListCell c = bends.firstCell(); c != null; c = c.getNext()) {
        Bend b = (Bend) c.getElement();
        g.fill(new Rectangle2D.Double(b.x - TOLERANCE, b.y - TOLERANCE, 2 * TOLERANCE, 2 * TOLERANCE));
      }
    }
  }

  /** Returns whether the realizer is painted as selected in this context. */
  public static boolean shouldPaintSelected(EdgeRealizer r, Graphics2D g) {
    return r.selected && ViewRenderingHints.isSelectionPainted(g);
  }

  /** Returns the path's points as x, y pairs. */
  private double[] points() {
    validate();
    ArrayList list = new ArrayList();
    double[] c = new double[6];
    for (PathIterator it = path.getPathIterator(null, 1); !it.isDone(); it.next()) {
      if (it.currentSegment(c) != PathIterator.SEG_CLOSE) {
        list.add(c[0]);
        list.add(c[1]);
      }
    }
    double[] p = new double[list.size()];
    for (int i = 0; i < p.length; i++) {
      p[i] = ((Double) list.get(i)).doubleValue();
    }
    return p;
  }

  /** Adds the bounds of the path and the labels to the rectangle; a negative width means empty. */
  public void addBounds(Rectangle2D bounds) {
    validate();
    Rectangle2D b = path.getBounds2D();
    if (bounds.getWidth() < 0) {
      bounds.setFrame(b);
    } else {
      bounds.add(b);
    }
    for (int i = 0; i < labels.size(); i++) {
      Rectangle2D.Double r = new Rectangle2D.Double();
      y.I.Rectangle k = getLabel(i).getBounds();
      r.setFrame(k.getX(), k.getY(), k.getWidth(), k.getHeight());
      bounds.add(r);
    }
  }

  /** Returns whether the point lies on the path. */
  public boolean contains(double px, double py) {
    double[] p = points();
    for (int i = 2; i < p.length; i += 2) {
      if (Line2D.ptSegDist(p[i - 2], p[i - 1], p[i], p[i + 1], px, py) <= TOLERANCE) {
        return true;
      }
    }
    return false;
  }

  /** Returns 1 plus the index of the bend at the point, or 0 if there is none. */
  public int hitTest(double px, double py) {
    int i = 1;
    for (y.A.ListCell c = bends.firstCell(); c != null; c = c.getNext(), i++) {
      Bend b = (Bend) c.getElement();
      if (Math.abs(b.x - px) <= TOLERANCE && Math.abs(b.y - py) <= TOLERANCE) {
        return i;
      }
    }
    return 0;
  }

  /** Returns whether the path crosses the rectangle, or with completelyInside, lies in it. */
  public boolean intersects(Rectangle2D rect, boolean completelyInside) {
    double[] p = points();
    if (completelyInside) {
      return p.length > 0 && rect.contains(path.getBounds2D());
    }
    for (int i = 2; i < p.length; i += 2) {
      if (rect.intersectsLine(p[i - 2], p[i - 1], p[i], p[i + 1])) {
        return true;
      }
    }
    return false;
  }

  /** Writes the realizer. */
  public void write(ObjectOutputStream out) throws IOException {
    out.writeByte(0);
    out.writeInt(bends.size());
    for (y.A.ListCell c = bends.firstCell(); c != null; c = c.getNext()) {
      out.writeDouble(((Bend) c.getElement()).x);
      out.writeDouble(((Bend) c.getElement()).y);
    }
    out.writeDouble(sourceOffset.getX());
    out.writeDouble(sourceOffset.getY());
    out.writeDouble(targetOffset.getX());
    out.writeDouble(targetOffset.getY());
    out.writeObject(line);
    out.writeFloat(lineType.getLineWidth());
    out.writeBoolean(targetArrow);
    out.writeInt(labels.size());
    for (int i = 0; i < labels.size(); i++) {
      getLabel(i).write(out);
    }
  }

  /** Reads a realizer written by {@link #write(ObjectOutputStream)}. */
  public void read(ObjectInputStream in) throws IOException, ClassNotFoundException {
    if (in.readByte() != 0) {
      throw new y.H.UnsupportedVersionException();
    }
    bends.clear();
    for (int n = in.readInt(); n > 0; n--) {
      addBend(in.readDouble(), in.readDouble());
    }
    sourceOffset = new y.I.Point(in.readDouble(), in.readDouble());
    targetOffset = new y.I.Point(in.readDouble(), in.readDouble());
    line = (Color) in.readObject();
    lineType = new LineType(in.readFloat());
    targetArrow = in.readBoolean();
    labels.clear();
    for (int n = in.readInt(); n > 0; n--) {
      EdgeLabel label = new EdgeLabel();
      addLabel(label);
      label.read(in);
    }
    invalidatePath();
  }
}
