package y.G;

/**
 * A node label model that places a label anywhere: the parameter is the offset of the label's
 * upper-left corner from the node's upper-left corner.
 */
public class C_2 implements __ {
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

  public y.I.L getLabelBounds(y.I.I size, q owner, Object parameter) {
    A a = (A) parameter;
    return new y.I.L(new y.I.M(owner.ă() + a.dx, owner.ā() + a.dy + size.Ķ()), size);
  }

  public Object getModelParameter(y.I.L labelBounds, q owner) {
    y.I.K b = labelBounds.ā();
    return new A(b.ĸ() - owner.ă(), b.Ĺ() - owner.ā());
  }

  public y.A.a getCandidates(k label, q owner) {
    y.I.K b = label.ħ();
    y.A.a list = new y.A.a();
    list.add(new x(b.ķ(), b, getModelParameter(new y.I.L(b), owner), label, true));
    return list;
  }
}
