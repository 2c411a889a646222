package y.H.B.B;

/**
 * A request to read one XML element.
 */
public class GraphMLReadEvent {
  private final org.w3c.dom.Node element;
  private final GraphMLReadContext context;
  private Object result;

  public GraphMLReadEvent(org.w3c.dom.Node element, GraphMLReadContext context) {
    this.element = element;
    this.context = context;
  }

  /** Returns the element. */
  public org.w3c.dom.Node getElement() {
    return element;
  }

  /** Returns the context. */
  public GraphMLReadContext getContext() {
    return context;
  }

  /** Sets the object read. */
  public void setResult(Object result) {
    this.result = result;
  }

  public Object getResult() {
    return result;
  }
}
