package y.H.B.B;

/**
 * Thrown when GraphML cannot be read.
 */
public class GraphMLReadException extends Exception {
  public GraphMLReadException(String message, Throwable cause) {
    super(message, cause);
  }
}
