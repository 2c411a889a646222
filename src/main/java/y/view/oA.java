package y.view;

import java.util.EventObject;

/**
 * An input event handed to an edge realizer.
 */
public class oA extends EventObject {
  public oA(Object source) {
    super(source);
  }
}
