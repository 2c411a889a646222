package y.view;

/**
 * The default bend handler: it changes the bend list and marks the path as invalid.
 */
public class pB implements GenericEdgeRealizer.BendHandler {
  public int bendCount(EdgeRealizer r) {
    return 0;
  }

  public void insertBend(EdgeRealizer r, T info, tA reference, tA bend, int location) {
    y.A.ListCell cell = info.cellOf(reference);
    if (location == 0) {
      info.insertAfter(bend, cell);
    } else {
      info.insertBefore(bend, cell);
    }
    r.ť();
  }

  public tA removeBend(EdgeRealizer r, T info, tA bend) {
    y.A.ListCell cell = info.cellOf(bend);
    if (cell == null) {
      return null;
    }
    info.removeCell(cell);
    r.ť();
    return bend;
  }

  public tA createBend(EdgeRealizer r, T info, double x, double y, tA before, int bendCountHint) {
    tA bend = new tA(x, y);
    info.insertBefore(bend, before == null ? null : info.cellOf(before));
    r.ť();
    return bend;
  }

  public tA addBend(EdgeRealizer r, T info, double x, double y) {
    return createBend(r, info, x, y, null, 0);
  }

  public void moveBend(EdgeRealizer r, T info, tA bend, double dx, double dy) {
    bend.x += dx;
    bend.y += dy;
    r.ť();
  }
}
