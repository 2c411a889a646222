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
  void nodeAdded( y.A.Y node );

  /** 
   * Called when a node is removed
   */
  void nodeRemoved( y.A.Y node );

}
