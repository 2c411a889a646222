package y.H.B.A;

/**
 * Writes objects as GraphML.
 */
public interface Q {
  /** Writes the event's object if this serializer knows it, and marks the event handled. */
  void write(A event) throws B;
}
