package y.view;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.LineMetrics;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Base class of labels: text, size, box, colours, model type and the handlers (painter, sizer)
 * of the label's configuration.
 */
public abstract class YLabel {
  private static final FontRenderContext FRC = new FontRenderContext(null, true, true);

  /** The label width. */
  double labelWidth;
  /** The label height. */
  double labelHeight;
  /** The model type. */
  byte modelTypeCode = NodeLabel.MODEL_NONE;
  /** The label box relative to the owner. */
  y.I.OrientedRectangle relativeBox = new y.I.OrientedRectangle(0, 0, 0, 0, 0, -1);
  /** The line colour, or null for no line. */
  Color lineColor;
  /** Whether the label is painted. */
  boolean visible = true;
  /** The auto-size policy: 0 none, 1 width, 2 height, 3 both from the owner. */
  byte autoSizePolicy;
  /** The measured content height. */
  double contentHeight;
  /** The measured content width. */
  double contentWidth;
  /** The position code. */
  byte positionCode;
  /** Whether the size must be measured again. */
  boolean sizeDirty = true;
  /** The fill colour, or null for no fill. */
  Color fillColor;

  Font font = new Font("Dialog", Font.PLAIN, 12);
  Color textColor = Color.BLACK;
  private String text = "";
  private boolean selected;
  private boolean geometryDirty = true;
  private Configuration configuration;

  /** Returns the handlers of labels that have no configuration of their own. */
  abstract Configuration getParameters();

  /** Tells the owner's graph that this label changed. */
  abstract void notifyOwner();

  /** Returns the label box in world coordinates. */
  public abstract y.I.OrientedRectangle getLayoutBox();

  /** Computes the label box from the model. */
  public abstract void updateGeometry();

  /** Changes the model to a new model of the given type. */
  public abstract void setModelType(byte modelType);

  /** Returns the model parameter. */
  public abstract Object getPosition();

  /** Sets the model parameter. */
  public abstract void setPosition(Object position);

  /** Returns the model parameter that fits the given label box best. */
  public abstract Object getModelInfo(y.I.OrientedRectangle labelBounds);

  /** Sets the auto-size policy. */
  public void setAutoSizePolicy(byte policy) {
    autoSizePolicy = policy;
    invalidateSize();
  }

  /** Sets the text. */
  public void setText(String text) {
    this.text = text;
    invalidateSize();
  }

  /** Returns the text. */
  public String getText() {
    return text;
  }

  /** Adopts the text, appearance, configuration and model type of the other label. */
  public void adoptValues(YLabel other) {
    text = other.text;
    font = other.font;
    textColor = other.textColor;
    fillColor = other.fillColor;
    lineColor = other.lineColor;
    visible = other.visible;
    autoSizePolicy = other.autoSizePolicy;
    configuration = other.configuration;
    setModelType(other.modelTypeCode);
    invalidateSize();
  }

  /** Sets the fill colour, or null for no fill. */
  public void setFillColor(Color color) {
    fillColor = color;
    notifyOwner();
  }

  /** Sets the line colour, or null for no line. */
  public void setLineColor(Color color) {
    lineColor = color;
    notifyOwner();
  }

  /** Returns the model type. */
  public byte getModelType() {
    return modelTypeCode;
  }

  /** Moves a free label to the given offset; here the geometry becomes invalid. */
  public void setFreeOffset(double x, double y) {
    invalidateGeometry();
  }

  /** Marks the geometry as invalid. */
  public void invalidateGeometry() {
    geometryDirty = true;
    notifyOwner();
  }

  /** Marks the size as invalid. */
  public void invalidateSize() {
    sizeDirty = true;
    geometryDirty = true;
    notifyOwner();
  }

  /** Returns whether the geometry must be computed again. */
  public boolean isGeometryDirty() {
    return geometryDirty;
  }

  /** Returns whether the size must be measured again. */
  public boolean isSizeDirty() {
    return sizeDirty;
  }

  /** Returns the width. */
  public double getWidth() {
    return labelWidth;
  }

  /** Returns the height. */
  public double getHeight() {
    return labelHeight;
  }

  /** Sets the size. */
  public void setSize(double width, double height) {
    labelWidth = width;
    labelHeight = height;
    geometryDirty = true;
  }

  /** Sets the label box relative to the owner. */
  public void setRelativeBox(y.I.OrientedRectangle box) {
    relativeBox = box;
    geometryDirty = false;
  }

  /** Returns the current label box relative to the owner. */
  public y.I.OrientedRectangle getRelativeBox() {
    if (isSizeDirty()) {
      updateSize();
    }
    if (isGeometryDirty()) {
      updateGeometry();
    }
    return relativeBox;
  }

