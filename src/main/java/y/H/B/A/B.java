package y.H.B.A;

/**
 * Thrown when GraphML cannot be written.
 */
public class B extends Exception {
  public B(String message, Throwable cause) {
    super(message, cause);
  }
}
