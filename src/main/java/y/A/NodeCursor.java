package y.A;

import java.util.Collection;

/**
 * A cursor over nodes.
 */
public class NodeCursor extends ElementCursor {
  public NodeCursor(Collection nodes) {
    super(nodes);
  }

  /** Returns the current node. */
  public Node getNode() {
    return (Node) getCurrent();
  }
}
