package y.H.B.A;

/**
 * Thrown when GraphML cannot be written.
 */
public class GraphMLWriteException extends Exception {
  public GraphMLWriteException(String message, Throwable cause) {
    super(message, cause);
  }
}
