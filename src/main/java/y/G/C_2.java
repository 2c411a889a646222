package y.G;

/**
 * A node label model that places a label anywhere: the parameter is the offset of the label's
 * upper-left corner from the node's upper-left corner.
 */
public class C_2 implements NodeLabelModel {
  /**
   * The parameter of the free model.
   */
  public static class A implements java.io.Serializable {
    double dx;
    double dy;

    public A(double dx, double dy) {
      this.dx = dx;
      this.dy = dy;
    }
  }

  public Object createDefaultParameter() {
    return new A(0, 0);
  }

  public y.I.OrientedRectangle getLabelBounds(y.I.Size size, NodeLayout owner, Object parameter) {
    A a = (A) parameter;
    return new y.I.OrientedRectangle(new y.I.Point(owner.getX() + a.dx, owner.getY() + a.dy + size.getHeight()), size);
  }

  public Object getModelParameter(y.I.OrientedRectangle labelBounds, NodeLayout owner) {
    y.I.Rectangle b = labelBounds.getBounds();
    return new A(b.getX() - owner.getX(), b.getY() - owner.getY());
  }

  public y.A.ElementList getCandidates(LabelLayout label, NodeLayout owner) {
    y.I.Rectangle b = label.getBounds();
    y.A.ElementList list = new y.A.ElementList();
    list.add(new NodeLabelCandidate(b.getLocation(), b, getModelParameter(new y.I.OrientedRectangle(b), owner), label, true));
    return list;
  }
}
