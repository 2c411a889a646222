package y.I;

import static org.junit.Assert.*;

import org.junit.Test;

public class LTest {
  @Test
  public void orientedRectangleGeometry() {
    L plain = new L(new M(10, 30), new I(20, 10));
    assertEquals(new M(20, 25), plain.ņ());
    M[] c = L.Ă(plain);
    assertEquals(new M(30, 30), c[1]);
    assertEquals(new M(10, 20), c[3]);
    assertEquals("[10.0, 20.0, 20.0 x 10.0]", plain.ā().toString());
    assertTrue(plain.ā(10, 20, true));
    assertFalse(plain.ā(10, 20, false));
    assertFalse(plain.ā(31, 25, true));
    L turned = new L(0, 0, 20, 10, 1, 0);
    assertEquals(new M(5, 10), turned.ņ());
    assertTrue(turned.ā(9, 19, false));
    assertFalse(turned.ā(-1, 5, true));
    assertEquals(20, turned.ā().Ķ(), 1e-9);
    assertTrue(L.ā(turned, new K(9, 19, 5, 5), 0));
    assertFalse(L.ā(turned, new K(11, 0, 5, 5), 0));
    assertTrue(L.ā(turned, new K(11, 0, 5, 5), 1.5));
    L moved = plain.Č(5, 5);
    moved.ć(new M(0, 0));
    assertEquals(new M(20, 25), plain.ņ());
    assertEquals(-10, moved.ľ(), 1e-9);
    assertEquals(5, moved.ł(), 1e-9);
    assertEquals(5, M.Ą(new M(0, 0), new M(3, 4)), 0);
  }
}
