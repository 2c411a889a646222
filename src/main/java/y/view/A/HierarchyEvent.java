package y.view.A;

import java.util.EventObject;

/**
 * An event of a hierarchy manager {@link HierarchyManager}: a node was created (0), is about to be removed (1),
 * changed (2), or nodes got a new parent within their graph (3) or in another graph (8); 10 and
 * 11 begin and end a batch.
 */
public class HierarchyEvent extends EventObject {
  private final int type;
  private final Object subject;
  private final Object oldParent;

  public HierarchyEvent(Object source, int type, Object subject, Object oldParent) {
    super(source);
    this.type = type;
    this.subject = subject;
    this.oldParent = oldParent;
  }

  /** Returns the type code. */
  public int getType() {
    return type;
  }

  /** Returns the node, or for 3 and 8 the y.A.NodeList of moved nodes. */
  public Object getSubject() {
    return subject;
  }

  /** Returns the old parent of the moved nodes, or null if they were at the root's top level. */
  public Object getOldParent() {
    return oldParent;
  }
}
