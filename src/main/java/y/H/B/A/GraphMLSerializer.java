package y.H.B.A;

/**
 * Writes objects as GraphML.
 */
public interface GraphMLSerializer {
  /** Writes the event's object if this serializer knows it, and marks the event handled. */
  void write(GraphMLWriteEvent event) throws GraphMLWriteException;
}