  /** Measures the label with its sizer. */
  public void updateSize() {
    ((Sizer) handler(Sizer.class)).updateSize(this, FRC);
    sizeDirty = false;
  }

  /** Returns the label box in world coordinates. */
  public y.I.OrientedRectangle getOrientedBox() {
    return getLayoutBox();
  }

  /** Returns the bounding box in world coordinates. */
  public y.I.Rectangle getBounds() {
    return getOrientedBox().getBounds();
  }

  /** Paints the label with its painter. */
  public void paint(Graphics2D g) {
    ((Painter) handler(Painter.class)).paint(this, g);
  }

  /** Paints the box and the content into the rectangle (x, y, w, h). */
  public void paint(Graphics2D g, double x, double y, double w, double h) {
    Painter painter = (Painter) handler(Painter.class);
    painter.paintBox(this, g, x, y, w, h);
    painter.paintContent(this, g, x, y, w, h);
  }

  /** Returns whether the point lies in the label. */
  public boolean contains(double x, double y) {
    return ((Sizer) handler(Sizer.class)).contains(this, x, y);
  }

  /** Returns whether the label is painted as selected in this context. */
  public static boolean isPaintedSelected(YLabel label, Graphics2D g) {
    return label.selected && ViewRenderingHints.isSelectionPainted(g);
  }

  public boolean isSelected() {
    return selected;
  }

  public void setSelected(boolean selected) {
    this.selected = selected;
    notifyOwner();
  }

  /** Returns the handler of the given type from the label's configuration. */
  Object handler(Class type) {
    return (configuration != null ? configuration : getParameters()).lookup(type);
  }

  /** Writes the label, with the name of its configuration or null. */
  public void write(ObjectOutputStream out) throws IOException {
    out.writeByte(1);
    out.writeUTF(text);
    out.writeObject(font);
    out.writeObject(textColor);
    out.writeObject(fillColor);
    out.writeObject(lineColor);
    out.writeBoolean(visible);
    out.writeByte(autoSizePolicy);
    out.writeByte(modelTypeCode);
    Object p = getPosition();
    out.writeObject(p instanceof Serializable ? p : null);
    out.writeObject(configuration == null ? null : configuration.name);
  }

  /** Reads a label written by {@link #write(ObjectOutputStream)}. */
  public void read(ObjectInputStream in) throws IOException, ClassNotFoundException {
    byte version = in.readByte();
    if (version != 0 && version != 1) {
      throw new y.H.UnsupportedVersionException();
    }
    text = in.readUTF();
    font = (Font) in.readObject();
    textColor = (Color) in.readObject();
    fillColor = (Color) in.readObject();
    lineColor = (Color) in.readObject();
    visible = in.readBoolean();
    autoSizePolicy = in.readByte();
    setModelType(in.readByte());
    Object p = in.readObject();
    if (p != null) {
      setPosition(p);
    }
    if (version == 1) {
      String name = (String) in.readObject();
      if (name != null) {
        NodeLabel.registry().setConfiguration(this, name);
      } else {
        configuration = null;
      }
    }
    invalidateSize();
  }

  /** Gives the text alignment of a label: 0 centred, 1 left, 2 right. */
  public interface AlignmentProvider {
    byte getAlignment(YLabel label);
  }

  /** Paints labels. Bounds are label-local: the anchor is the origin and the box spans y in [-height, 0]. */
  public interface Painter {
    /** Paints the label. */
    void paint(YLabel label, Graphics2D g);

    /** Paints the box (fill, line, selection) into (x, y, w, h). */
    void paintBox(YLabel label, Graphics2D g, double x, double y, double w, double h);

    /** Paints the content (the text) into (x, y, w, h). */
    void paintContent(YLabel label, Graphics2D g, double x, double y, double w, double h);

    /** Returns the box. */
    y.I.OrientedRectangle getBox(YLabel label);

    /** Returns the content's box. */
    y.I.OrientedRectangle getContentBox(YLabel label);
  }

  /** Measures the content of a label into its content width and height. */
  public interface ContentSizer {
    void updateSize(YLabel label, FontRenderContext frc);
  }

  /** Sizes labels and tests points against them. */
  public interface Sizer {
    /** Measures the label and sets its size. */
    void updateSize(YLabel label, FontRenderContext frc);

    /** Returns whether the point lies in the label. */
    boolean contains(YLabel label, double x, double y);
  }

  /** A fixed text alignment. */
  public static class FixedAlignment implements AlignmentProvider {
    private final byte alignment;

    public FixedAlignment(byte alignment) {
      this.alignment = alignment;
    }

