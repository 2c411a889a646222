package y.H.B.B;

/**
 * Reads objects from GraphML.
 */
public interface GraphMLDeserializer {
  /** Reads the event's element if this deserializer knows it, and sets the result. */
  void read(GraphMLReadEvent event) throws GraphMLReadException;
}
