package y.view.A;

import y.A.Node;
import y.view.Diagram;
import y.view.EdgeRealizer;

/**
 * Updates the realizer of an edge in a {@link Diagram} after the edge
 * has been reconnected.
 */
public class EdgeReconnectHandler implements EdgeReconnectListener {

    /**
     * Called after an edge has been reconnected.
     */
    public void edgeReconnected(y.A.Edge e, boolean movedEdge, Node oldSource, Node oldTarget) {
        y.A.Graph graph = e.getGraph();
        if (graph == null || !(graph instanceof Diagram)) {
            return;
        }
        HierarchyManager hierarchy = HierarchyManager.getHierarchyManager(graph);
        boolean same = hierarchy.endsHaveSameParent(e);

        // src and trg are true when the edge now has a different source or target than before.
        boolean src = oldSource != e.getSource();
        boolean trg = oldTarget != e.getTarget();

        Diagram gr = (Diagram) graph;
        EdgeRealizer er = gr.getRealizer(e);

        gr.backupRealizers(new y.A.EdgeList(e).getEdges());

        // Only applies to an edge that was moved, for which hierarchy.endsHaveSameParent gives false and whose old
        // endpoints differ.
        if (!same && movedEdge && (oldSource != oldTarget)) {
            er.clearBends();
        }

        if (src) {
            er.setSourceOffset(y.I.Point.ORIGIN);
        }
        if (trg) {
            er.setTargetOffset(y.I.Point.ORIGIN);
        }
    }
}
