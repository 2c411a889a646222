package y.A;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.Iterator;
import org.junit.Test;

public class GraphTest {
  @Test
  public void removingANodeRemovesItsEdgesAndReconnectingMovesThem() {
    D g = new D();
    Y a = g.createNode(), b = g.createNode(), c = g.createNode();
    H ab = g.createEdge(a, b), loop = g.createEdge(b, b), bc = g.createEdge(b, c);
    assertEquals(4, b.Ď());
    assertTrue(loop.ę());
    g.changeEdge(bc, a, c);
    assertEquals(3, b.Ď());
    assertSame(a, bc.Ę());
    g.removeNode(b);
    assertEquals(1, g.ĉ());
    assertSame(bc, g.Ġ());
    assertNull(ab.Ĝ());
    assertNull(loop.Ĝ());
    assertEquals(1, a.Ď());
    E cursor = g.č();
    g.createNode();
    assertEquals(2, cursor.Ć());
  }

  @Test
  public void listCellsInsertAndRemove() {
    a list = new a();
    list.add("b");
    L first = list.insertAfter("a", null);
    list.insertBefore("c", null);
    list.insertAfter("x", list.cellOf("b"));
    assertEquals(Arrays.asList("a", "b", "x", "c"), Arrays.asList(list.toArray()));
    assertSame(first, list.Ƅ());
    list.remove("x");
    list.removeCell(list.lastCell());
    list.removeCell(list.Ƅ());
    assertEquals(Arrays.asList("b"), Arrays.asList(list.toArray()));
    assertNull(list.Ƅ().ă());
    Iterator it = list.iterator();
    it.next();
    it.remove();
    assertTrue(list.isEmpty() && list.Ƅ() == null && list.lastCell() == null);
  }
}
