package y.H.B.A;

/**
 * A request to write one object as GraphML.
 */
public class A {
  private final Object object;
  private final H writer;
  private final D context;
  private boolean handled;

  public A(Object object, H writer, D context) {
    this.object = object;
    this.writer = writer;
    this.context = context;
  }

  /** Returns the object to write. */
  public Object ą() {
    return object;
  }

  /** Returns the writer. */
  public H Ă() {
    return writer;
  }

  /** Returns the context. */
  public D ā() {
    return context;
  }

  /** Marks whether the object was written. */
  public void ā(boolean handled) {
    this.handled = handled;
  }

  public boolean isHandled() {
    return handled;
  }
}
