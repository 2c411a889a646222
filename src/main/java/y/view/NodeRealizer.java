package y.view;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/**
 * The visual of a node: a rectangle with fill and line colours, its labels and its ports.
 */
public abstract class NodeRealizer implements y.G.NodeLayout {
  /** Stays false. */
  static boolean guard;
  private static final double HOT_SPOT = 3;

  private double x;
  private double y;
  private double width = 30;
  private double height = 30;
  Color fill = new Color(0xFF, 0xCC, 0x00);
  Color fill2;
  Color line = Color.BLACK;
  LineType lineType = LineType.LINE_1;
  boolean selected;
  byte type;
  private final ArrayList labels = new ArrayList();
  private final ArrayList ports = new ArrayList();
  private final ArrayList portKeys = new ArrayList();
  private y.A.Node node;

  public NodeRealizer() {
  }

  /** Copies geometry, colours, labels and ports; a copied port keeps its key. */
  public NodeRealizer(NodeRealizer r) {
    x = r.x;
    y = r.y;
    width = r.width;
    height = r.height;
    fill = r.fill;
    fill2 = r.fill2;
    line = r.line;
    lineType = r.lineType;
    selected = r.selected;
    type = r.type;
    for (int i = 0; i < r.labels.size(); i++) {
      attach((NodeLabel) ((NodeLabel) r.labels.get(i)).clone());
    }
    for (int i = 0; i < r.ports.size(); i++) {
      NodePort p = ((NodePort) r.ports.get(i)).copy();
      ports.add(p);
      portKeys.add(r.portKeys.get(i));
      p.setRealizer(this);
    }
  }

  /** Returns a copy of the given realizer of this realizer's class. */
  public abstract NodeRealizer copyOf(NodeRealizer r);

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public double getWidth() {
    return width;
  }

  public double getHeight() {
    return height;
  }

  /** Returns the x coordinate of the centre. */
  public double getCenterX() {
    return x + width / 2;
  }

  /** Returns the y coordinate of the centre. */
  public double getCenterY() {
    return y + height / 2;
  }

  /** Sets the size; the upper-left corner stays. */
  public void setSize(double width, double height) {
    setFrame(x, y, width, height);
  }

  /** Sets the upper-left corner and the size. */
  public void setFrame(double x, double y, double width, double height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
    invalidateLabels();
    Diagram g = getGraph();
    if (g != null) {
      for (int pass = 0; pass < 2; pass++) {
        for (y.A.EdgeCursor c = pass == 0 ? node.getInEdges() : node.getOutEdges(); c.isValid(); c.next()) {
          g.getRealizer(c.getEdge()).invalidatePath();
        }
      }
    }
    notifyChanged();
    repaint();
  }

  /** Sets the frame. */
  public void setFrame(Rectangle2D frame) {
    setFrame(frame.getX(), frame.getY(), frame.getWidth(), frame.getHeight());
  }

  /** Returns the fill colour. */
  public Color getFillColor() {
    return fill;
  }

  /** Sets the fill colour; null paints no fill. */
  public void setFillColor(Color c) {
    fill = c;
    notifyChanged();
    repaint();
  }

  /** Returns the second fill colour, towards which the fill runs from top to bottom. */
  public Color getFillColor2() {
    return fill2;
  }

  /** Sets the second fill colour; null fills with one colour. */
  public void setFillColor2(Color c) {
    fill2 = c;
    notifyChanged();
    repaint();
  }

  /** Returns the line colour. */
  public Color getLineColor() {
    return line;
  }

  /** Sets the line colour; null paints no outline. */
  public void setLineColor(Color c) {
    line = c;
    notifyChanged();
    repaint();
  }

  /** Returns the line type. */
  public LineType getLineType() {
    return lineType;
  }

  /** Sets the line type. */
  public void setLineType(LineType lineType) {
    this.lineType = lineType;
    notifyChanged();
    repaint();
  }

  public boolean isSelected() {
    return selected;
  }

  /** Sets whether the realizer is selected. */
  public void setSelected(boolean selected) {
    this.selected = selected;
    repaint();
  }

  /** Returns the type. */
  public byte getType() {
    return type;
  }

  /** Sets the type. */
  public void setType(byte type) {
    this.type = type;
  }

  /** Returns the values of this realizer for z; the base realizer has none. */
  public y.A.ElementList getValue(double z) {
    return new y.A.ElementList();
  }

