package y.view;

import java.util.EventObject;

/**
 * An input event handed to an edge realizer.
 */
public class RealizerInputEvent extends EventObject {
  public RealizerInputEvent(Object source) {
    super(source);
  }
}
