/*
 * Checks by assertion how a graph counts degrees, reconnects and removes edges and keeps nodes in
 * a cursor, and how an element list inserts, removes and iterates its cells.
 */
package y.A;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Iterator;
import org.junit.Test;

public class GraphTest {
  @Test
  public void removingANodeRemovesItsEdgesAndReconnectingMovesThem() {
    Graph g = new Graph();
    Node a = g.createNode(), b = g.createNode(), c = g.createNode();
    Edge ab = g.createEdge(a, b), loop = g.createEdge(b, b), bc = g.createEdge(b, c);
    // The self loop counts twice: ab, loop and bc give 4, and moving bc's source to a leaves 3.
    assertEquals(4, b.getDegree());
    assertTrue(loop.isSelfLoop());
    g.changeEdge(bc, a, c);
    assertEquals(3, b.getDegree());
    assertSame(a, bc.getSource());
    g.removeNode(b);
    // Removing b drops ab and loop, so only bc is left and a's degree is 1.
    assertEquals(1, g.getEdgeCount());
    assertSame(bc, g.getFirstEdge());
    assertNull(ab.getGraph());
    assertNull(loop.getGraph());
    assertEquals(1, a.getDegree());
    NodeCursor cursor = g.getNodes();
    g.createNode();
    // The cursor was taken before the third node was made, so it still holds 2.
    assertEquals(2, cursor.size());
  }

  @Test
  public void listCellsInsertAndRemove() {
    ElementList list = new ElementList();
    list.add("b");
    ListCell first = list.insertAfter("a", null);
    list.insertBefore("c", null);
    list.insertAfter("x", list.cellOf("b"));
    // With a null cell, insertAfter puts at the head and insertBefore at the tail.
    assertEquals(Arrays.asList("a", "b", "x", "c"), Arrays.asList(list.toArray()));
    assertSame(first, list.firstCell());
    list.remove("x");
    list.removeCell(list.lastCell());
    list.removeCell(list.firstCell());
    assertEquals(Arrays.asList("b"), Arrays.asList(list.toArray()));
    assertNull(list.firstCell().getNext());
    Iterator it = list.iterator();
    it.next();
    it.remove();
    // Removing the only element through the iterator clears both head and tail.
    assertTrue(list.isEmpty() && list.firstCell() == null && list.lastCell() == null);
  }
}
