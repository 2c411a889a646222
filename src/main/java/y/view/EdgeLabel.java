package y.view;

import java.util.HashMap;
import java.util.Map;

/**
 * A label of an edge. Its model is a y.G.EdgeLabelModel: type 0 places it at one of three positions on the
 * edge, type 4 (y.G.FreeEdgeLabelModel) anywhere.
 */
public class EdgeLabel extends YLabel implements y.G.LabelLayout {
  /** Model type: three positions on the edge. */
  public static final byte MODEL_THREE_POS = 0;
  /** Model type: free. */
  public static final byte MODEL_FREE = 4;

  private static final Configuration parameters;

  static {
    Map m = new HashMap();
    m.put(Painter.class, DefaultPainter.INSTANCE);
    m.put(ContentSizer.class, DefaultPainter.INSTANCE);
    m.put(Sizer.class, DefaultPainter.INSTANCE);
    m.put(AlignmentProvider.class, new FixedAlignment((byte) 0));
    parameters = new Configuration(m, m, null);
  }

  EdgeRealizer realizer;
  private y.G.EdgeLabelModel model;
  private Object position;

  public EdgeLabel(String text) {
    setModelType(MODEL_THREE_POS);
    setText(text);
  }

  public EdgeLabel() {
    this("");
  }

  /** Returns a copy of this label. */
  public Object clone() {
    EdgeLabel r = new EdgeLabel();
    r.adoptValues(this);
    r.model = model;
    r.position = position;
    return r;
  }

  Configuration getParameters() {
    return parameters;
  }

  void notifyOwner() {
    Diagram g = realizer == null ? null : realizer.graph();
    if (g != null) {
      g.elementChanged(this);
    }
  }

  /** Returns the model. */
  public y.G.EdgeLabelModel getModel() {
    return model;
  }

  /** Sets the model. */
  public void setModel(y.G.EdgeLabelModel model) {
    this.model = model;
    modelTypeCode = model == null ? NodeLabel.MODEL_NONE : model instanceof y.G.FreeEdgeLabelModel ? MODEL_FREE
        : model.getClass() == y.G.EdgeLabelModel.class ? MODEL_THREE_POS : NodeLabel.MODEL_NONE;
    invalidateGeometry();
  }

  /** Returns the edge, or null. */
  public y.A.Edge getEdge() {
    return realizer == null ? null : realizer.getEdge();
  }

  /** Returns the edge's realizer, or null. */
  public EdgeRealizer getRealizer() {
    return realizer;
  }

  /** Changes the model to a new model of the type; a free label stays where it is. */
  public void setModelType(byte modelType) {
    if (modelType == MODEL_THREE_POS || modelType == MODEL_FREE) {
      y.I.OrientedRectangle box = bound() ? getOrientedBox() : null;
      model = modelType == MODEL_FREE ? new y.G.FreeEdgeLabelModel() : new y.G.EdgeLabelModel();
      modelTypeCode = modelType;
      position = box != null && modelType == MODEL_FREE ? getModelInfo(box) : model.createDefaultParameter();
      invalidateGeometry();
    } else if (modelType == NodeLabel.MODEL_NONE) {
      modelTypeCode = modelType;
      model = null;
    }
  }

  private boolean bound() {
    return realizer != null && realizer.getSourceRealizer() != null && model != null;
  }

  public Object getPosition() {
    return position;
  }

  public void setPosition(Object position) {
    this.position = position;
    invalidateGeometry();
  }

  public Object getModelInfo(y.I.OrientedRectangle labelBounds) {
    return bound() ? model.getModelParameter(labelBounds, realizer, realizer.getSourceRealizer(), realizer.getTargetRealizer()) : null;
  }

  /** The edge's nodes may have moved, so the geometry is computed anew each time. */
  public boolean isGeometryDirty() {
    return true;
  }

  public void updateGeometry() {
    if (bound()) {
      setRelativeBox(model.getLabelBounds(new y.I.Size(getWidth(), getHeight()), realizer, realizer.getSourceRealizer(), realizer.getTargetRealizer(), position));
    }
  }

  public y.I.OrientedRectangle getLayoutBox() {
    return getRelativeBox().createTranslated(0, 0);
  }
}
