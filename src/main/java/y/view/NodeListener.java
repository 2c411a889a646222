package y.view;

/**
 * This interface must be implemented to be notified when a node is
 * created or removed.
 */
public interface NodeListener
{
  /** 
   * Called when a node is created
   */
  void nodeAdded( y.A.Node node );

  /** 
   * Called when a node is removed
   */
  void nodeRemoved( y.A.Node node );

}