    public byte getAlignment(YLabel label) {
      return alignment;
    }
  }

  /** A label configuration: handlers by type, then the fallbacks for the types it lacks. */
  public static class Configuration {
    private final Map handlers;
    private final Map fallbacks;
    private final String name;

    public Configuration(Map handlers, Map fallbacks, String name) {
      this.handlers = handlers;
      this.fallbacks = fallbacks;
      this.name = name;
    }

    Object lookup(Class type) {
      Object h = handlers.get(type);
      if (h == null) {
        h = fallbacks.get(type);
      }
      if (h == null) {
        throw new IllegalStateException("No " + type.getName() + " in label configuration " + name);
      }
      return h;
    }
  }

  /** Registers label configurations by name and applies them to labels. */
  public static class Registry {
    private final Map defaults;
    private final Map configurations = new HashMap();

    /** Creates a registry whose configurations fall back to the given handlers. */
    public Registry(Map defaults) {
      this.defaults = defaults;
    }

    /** Registers the handlers under the name. */
    public void register(String name, Map handlers) {
      configurations.put(name, handlers);
    }

    /** Applies the named configuration to the label. */
    public void setConfiguration(YLabel label, String name) {
      Map handlers = (Map) configurations.get(name);
      if (handlers == null) {
        throw new IllegalArgumentException("Label configuration does not exist: \"" + name + "\"");
      }
      label.configuration = new Configuration(handlers, defaults, name);
      label.invalidateSize();
    }
  }

  /** The default painter and sizer: a label just large enough for its text. */
  public static class DefaultPainter extends LabelPainterBase implements ContentSizer, Sizer {
    /** The shared instance. */
    public static final DefaultPainter INSTANCE = new DefaultPainter();
    static final double INSET = 2;

    /** Measures the text into the label's content width and height. */
    void measure(YLabel label, FontRenderContext frc) {
      String[] lines = label.text.split("\n", -1);
      double w = 0;
      for (int i = 0; i < lines.length; i++) {
        w = Math.max(w, label.font.getStringBounds(lines[i], frc).getWidth());
      }
      LineMetrics lm = label.font.getLineMetrics("X", frc);
      label.contentWidth = w + 2 * INSET;
      label.contentHeight = lines.length * lm.getHeight() + 2 * INSET;
    }

    public void updateSize(YLabel label, FontRenderContext frc) {
      measure(label, frc);
      label.setSize(label.contentWidth, label.contentHeight);
    }

    public boolean contains(YLabel label, double x, double y) {
      return label.getOrientedBox().contains(x, y, true);
    }

    public y.I.OrientedRectangle getBox(YLabel label) {
      return new y.I.OrientedRectangle(0, 0, label.labelWidth, label.labelHeight, 0, -1);
    }

    public y.I.OrientedRectangle getContentBox(YLabel label) {
      return new y.I.OrientedRectangle((label.labelWidth - label.contentWidth) / 2, -(label.labelHeight - label.contentHeight) / 2, label.contentWidth, label.contentHeight, 0, -1);
    }

    public void paintContent(YLabel label, Graphics2D g, double x, double y, double w, double h) {
      String[] lines = label.text.split("\n", -1);
      LineMetrics lm = label.font.getLineMetrics("X", g.getFontRenderContext());
      byte align = ((AlignmentProvider) label.handler(AlignmentProvider.class)).getAlignment(label);
      g.setFont(label.font);
      g.setColor(label.textColor);
      double top = y + (h - lines.length * lm.getHeight()) / 2 + lm.getAscent();
      for (int i = 0; i < lines.length; i++) {
        double lw = label.font.getStringBounds(lines[i], g.getFontRenderContext()).getWidth();
        double lx = align == 1 ? x + INSET : align == 2 ? x + w - INSET - lw : x + (w - lw) / 2;
        g.drawString(lines[i], (float) lx, (float) (top + i * lm.getHeight()));
      }
    }
  }

  /** A painter that crops the text to the label box, for labels sized by their owner. */
  public static class CroppingPainter extends DefaultPainter {
    /** The shared instance. */
    public static final CroppingPainter INSTANCE = new CroppingPainter();

    /** Measures the text unless the policy takes both width and height from the owner. */
    public void measure(YLabel label, FontRenderContext frc, byte policy) {
      if (policy != 3) {
        measure(label, frc);
      }
    }

    public void paintContent(YLabel label, Graphics2D g, double x, double y, double w, double h) {
      Shape clip = g.getClip();
      g.clip(new java.awt.geom.Rectangle2D.Double(x, y, w, h));
      super.paintContent(label, g, x, y, w, h);
      g.setClip(clip);
    }
  }
}
