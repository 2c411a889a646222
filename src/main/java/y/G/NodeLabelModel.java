package y.G;

/**
 * Places the labels of a node: a model parameter stands for one place.
 */
public interface NodeLabelModel {
  /** Returns the parameter whose place fits the given label box best. */
  Object getModelParameter(y.I.OrientedRectangle labelBounds, NodeLayout owner);

  /** Returns the parameter of a new label. */
  Object createDefaultParameter();

  /** Returns the label box for the parameter. */
  y.I.OrientedRectangle getLabelBounds(y.I.Size labelSize, NodeLayout owner, Object parameter);

  /** Returns the candidates (y.G.LabelCandidate) for the label. */
  y.A.ElementList getCandidates(LabelLayout label, NodeLayout owner);
}