  /** Returns the number of labels. */
  public int getLabelCount() {
    return labels.size();
  }

  /** Returns the label at the index. */
  public NodeLabel getLabel(int index) {
    return (NodeLabel) labels.get(index);
  }

  /** Adds the label. */
  public void addLabel(NodeLabel label) {
    attach(label);
    repaint();
  }

  private void attach(NodeLabel label) {
    labels.add(label);
    label.setRealizer(this);
  }

  /** Removes the label. */
  public void removeLabel(NodeLabel label) {
    if (labels.remove(label)) {
      label.setRealizer(null);
      repaint();
    }
  }

  /** Returns the number of ports. */
  public int getPortCount() {
    return ports.size();
  }

  /** Returns the port at the index. */
  public NodePort getPort(int index) {
    return (NodePort) ports.get(index);
  }

  /** Returns an iterator over the ports. */
  public Iterator getPorts() {
    return Collections.unmodifiableList(new ArrayList(ports)).iterator();
  }

  /** Adds the port. */
  public void addPort(NodePort port) {
    ports.add(port);
    portKeys.add(new Object());
    port.setRealizer(this);
    repaint();
  }

  /** Removes the port. */
  public void removePort(NodePort port) {
    int i = ports.indexOf(port);
    if (i >= 0) {
      ports.remove(i);
      portKeys.remove(i);
      port.setRealizer(null);
      repaint();
    }
  }

  /** Returns the key of the port, which a copy of this realizer keeps for the port's copy. */
  public Object getPortKey(NodePort port) {
    int i = ports.indexOf(port);
    return i < 0 ? null : portKeys.get(i);
  }

  /** Returns the port with the key, or null. */
  public NodePort getPortByKey(Object key) {
    int i = portKeys.indexOf(key);
    return i < 0 ? null : (NodePort) ports.get(i);
  }

  /** Returns the node, or null. */
  public y.A.Node getNode() {
    return node;
  }

  void bind(y.A.Node node) {
    this.node = node;
  }

  /** Returns the node's graph, or null. */
  public Diagram getGraph() {
    return node != null && node.getGraph() instanceof Diagram ? (Diagram) node.getGraph() : null;
  }

  /** Returns whether the point lies in the node. */
  public boolean contains(double px, double py) {
    return px >= x && px <= x + width && py >= y && py <= y + height;
  }

  /** Returns the hot spot of a selected node at the point: 1 to 4 clockwise from the upper-left corner, else 0. */
  public byte getHotSpot(double px, double py) {
    if (selected) {
      double[] cx = {x, x + width, x + width, x};
      double[] cy = {y, y, y + height, y + height};
      for (int i = 0; i < 4; i++) {
        if (Math.abs(px - cx[i]) <= HOT_SPOT && Math.abs(py - cy[i]) <= HOT_SPOT) {
          return (byte) (i + 1);
        }
      }
    }
    return 0;
  }

  /**
   * Finds where the segment from (x1, y1) to (x2, y2), one end inside and one outside, crosses the
   * border, and stores it in result.
   */
  public boolean intersects(double x1, double y1, double x2, double y2, Point2D result) {
    boolean in1 = contains(x1, y1);
    if (in1 == contains(x2, y2)) {
      return false;
    }
    double ix = in1 ? x1 : x2, iy = in1 ? y1 : y2, ox = in1 ? x2 : x1, oy = in1 ? y2 : y1;
    for (int i = 0; i < 40; i++) {
      double mx = (ix + ox) / 2, my = (iy + oy) / 2;
      if (contains(mx, my)) {
        ix = mx;
        iy = my;
      } else {
        ox = mx;
        oy = my;
      }
    }
    result.setLocation(ix, iy);
    return true;
  }

  /** Adds the bounds of the node and its labels to the rectangle; a negative width means empty. */
  public void addBounds(Rectangle2D bounds) {
    if (bounds.getWidth() < 0) {
      bounds.setFrame(x, y, width, height);
    } else {
      bounds.add(new Rectangle2D.Double(x, y, width, height));
    }
    for (int i = 0; i < labels.size(); i++) {
      getLabel(i).expandBounds(bounds);
    }
  }

  /** Paints the realizer. */
  public void paint(Graphics2D g) {
    if (shouldPaintSelected(this, g)) {
      paintSelection(g);
    }
    paintNode(g);
    if (shouldPaintPorts(g, false)) {
      paintPorts(g);
    }
    if (shouldPaintLabels(g, false)) {
      paintLabels(g);
    }
  }

