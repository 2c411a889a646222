package y.G;

/**
 * A candidate of a node label: an axis-parallel box of the label's size at the given upper-left
 * location.
 */
public class x extends R {
  public x(y.I.M location, y.I.I size, Object parameter, k label, boolean internal) {
    super(new y.I.L(new y.I.M(location.ā(), location.Ă() + size.Ķ()), size), parameter);
  }
}
