package y.H.B.B;

/**
 * Thrown when GraphML cannot be read.
 */
public class Z extends Exception {
  public Z(String message, Throwable cause) {
    super(message, cause);
  }
}
