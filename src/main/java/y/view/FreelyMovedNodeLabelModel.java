package y.view;

/**
 * A node label model whose labels the label-move mode places freely, without candidates.
 */
public interface FreelyMovedNodeLabelModel extends y.G.NodeLabelModel {
}
