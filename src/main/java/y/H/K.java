package y.H;

import java.io.IOException;

/**
 * Thrown when a stream holds a version this library cannot read.
 */
public class K extends IOException {
  public K() {
  }

  public K(String message) {
    super(message);
  }
}
