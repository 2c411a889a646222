/*
 * Checks that a Diagram's node listener sees a node once its realizer is set on creation, and
 * while it still belongs to the graph on removal. Also checks that ViewEvent sorts its subject
 * into node, edge, label or neither.
 */
package y.view;

import static org.junit.Assert.*;

import java.util.*;
import org.junit.Test;

public class GraphEventsTest {
  @Test
  public void nodeListenerHearsCreationAndRemoval() {
    Diagram g = new Diagram();
    List heard = new ArrayList();
    g.addNodeListener(new NodeListener() {
      public void nodeAdded(y.A.Node node) {
        // The realizer is already assigned when nodeAdded fires.
        heard.add("added " + (g.getRealizer(node) != null));
      }

      public void nodeRemoved(y.A.Node node) {
        // Removal is reported while the node still belongs to g; afterwards getGraph is null.
        heard.add("removed " + (node.getGraph() == g));
      }
    });
    y.A.Node n = g.createNode();
    g.removeNode(n);
    assertEquals(Arrays.asList("added true", "removed true"), heard);
    assertNull(n.getGraph());
  }

  @Test
  public void viewEventTellsNodeEdgeAndLabelApart() {
    Diagram g = new Diagram();
    y.A.Node n = g.createNode();
    y.A.Edge e = g.createEdge(n, n);
    Object[] values = {n, e, new NodeLabel(), new EdgeLabel(), new Bend(0, 0)};
    // Node and edge labels both count as "label"; a bend matches none of the three tests.
    String[] kinds = {"node", "edge", "label", "label", "none"};
    for (int i = 0; i < values.length; i++) {
      ViewEvent v = new ViewEvent(g, values[i]);
      assertSame(g, v.getView());
      String kind = v.isNode() ? "node" : v.isEdge() ? "edge" : v.isLabel() ? "label" : "none";
      assertEquals(kinds[i], kind);
    }
  }
}
