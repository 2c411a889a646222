package y.H.B.A;

/**
 * A request to write one object as GraphML.
 */
public class GraphMLWriteEvent {
  private final Object object;
  private final XmlWriter writer;
  private final GraphMLWriteContext context;
  private boolean handled;

  public GraphMLWriteEvent(Object object, XmlWriter writer, GraphMLWriteContext context) {
    this.object = object;
    this.writer = writer;
    this.context = context;
  }

  /** Returns the object to write. */
  public Object getObject() {
    return object;
  }

  /** Returns the writer. */
  public XmlWriter getWriter() {
    return writer;
  }

  /** Returns the context. */
  public GraphMLWriteContext getContext() {
    return context;
  }

  /** Marks whether the object was written. */
  public void setHandled(boolean handled) {
    this.handled = handled;
  }

  public boolean isHandled() {
    return handled;
  }
}
