/*
 * Edits an edge's bend list in place, each change ending with r.invalidatePath() so the realizer's
 * path follows the new bends.
 */
package y.view;

/**
 * The default bend handler: it changes the bend list and marks the path as invalid.
 */
public class DefaultBendHandler implements GenericEdgeRealizer.BendHandler {
  public int bendCount(EdgeRealizer r) {
    return 0;
  }

  public void insertBend(EdgeRealizer r, BendList info, Bend reference, Bend bend, int location) {
    y.A.ListCell cell = info.cellOf(reference);
    // Location 0 puts the new bend after the reference bend; any other value puts it before.
    if (location == 0) {
      info.insertAfter(bend, cell);
    } else {
      info.insertBefore(bend, cell);
    }
    r.invalidatePath();
  }

  public Bend removeBend(EdgeRealizer r, BendList info, Bend bend) {
    y.A.ListCell cell = info.cellOf(bend);
    // A bend not in the list gives null and leaves the path as it was.
    if (cell == null) {
      return null;
    }
    info.removeCell(cell);
    r.invalidatePath();
    return bend;
  }

  public Bend createBend(EdgeRealizer r, BendList info, double x, double y, Bend before, int bendCountHint) {
    Bend bend = new Bend(x, y);
    info.insertBefore(bend, before == null ? null : info.cellOf(before));
    r.invalidatePath();
    return bend;
  }

  public Bend addBend(EdgeRealizer r, BendList info, double x, double y) {
    // Passes null as the neighbour, so where the bend lands depends on insertBefore with no
    // reference cell.
    return createBend(r, info, x, y, null, 0);
  }

  public void moveBend(EdgeRealizer r, BendList info, Bend bend, double dx, double dy) {
    // For example, a bend at (10, 5) moved by (2, -3) ends at (12, 2).
    bend.x += dx;
    bend.y += dy;
    r.invalidatePath();
  }
}
