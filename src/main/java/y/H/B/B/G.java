package y.H.B.B;

/**
 * A request to read one XML element.
 */
public class G {
  private final org.w3c.dom.Node element;
  private final B context;
  private Object result;

  public G(org.w3c.dom.Node element, B context) {
    this.element = element;
    this.context = context;
  }

  /** Returns the element. */
  public org.w3c.dom.Node ā() {
    return element;
  }

  /** Returns the context. */
  public B ą() {
    return context;
  }

  /** Sets the object read. */
  public void ā(Object result) {
    this.result = result;
  }

  public Object getResult() {
    return result;
  }
}
