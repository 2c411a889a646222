package y.view;

import java.awt.geom.Point2D;

/**
 * Provides the location of edge end points at the nodes of a view.
 * The provider answers with a locator for edges only.
 */
public class PortLocationProvider extends y.D.DataProviderAdapter
    implements y.A.DataProvider
{
  private Locator provider;

  /**
   * Instantiates a new port location provider to be used
   * with the specified view, with snapping enabled.
   */
  public PortLocationProvider(Diagram view, boolean source)
  {
    this(view, true, source);
  }

  /**
   * Instantiates a new port location provider.
   * @param view the view that all edges using this port location provider
   * are drawn in.
   * @param snapBalancing whether a border point is still returned if
   * no point inside the node was found
   * @param source whether source or target port should be used
   */
  public PortLocationProvider(Diagram view, boolean snapBalancing, boolean source)
  {
    if (view == null) {
      throw new NullPointerException();
    }
    provider = new Locator(view, snapBalancing, source);
  }

  /**
   * Overridden to return a location provider corresponding to the end point
   * location, if the specified information is indeed an edge.
   */
  public Object getValue(Object dp)
  {
    if ( !(dp instanceof y.A.Edge)) {
      return null;
    }
    Locator l = provider; //not necessarily a new instance
    l.edge = (y.A.Edge) dp;
    return l;
  }

  static final class Locator implements y.G.PortLocationStrategy
  {
    private Diagram da;
    private boolean useSource;
    private boolean snap;
    y.A.Edge edge;
    Point2D.Double point = new Point2D.Double();

    Locator(Diagram view, boolean useSnap, boolean useSource)
    {
      this.da = view;
      this.useSource = useSource;
      this.snap = useSnap;
    }


    public y.I.Point findPortOffset( y.G.NodeLayout boundingBox,
                               double oldPortX,
                               double oldPortY,
                               double newNodeX,
                               double newNodeY
                               )
    {
      NodeRealizer rlz;
      if (useSource) {
        rlz = da.getRealizer(edge.getSource());
      } else {
        rlz = da.getRealizer(edge.getTarget());
      }

      final double centerX = rlz.getCenterX();
      final double centerY = rlz.getCenterY();

      if (rlz.contains(centerX + oldPortX, centerY + oldPortY)) {
        return null;
      }

      final double ww = rlz.getWidth();
      final double wh = rlz.getHeight();
      if (ww != boundingBox.getWidth() || wh != boundingBox.getHeight()) {
        return null;
      }

      final double oldEndX = centerX + oldPortX;
      final double oldEndY = centerY + oldPortY;

      final double nx = oldEndX - newNodeX * 5.0;
      final double ny = oldEndY - newNodeY * 5.0;

      final double pd = 10.0 + Math.max(ww, wh); //used max for size

      double px = centerX;
      double py = centerY;

      //step along the direction to find the first point inside the node
      boolean done = false;
      for (double d = 0.0d; d < pd * 2.0 && !done; d++) {
        double x = nx + newNodeX * d;
        double y = ny + newNodeY * d;

        boolean contains = rlz.contains(x, y);
        if (contains) {
          px = x;
          py = y;
          done = true;
        }
      }
      if (done) {
        //intersect the node border between the found point and a point
        //two steps back outside of it
        double x = px - newNodeX * 2.0;
        double y = py - newNodeY * 2.0;
        if (rlz.intersects(px, py, x, y, point)) {
          return new y.I.Point(point.x - centerX, point.y - centerY);
        } else {
          return new y.I.Point(oldPortX, oldPortY);
        }

      } else {
        //no point inside found: with snapping, use the border point
        //between the center and the old port
        if (snap) {
          if (rlz.intersects(centerX, centerY,
                     centerX + oldPortX, centerY + oldPortY, point)) {
            return new y.I.Point(point.x - centerX, point.y - centerY);
          } else {
            return new y.I.Point(oldPortX, oldPortY);
          }
        } else {
          return null;
        }

      }
    }

  }


}
