package y.view.A;

import y.A.Node;
import y.view.DA;
import y.view.EdgeRealizer;

/**
 * Updates the realizer of an edge in a {@link DA} after the edge
 * has been reconnected.
 */
public class EdgeReconnectHandler implements F {

    /**
     * Called after an edge has been reconnected.
     */
    public void ā(y.A.Edge e, boolean movedEdge, Node oldSource, Node oldTarget) {
        y.A.Graph graph = e.getGraph();
        if (graph == null || !(graph instanceof DA)) {
            return;
        }
        A b = A.ą(graph);
        boolean same = b.ć(e);

        // src and trg are true when the edge now has a different source or target than before.
        boolean src = oldSource != e.getSource();
        boolean trg = oldTarget != e.getTarget();

        DA gr = (DA) graph;
        EdgeRealizer er = gr.Ę(e);

        gr.ā(new y.A.EdgeList(e).getEdges());

        // Only applies to an edge that was moved, for which b.ć gives false and whose old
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
