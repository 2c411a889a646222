package y.H.B.B;

/**
 * Reads objects from GraphML.
 */
public interface N {
  /** Reads the event's element if this deserializer knows it, and sets the result. */
  void read(G event) throws Z;
}
