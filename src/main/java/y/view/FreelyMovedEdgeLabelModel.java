package y.view;

/**
 * Marks an edge label model (a y.G.EdgeLabelModel) whose labels the label-move mode places freely, without
 * candidates.
 */
public interface FreelyMovedEdgeLabelModel {
}