  /** Returns whether the realizer is painted as selected in this context. */
  public static boolean shouldPaintSelected(NodeRealizer r, Graphics2D g) {
    return r.selected && ViewRenderingHints.isSelectionPainted(g);
  }

  /** Paints the hot spots of a selected node. */
  public void paintSelection(Graphics2D g) {
    g.setColor(Color.BLACK);
    double s = 2 * HOT_SPOT;
    g.fill(new Rectangle2D.Double(x - HOT_SPOT, y - HOT_SPOT, s, s));
    g.fill(new Rectangle2D.Double(x + width - HOT_SPOT, y - HOT_SPOT, s, s));
    g.fill(new Rectangle2D.Double(x + width - HOT_SPOT, y + height - HOT_SPOT, s, s));
    g.fill(new Rectangle2D.Double(x - HOT_SPOT, y + height - HOT_SPOT, s, s));
  }

  /** Paints the node's body: background, then foreground. */
  public void paintNode(Graphics2D g) {
    paintBackground(g);
    paintForeground(g);
  }

  /** Paints the background: the fill. */
  public void paintBackground(Graphics2D g) {
    if (fill != null) {
      g.setPaint(fill2 == null ? fill : new GradientPaint((float) x, (float) y, fill, (float) x, (float) (y + height), fill2));
      g.fill(new Rectangle2D.Double(x, y, width, height));
    }
  }

  /** Paints the foreground: the outline. */
  public void paintForeground(Graphics2D g) {
    if (line != null) {
      g.setColor(line);
      g.setStroke(lineType);
      g.draw(new Rectangle2D.Double(x, y, width, height));
    }
  }

  /** Returns whether the ports are painted; not when painting sloppily. */
  public boolean shouldPaintPorts(Graphics2D g, boolean sloppy) {
    return !sloppy && !ports.isEmpty();
  }

  /** Paints the ports. */
  public void paintPorts(Graphics2D g) {
    for (int i = 0; i < ports.size(); i++) {
      getPort(i).paint(g);
    }
  }

  /** Returns whether the labels are painted; not when painting sloppily. */
  public boolean shouldPaintLabels(Graphics2D g, boolean sloppy) {
    return !sloppy && !labels.isEmpty();
  }

  /** Paints the labels. */
  public void paintLabels(Graphics2D g) {
    for (int i = 0; i < labels.size(); i++) {
      getLabel(i).paint(g);
    }
  }

  /** Called after the realizer changed. */
  protected void notifyChanged() {
  }

  /** Called when a label's size became invalid. */
  protected void notifyLabelSizeChanged(NodeLabel label) {
  }

  /** Called once the realizer is set for a node. */
  void initialize() {
  }

  /** Returns the mouse input editor provider, or null. */
  public MouseInputEditorProvider getMouseInputEditorProvider() {
    return null;
  }

  /** Returns the size constraints, or null. */
  public SizeConstraintProvider getSizeConstraintProvider() {
    return null;
  }

  /** Invalidates the labels' geometry. */
  public void invalidateLabels() {
    for (int i = 0; i < labels.size(); i++) {
      getLabel(i).invalidateGeometry();
    }
  }

  /** Repaints the views of the node's graph. */
  public void repaint() {
    Diagram g = getGraph();
    if (g != null) {
      g.updateViews();
    }
  }

  /** Writes the realizer. */
  public void write(ObjectOutputStream out) throws IOException {
    out.writeByte(0);
    out.writeDouble(x);
    out.writeDouble(y);
    out.writeDouble(width);
    out.writeDouble(height);
    out.writeObject(fill);
    out.writeObject(fill2);
    out.writeObject(line);
    out.writeFloat(lineType.getLineWidth());
    out.writeBoolean(selected);
    out.writeByte(type);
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
    x = in.readDouble();
    y = in.readDouble();
    width = in.readDouble();
    height = in.readDouble();
    fill = (Color) in.readObject();
    fill2 = (Color) in.readObject();
    line = (Color) in.readObject();
    lineType = new LineType(in.readFloat());
    selected = in.readBoolean();
    type = in.readByte();
    while (!labels.isEmpty()) {
      removeLabel(getLabel(0));
    }
    for (int n = in.readInt(); n > 0; n--) {
      NodeLabel label = new NodeLabel();
      attach(label);
      label.read(in);
    }
  }
}
