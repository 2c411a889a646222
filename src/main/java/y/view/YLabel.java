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
  double ā;
  /** The label height. */
  double Ą;
  /** The model type. */
  byte ą = NodeLabel.MODEL_NONE;
  /** The label box relative to the owner. */
  y.I.OrientedRectangle ĉ = new y.I.OrientedRectangle(0, 0, 0, 0, 0, -1);
  /** The line colour, or null for no line. */
  Color Č;
  /** Whether the label is painted. */
  boolean Ę = true;
  /** The auto-size policy: 0 none, 1 width, 2 height, 3 both from the owner. */
  byte ę;
  /** The measured content height. */
  double Ĝ;
  /** The measured content width. */
  double ī;
  /** The position code. */
  byte ğ;
  /** Whether the size must be measured again. */
  boolean Ĥ = true;
  /** The fill colour, or null for no fill. */
  Color ĩ;

  Font font = new Font("Dialog", Font.PLAIN, 12);
  Color textColor = Color.BLACK;
  private String text = "";
  private boolean selected;
  private boolean geometryDirty = true;
  private G configuration;

  /** Returns the handlers of labels that have no configuration of their own. */
  abstract G getParameters();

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
  public void ć(byte policy) {
    ę = policy;
    Ģ();
  }

  /** Sets the text. */
  public void Ă(String text) {
    this.text = text;
    Ģ();
  }

  /** Returns the text. */
  public String ě() {
    return text;
  }

  /** Adopts the text, appearance, configuration and model type of the other label. */
  public void ā(YLabel other) {
    text = other.text;
    font = other.font;
    textColor = other.textColor;
    ĩ = other.ĩ;
    Č = other.Č;
    Ę = other.Ę;
    ę = other.ę;
    configuration = other.configuration;
    setModelType(other.ą);
    Ģ();
  }

  /** Sets the fill colour, or null for no fill. */
  public void setFillColor(Color color) {
    ĩ = color;
    notifyOwner();
  }

  /** Sets the line colour, or null for no line. */
  public void setLineColor(Color color) {
    Č = color;
    notifyOwner();
  }

  /** Returns the model type. */
  public byte ģ() {
    return ą;
  }

  /** Moves a free label to the given offset; here the geometry becomes invalid. */
  public void Ą(double x, double y) {
    İ();
  }

  /** Marks the geometry as invalid. */
  public void İ() {
    geometryDirty = true;
    notifyOwner();
  }

  /** Marks the size as invalid. */
  public void Ģ() {
    Ĥ = true;
    geometryDirty = true;
    notifyOwner();
  }

  /** Returns whether the geometry must be computed again. */
  public boolean Ĥ() {
    return geometryDirty;
  }

  /** Returns whether the size must be measured again. */
  public boolean Ĩ() {
    return Ĥ;
  }

  /** Returns the width. */
  public double Ĝ() {
    return ā;
  }

  /** Returns the height. */
  public double ď() {
    return Ą;
  }

  /** Sets the size. */
  public void ă(double width, double height) {
    ā = width;
    Ą = height;
    geometryDirty = true;
  }

  /** Sets the label box relative to the owner. */
  public void Ą(y.I.OrientedRectangle box) {
    ĉ = box;
    geometryDirty = false;
  }

  /** Returns the current label box relative to the owner. */
  public y.I.OrientedRectangle Ć() {
    if (Ĩ()) {
      Č();
    }
    if (Ĥ()) {
      updateGeometry();
    }
    return ĉ;
  }

  /** Measures the label with its sizer. */
  public void Č() {
    ((I) handler(I.class)).ā(this, FRC);
    Ĥ = false;
  }

  /** Returns the label box in world coordinates. */
  public y.I.OrientedRectangle ē() {
    return getLayoutBox();
  }

  /** Returns the bounding box in world coordinates. */
  public y.I.Rectangle getBounds() {
    return ē().getBounds();
  }

  /** Paints the label with its painter. */
  public void paint(Graphics2D g) {
    ((C) handler(C.class)).ā(this, g);
  }

  /** Paints the box and the content into the rectangle (x, y, w, h). */
  public void ă(Graphics2D g, double x, double y, double w, double h) {
    C painter = (C) handler(C.class);
    painter.ā(this, g, x, y, w, h);
    painter.Ă(this, g, x, y, w, h);
  }

  /** Returns whether the point lies in the label. */
  public boolean contains(double x, double y) {
    return ((I) handler(I.class)).ā(this, x, y);
  }

  /** Returns whether the label is painted as selected in this context. */
  public static boolean ā(YLabel label, Graphics2D g) {
    return label.selected && ZB.ą(g);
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
  public void ā(ObjectOutputStream out) throws IOException {
    out.writeByte(1);
    out.writeUTF(text);
    out.writeObject(font);
    out.writeObject(textColor);
    out.writeObject(ĩ);
    out.writeObject(Č);
    out.writeBoolean(Ę);
    out.writeByte(ę);
    out.writeByte(ą);
    Object p = getPosition();
    out.writeObject(p instanceof Serializable ? p : null);
    out.writeObject(configuration == null ? null : configuration.name);
  }

  /** Reads a label written by {@link #ā(ObjectOutputStream)}. */
  public void ă(ObjectInputStream in) throws IOException, ClassNotFoundException {
    byte version = in.readByte();
    if (version != 0 && version != 1) {
      throw new y.H.UnsupportedVersionException();
    }
    text = in.readUTF();
    font = (Font) in.readObject();
    textColor = (Color) in.readObject();
    ĩ = (Color) in.readObject();
    Č = (Color) in.readObject();
    Ę = in.readBoolean();
    ę = in.readByte();
    setModelType(in.readByte());
    Object p = in.readObject();
    if (p != null) {
      setPosition(p);
    }
    if (version == 1) {
      String name = (String) in.readObject();
      if (name != null) {
        NodeLabel.registry().ā(this, name);
      } else {
        configuration = null;
      }
    }
    Ģ();
  }

  /** Gives the text alignment of a label: 0 centred, 1 left, 2 right. */
  public interface B {
    byte ā(YLabel label);
  }

  /** Paints labels. Bounds are label-local: the anchor is the origin and the box spans y in [-height, 0]. */
  public interface C {
    /** Paints the label. */
    void ā(YLabel label, Graphics2D g);

    /** Paints the box (fill, line, selection) into (x, y, w, h). */
    void ā(YLabel label, Graphics2D g, double x, double y, double w, double h);

    /** Paints the content (the text) into (x, y, w, h). */
    void Ă(YLabel label, Graphics2D g, double x, double y, double w, double h);

    /** Returns the box. */
    y.I.OrientedRectangle ā(YLabel label);

    /** Returns the content's box. */
    y.I.OrientedRectangle Ă(YLabel label);
  }

  /** Measures the content of a label into its content width and height. */
  public interface H {
    void ā(YLabel label, FontRenderContext frc);
  }

  /** Sizes labels and tests points against them. */
  public interface I {
    /** Measures the label and sets its size. */
    void ā(YLabel label, FontRenderContext frc);

    /** Returns whether the point lies in the label. */
    boolean ā(YLabel label, double x, double y);
  }

  /** A fixed text alignment. */
  public static class M implements B {
    private final byte alignment;

    public M(byte alignment) {
      this.alignment = alignment;
    }

    public byte ā(YLabel label) {
      return alignment;
    }
  }

  /** A label configuration: handlers by type, then the fallbacks for the types it lacks. */
  public static class G {
    private final Map handlers;
    private final Map fallbacks;
    private final String name;

    public G(Map handlers, Map fallbacks, String name) {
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
  public static class A {
    private final Map defaults;
    private final Map configurations = new HashMap();

    /** Creates a registry whose configurations fall back to the given handlers. */
    public A(Map defaults) {
      this.defaults = defaults;
    }

    /** Registers the handlers under the name. */
    public void ā(String name, Map handlers) {
      configurations.put(name, handlers);
    }

    /** Applies the named configuration to the label. */
    public void ā(YLabel label, String name) {
      Map handlers = (Map) configurations.get(name);
      if (handlers == null) {
        throw new IllegalArgumentException("Label configuration does not exist: \"" + name + "\"");
      }
      label.configuration = new G(handlers, defaults, name);
      label.Ģ();
    }
  }

  /** The default painter and sizer: a label just large enough for its text. */
  public static class F extends LabelPainterBase implements H, I {
    /** The shared instance. */
    public static final F ą = new F();
    static final double INSET = 2;

    /** Measures the text into the label's content width and height. */
    void measure(YLabel label, FontRenderContext frc) {
      String[] lines = label.text.split("\n", -1);
      double w = 0;
      for (int i = 0; i < lines.length; i++) {
        w = Math.max(w, label.font.getStringBounds(lines[i], frc).getWidth());
      }
      LineMetrics lm = label.font.getLineMetrics("X", frc);
      label.ī = w + 2 * INSET;
      label.Ĝ = lines.length * lm.getHeight() + 2 * INSET;
    }

    public void ā(YLabel label, FontRenderContext frc) {
      measure(label, frc);
      label.ă(label.ī, label.Ĝ);
    }

    public boolean ā(YLabel label, double x, double y) {
      return label.ē().contains(x, y, true);
    }

    public y.I.OrientedRectangle ā(YLabel label) {
      return new y.I.OrientedRectangle(0, 0, label.ā, label.Ą, 0, -1);
    }

    public y.I.OrientedRectangle Ă(YLabel label) {
      return new y.I.OrientedRectangle((label.ā - label.ī) / 2, -(label.Ą - label.Ĝ) / 2, label.ī, label.Ĝ, 0, -1);
    }

    public void Ă(YLabel label, Graphics2D g, double x, double y, double w, double h) {
      String[] lines = label.text.split("\n", -1);
      LineMetrics lm = label.font.getLineMetrics("X", g.getFontRenderContext());
      byte align = ((B) label.handler(B.class)).ā(label);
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
  public static class E extends F {
    /** The shared instance. */
    public static final E Ą = new E();

    /** Measures the text unless the policy takes both width and height from the owner. */
    public void ā(YLabel label, FontRenderContext frc, byte policy) {
      if (policy != 3) {
        measure(label, frc);
      }
    }

    public void Ă(YLabel label, Graphics2D g, double x, double y, double w, double h) {
      Shape clip = g.getClip();
      g.clip(new java.awt.geom.Rectangle2D.Double(x, y, w, h));
      super.Ă(label, g, x, y, w, h);
      g.setClip(clip);
    }
  }
}
