package y.H;

import java.io.IOException;

/**
 * Thrown when a stream holds a version this library cannot read.
 */
public class UnsupportedVersionException extends IOException {
  public UnsupportedVersionException() {
  }

  public UnsupportedVersionException(String message) {
    super(message);
  }
}
