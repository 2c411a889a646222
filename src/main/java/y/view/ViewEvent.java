package y.view;

import java.util.EventObject;

/**
 * A view event represents a modification of a diagram view.
 * For events concerning a specific label of a node or an edge, the
 * label can be obtained using the method {@link #getValue()}.
 */
public class ViewEvent extends EventObject
{
  private Object value;

  /** 
   * Creates a new event from the specified view and value.
   * @param view the original source / view of this event.
   */
  public ViewEvent( Diagram view, Object value )
  {
    super( view );
    this.value = value;
  }

  /** Returns true if the value is a node otherwise false. */
  public boolean isNode()
  {
    return ( value instanceof y.A.Node );
  }

  /** Returns true if the value is an edge otherwise false. */
  public boolean isEdge()
  {
    return ( value instanceof y.A.Edge );
  }

  /** Returns true if the value is a label of a node or an edge
   * otherwise false.
   */  
  public boolean isLabel()
  {
    return ( value instanceof YLabel );
  }

  /**
   * Returns a reference to the value, which can be interpreted
   * as node ({@link y.A.Node}) or as an edge ({@link y.A.Edge})
   * or as a label ({@link YLabel}).
   */
  public Object getValue()
  {
    return value;
  }

  /**
   * Returns a reference to the view from which
   * this event originated.
   */
  public Diagram getView()
  {
    return (Diagram)getSource();
  }
   
}
