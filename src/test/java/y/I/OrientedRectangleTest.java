/*
 * Checks the geometry of oriented rectangles: centre, corners, bounds, containment with and
 * without the border, intersection with a tolerance, and copying.
 */
package y.I;

import static org.junit.Assert.*;

import org.junit.Test;

public class OrientedRectangleTest {
  @Test
  public void orientedRectangleGeometry() {
    // The anchor is the lower left corner and the box grows upward, so 20x10 at (10,30) spans y 20
    // to 30 with centre (20,25).
    OrientedRectangle plain = new OrientedRectangle(new Point(10, 30), new Size(20, 10));
    assertEquals(new Point(20, 25), plain.getCenter());
    Point[] c = OrientedRectangle.getCorners(plain);
    assertEquals(new Point(30, 30), c[1]);
    assertEquals(new Point(10, 20), c[3]);
    assertEquals("[10.0, 20.0, 20.0 x 10.0]", plain.getBounds().toString());
    assertTrue(plain.contains(10, 20, true));
    assertFalse(plain.contains(10, 20, false));
    assertFalse(plain.contains(31, 25, true));
    // Up vector (1,0) lays the height along x and the width along y, giving centre (5,10) and
    // bounds 20 high.
    OrientedRectangle turned = new OrientedRectangle(0, 0, 20, 10, 1, 0);
    assertEquals(new Point(5, 10), turned.getCenter());
    assertTrue(turned.contains(9, 19, false));
    assertFalse(turned.contains(-1, 5, true));
    assertEquals(20, turned.getBounds().getHeight(), 1e-9);
    assertTrue(OrientedRectangle.intersects(turned, new Rectangle(9, 19, 5, 5), 0));
    // This rectangle starts 1 past the box's edge at x 10, so only a tolerance above 1 makes them
    // meet.
    assertFalse(OrientedRectangle.intersects(turned, new Rectangle(11, 0, 5, 5), 0));
    assertTrue(OrientedRectangle.intersects(turned, new Rectangle(11, 0, 5, 5), 1.5));
    OrientedRectangle moved = plain.createTranslated(5, 5);
    moved.setCenter(new Point(0, 0));
    // Moving the copy leaves the original alone; centre (0,0) of a 20x10 box puts the anchor at
    // (-10,5).
    assertEquals(new Point(20, 25), plain.getCenter());
    assertEquals(-10, moved.getAnchorX(), 1e-9);
    assertEquals(5, moved.getAnchorY(), 1e-9);
    assertEquals(5, Point.distance(new Point(0, 0), new Point(3, 4)), 0);
  }
}
