package y.view;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import y.G.LayoutKeys;

/**
 * Configures the ports at the node realizers of a graph.
 */
public class NodePortLayoutConfigurator
{
  public static final Object EDGE2D_KEY =
      NodePortLayoutConfigurator.class.getName() + "#EDGE2D_DPKEY";

  private boolean portsOnSides;
  private boolean nodePorts = true;
  private boolean edgePorts = true;

  /*
   * Previously registered data providers that are replaced temporarily.
   */
  private y.A.DataProvider savedSourceSides;
  private y.A.DataProvider savedTargetSides;
  private y.A.DataProvider savedSourcePorts;
  private y.A.DataProvider savedTargetPorts;

  private boolean changed;
  private boolean hasSidedEdges;

  /**
   * Returns <code>true</code> if edges should be placed on sides of nodes
   * that indicate on which side a connected edge should start or end.
   */
  public boolean isPortsOnSides()
  {
    return portsOnSides;
  }

  /**
   * Specifies whether edges should be placed on the sides of their node ports.
   * @param ports if <code>true</code> layout ports at the side of given edge.
   */
  public void setPortsOnSides(boolean ports)
  {
    portsOnSides = ports;
  }

  /**
   * Returns <code>true</code> if 2d node ports should be distributed to
   * the continuous border of the node.
   */
  public boolean isNodePorts()
  {
    return nodePorts;
  }

  /**
   * Specifies whether 2d node ports should be distributed to
   * the continuous border of the node.
   * @param nodePorts if <code>true</code> then layout the 2d node ports
   *                 of the graph.
   */
  public void setNodePorts(boolean nodePorts)
  {
    this.nodePorts = nodePorts;
  }

  /**
   * Returns <code>true</code> if the edge endpoints at the nodes
   * should be connected to ports.
   */
  public boolean isEdgePorts()
  {
    return edgePorts;
  }

  /**
   * Specifies whether edge endpoints at a node should be connected to ports.
   * @param ports if <code>true</code> then connect edge endpoints at nodes.
   */
  public void setEdgePorts(boolean ports)
  {
    edgePorts = ports;
  }

  /**
   * Configure the appropriate node realizers of the given view.
   */
  public void configure(Diagram view)
  {
    if (isPortsOnSides()) {
      layoutEdgePorts(view);
    }
    if (isNodePorts()) {
      layoutNodePorts(view);
    }
    addProvider(view); //always added
  }

  private void addProvider(Diagram view)
  {
    //add temp provider for the 2d edge paths
    y.D.DataProviderAdapter provider = new y.D.DataProviderAdapter() {
      public Object getValue(final Object dp) { return dp; }
    };
    //first, remove the old one
    view.removeDataProvider(EDGE2D_KEY);
    view.addDataProvider(EDGE2D_KEY, provider);
  }


  /**
   * Layout the 2d node ports of the nodes of the given graph.
   * Edges at ports with more than one connected edge in one direction
   * are associated with their port.
   * @param view the diagram view containing the graph.
   * @see #updateNodePorts
   */
  protected void layoutNodePorts(Diagram view)
  {
    y.A.EdgeMap sourcePorts = view.createEdgeMap();
    y.A.EdgeMap targetPorts = view.createEdgeMap();

    changed = false;

    for (y.A.NodeCursor nodes = view.getNodes();
         nodes.isValid();
         nodes.next()) {
      NodeRealizer rlz = view.getRealizer(nodes.getNode());
      if (rlz.getPortCount() > 0) {
        for (Iterator it = rlz.getPorts(); it.hasNext(); ) {
          NodePort port = (NodePort) it.next();
          for (y.A.EdgeCursor inEdges = port.getTargetEdges();
               inEdges.size() > 1;
               inEdges.next()) {
            if (inEdges.isValid()) {
              targetPorts.setValue(inEdges.getEdge(), port);
            } else {
              changed = true;
              break;
            }
          }
          for (y.A.EdgeCursor outEdges = port.getSourceEdges();
               outEdges.size() > 1;
               outEdges.next()) {
            if (outEdges.isValid()) {
              sourcePorts.setValue(outEdges.getEdge(), port);
            } else {
              changed = true;
              break;
            }
          }
        }
      }
    }
    if (changed) {
      //reset source and target ports of all edges
      Object key = LayoutKeys.SOURCE_GROUP_KEY;

      savedSourcePorts = view.getDataProvider(key);
      if (savedSourcePorts != null) {
        view.removeDataProvider(key);
      }
      view.addDataProvider(key, sourcePorts);

      key = LayoutKeys.TARGET_GROUP_KEY;
      savedTargetPorts = view.getDataProvider(key);
      if (savedTargetPorts != null) {
        view.removeDataProvider(key);
      }
      view.addDataProvider(key, targetPorts);
    } else {
      view.disposeEdgeMap(sourcePorts); //not needed
      view.disposeEdgeMap(targetPorts); //not needed
    }
  }

  /**
   * Precomputes node sides for all edge endpoints at the nodes such that
   * all edges connected at the same node side are also connected at the
   * same port.
   */
  protected void layoutEdgePorts(Diagram view)
  {
    y.A.EdgeMap sourceSides = view.createEdgeMap();
    y.A.EdgeMap targetSides = view.createEdgeMap();
    boolean hasSided = false;
    y.view.A.HierarchyManager udp = view.getHierarchyManager();
    boolean noEdgePorts = !isEdgePorts();
    boolean udpEmpty = udp == null;

    for (y.A.EdgeCursor ec = view.getEdges(); ec.isValid(); ec.next()) {
      y.A.Edge edge = ec.getEdge();
      NodePort sp = NodePort.findPort(view, edge, true);
      if (sp != null) {
        hasSided = true;
        if (noEdgePorts
            && !udpEmpty
            && udp.isGroupNode(edge.getSource())) {
          sourceSides.setValue(edge, y.G.PortConstraint.create(sideOf(sp)));
        } else {
          view.getRealizer(edge).setSourceOffset(NodePort.getPortLocation(sp));
          sourceSides.setValue(edge, y.G.PortConstraint.create(sideOf(sp), true));
        }
      }
      NodePort tp = NodePort.findPort(view, edge, false);
      if (tp != null) {
        hasSided = true;
        if (noEdgePorts
            && !udpEmpty
            && udp.isGroupNode(edge.getTarget())) {
          targetSides.setValue(edge, y.G.PortConstraint.create(sideOf(tp)));
        } else {
          view.getRealizer(edge).setTargetOffset(NodePort.getPortLocation(tp));
          targetSides.setValue(edge, y.G.PortConstraint.create(sideOf(tp), true));
        }
      }
    }
    hasSidedEdges = hasSided;
    if (!hasSided) {
      //not needed
      view.disposeEdgeMap(sourceSides);
      view.disposeEdgeMap(targetSides);
    } else {
      //reset sides to all edges
      Object key = LayoutKeys.SOURCE_PORT_CONSTRAINT_KEY;
      savedSourceSides = view.getDataProvider(key);
      if (savedSourceSides != null) {
        //remove old mapping
        view.removeDataProvider(key);
      }
      view.addDataProvider(key, sourceSides);

      key = LayoutKeys.TARGET_PORT_CONSTRAINT_KEY;
      savedTargetSides = view.getDataProvider(key);
      if (savedTargetSides != null) {
        view.removeDataProvider(key);
      }
      view.addDataProvider(key, targetSides);
    }
  }

  /**
   * Returns a byte specifying the side of the given port within its node:
   * 0 near the center, 1 top, 2 bottom, 8 left, 4 right.
   */
  protected byte sideOf(NodePort port)
  {
    y.I.Point p = port.getLocation();
    NodeRealizer nr = port.getRealizer();

    double fx = nr.getCenterX();
    double fy = nr.getCenterY();

    double fw = nr.getWidth();
    double fh = nr.getHeight();

    double eps = 0.25;

    if (fx - (fw * eps) <= p.getX()
        && p.getX() <= fx + (fw * eps)
        && fy - (fh * eps) <= p.getY()
        && p.getY() <= fy + (fh * eps)) {
      return 0; //too close to center
    }

    int side = 0;
    double dist = Double.POSITIVE_INFINITY;

    double nx = nr.getX();
    double ny = nr.getY();

    double da = Math.abs(ny - p.getY());
    if (dist > da) {
      dist = da;
      side = 1;
    }
    da = Math.abs((ny + fh) - p.getY());
    if (dist > da) {
      dist = da;
      side = 2;
    }
    da = Math.abs(nx - p.getX());
    if (dist > da) {
      dist = da;
      side = 8;
    }
    da = Math.abs((nx + fw) - p.getX());
    if (dist > da) {
      dist = da;
      side = 4;
    }
    return (byte) side;
  }

  /**
   * Removes temporary modifications from the given diagram view.
   */
  public void apply(Diagram view)
  {
    removeProvider(view);
    if (isPortsOnSides()) {
      restoreEdgePorts(view);
    } else {
      updateNodePorts(view);
    }

    if (isNodePorts()) {
      restoreNodePorts(view);
    }
  }

  private void removeProvider(Diagram view)
  {
    //remove temp provider for the 2d edge paths
    view.removeDataProvider(EDGE2D_KEY);
  }

  /**
   * Restores the port associations from the nodes to their inbetween ports.
   */
  protected void restoreNodePorts(Diagram view)
  {
    if (changed) {
      //remove old mappings
      Object key = LayoutKeys.SOURCE_GROUP_KEY;
      y.A.DataProvider sourcePorts = view.getDataProvider(key);
      if (sourcePorts != null) {
        view.removeDataProvider(key);
        if (sourcePorts instanceof y.A.EdgeMap) {
          view.disposeEdgeMap((y.A.EdgeMap) sourcePorts);
        }
      }
      if (savedSourcePorts != null) {
        view.addDataProvider(key, savedSourcePorts);
        savedSourcePorts = null;
      }
      key = LayoutKeys.TARGET_GROUP_KEY;
      y.A.DataProvider targetPorts = view.getDataProvider(key);
      if (targetPorts != null) {
        view.removeDataProvider(key);
        if (targetPorts instanceof y.A.EdgeMap) {
          view.disposeEdgeMap((y.A.EdgeMap) targetPorts);
        }
      }
      if (savedTargetPorts != null) {
        view.addDataProvider(key, savedTargetPorts);
        savedTargetPorts = null;
      }
    }
  }

  /**
   * Removes eventually set sides and ports for edge endpoints at the nodes.
   */
  protected void restoreEdgePorts(Diagram view)
  {
    if (hasSidedEdges) {
      y.A.DataProvider sourceSides = view.getDataProvider(LayoutKeys.SOURCE_PORT_CONSTRAINT_KEY);
      y.A.DataProvider targetSides = view.getDataProvider(LayoutKeys.TARGET_PORT_CONSTRAINT_KEY);

      for (y.A.EdgeCursor ec = view.getEdges();
           ec.isValid();
           ec.next()) {
        y.A.Edge e = ec.getEdge();
        EdgeRealizer rlz = view.getRealizer(e);

        NodePort sp = NodePort.findPort(view, e, true);
        if (sp != null) {
          if (isMarked(sourceSides, e)) {
            rlz.setSourceOffset(NodePort.getPortLocation(sp));
          } else {
            NodePort.setPortLocation(sp, rlz.getSourceOffset());
          }
        }

        NodePort tp = NodePort.findPort(view, e, false);
        if (tp != null) {
          if (isMarked(targetSides, e)) {
            rlz.setTargetOffset(NodePort.getPortLocation(tp));
          } else {
            NodePort.setPortLocation(tp, rlz.getTargetOffset());
          }
        }
      }
      Object key = LayoutKeys.SOURCE_PORT_CONSTRAINT_KEY;
      if (sourceSides != null) {
        view.removeDataProvider(key);
        if (sourceSides instanceof y.A.EdgeMap) {
          view.disposeEdgeMap((y.A.EdgeMap) sourceSides);
        }
      }
      if (savedSourceSides != null) {
        view.addDataProvider(key, savedSourceSides);
        savedSourceSides = null;
      }
      key = LayoutKeys.TARGET_PORT_CONSTRAINT_KEY;
      if (targetSides != null) {
        view.removeDataProvider(key);
        if (targetSides instanceof y.A.EdgeMap) {
          view.disposeEdgeMap((y.A.EdgeMap) targetSides);
        }
      }
      if (savedTargetSides != null) {
        view.addDataProvider(key, savedTargetSides);
        savedTargetSides = null;
      }
    }
  }

  /**
   * Updates the location of edge endpoints at the ports of the nodes.
   */
  protected void updateNodePorts(Diagram view)
  {
    for (y.A.NodeCursor nodes = view.getNodes();
         nodes.isValid();
         nodes.next()) {
      NodeRealizer nr = view.getRealizer(nodes.getNode());
      if (nr.getPortCount() > 0) {
        for (Iterator it = nr.getPorts(); it.hasNext();) {
          updateEdgePorts(view, (NodePort) it.next());
        }
      }
    }
  }


  private void updateEdgePorts(Diagram view, NodePort port)
  {
    y.A.EdgeCursor edges = port.getEdges();
    if (edges.isValid()) {
      y.A.Edge bk = null;
      y.A.Edge sk = null;
      for (; edges.isValid(); edges.next()) {
        y.A.Edge edge = edges.getEdge();
        if (edge.isSelfLoop()) {
          bk = edge;
        } else {
          sk = edge;
        }
      }
      EdgeRealizer realizer = sk != null ?
                              view.getRealizer(sk) : view.getRealizer(bk);
      if (NodePort.getSourcePort(realizer) == port) {
        NodePort.setPortLocation(port, realizer.getSourceOffset());
        return;
      }
      if (NodePort.getTargetPort(realizer) == port) {
        NodePort.setPortLocation(port, realizer.getTargetOffset());
      }
    }
  }

  public y.G.Layouter createLayouter()
  {
    return new PortLayouter();
  }

  private final class PortLayouter extends y.G.AbstractLayoutStage
  {
    public boolean canLayout(y.G.LayoutGraph theGraph)
    {
      return canLayoutCore(theGraph);
    }

    public void doLayout(y.G.LayoutGraph theGraph)
    {
      doLayoutCore(theGraph);
      if (isPortsOnSides()) {
        placeSidedEdges(theGraph);
      } else {
        placeEdgeGroups(theGraph);
      }
    }

    private void placeSidedEdges(y.G.LayoutGraph lgraph)
    {
      y.A.DataProvider ufs = lgraph.getDataProvider(EDGE2D_KEY);
      y.A.DataProvider sourceSides = lgraph.getDataProvider(LayoutKeys.SOURCE_PORT_CONSTRAINT_KEY);
      y.A.DataProvider targetSides = lgraph.getDataProvider(LayoutKeys.TARGET_PORT_CONSTRAINT_KEY);
      if (ufs != null && lgraph.getEdgeCount() > 0) {
        Diagram gv = (Diagram) ((y.A.Edge) ufs.getValue(lgraph.getFirstEdge())).getGraph();

        GenericNodeRealizer gnr = new GenericNodeRealizer(TEMPLATE_REALIZER);
        NodePort p = gnr.getPort(0);

        for (y.A.EdgeCursor ec = lgraph.getEdges();
             ec.isValid();
             ec.next()) {
          y.A.Edge e = ec.getEdge();

          y.A.Edge ie = (y.A.Edge) ufs.getValue(e);

          NodePort sp = NodePort.findPort(gv, ie, true);
          if (sp != null) {
            if (isMarked(sourceSides, e)) {
              y.G.NodeLayout bb = lgraph.getNodeLayout(e.getSource());
              gnr.setFrame(bb.getX(), bb.getY(), bb.getWidth(), bb.getHeight());
              p.setStyle(sp.getStyle());
              y.I.Point at = NodePort.getPortLocation(p);
              y.G.EdgeLayout ed = lgraph.getEdgeLayout(e);
              if (!at.equals(ed.getSourceOffset())) {
                ed.setSourceOffset(at);
              }
            }
          }

          NodePort tp = NodePort.findPort(gv, ie, false);
          if (tp != null) {
            if (isMarked(targetSides, e)) {
              y.G.NodeLayout bb = lgraph.getNodeLayout(e.getTarget());
              gnr.setFrame(bb.getX(), bb.getY(), bb.getWidth(), bb.getHeight());
              p.setStyle(tp.getStyle());
              y.I.Point at = NodePort.getPortLocation(p);
              y.G.EdgeLayout ed = lgraph.getEdgeLayout(e);
              if (!at.equals(ed.getTargetOffset())) {
                ed.setTargetOffset(at);
              }
            }
          }
        }
      }
    }

    private void placeEdgeGroups(y.G.LayoutGraph lgraph)
    {
      y.A.DataProvider ufs = lgraph.getDataProvider(EDGE2D_KEY);
      if (ufs != null && lgraph.getEdgeCount() > 0) {
        Diagram gv = (Diagram) ((y.A.Edge) ufs.getValue(lgraph.getFirstEdge())).getGraph();

        //collect all edge groups for all ports
        GenericNodeRealizer gnr = new GenericNodeRealizer(TEMPLATE_REALIZER);
        NodePort p = gnr.getPort(0);

        HashMap ports2groups = new HashMap();
        for (y.A.EdgeCursor ec = lgraph.getEdges();
             ec.isValid();
             ec.next()) {
          y.A.Edge e = ec.getEdge();
          y.A.Edge ie = (y.A.Edge) ufs.getValue(e);

          NodePort sp = NodePort.findPort(gv, ie, true);
          if (sp != null) {
            EdgeGroup eg = (EdgeGroup) ports2groups.get(sp);
            if (eg == null) {
              ports2groups.put(sp, eg = new EdgeGroup());
            }
            if (eg.isEmpty() || (eg.isAllDirect() && !e.isSelfLoop())) {
              y.G.NodeLayout bb = lgraph.getNodeLayout(e.getSource());
              gnr.setFrame(bb.getX(), bb.getY(), bb.getWidth(), bb.getHeight());
              p.setStyle(sp.getStyle().getModel().createParameter(gnr, lgraph.getSourcePoint(e)));
              eg.setPoint(NodePort.getPortLocation(p));
            }
            eg.addTarget(e); //source is port, target would be group

          }
          NodePort tp = NodePort.findPort(gv, ie, false);
          if (tp != null) {
            EdgeGroup eg = (EdgeGroup) ports2groups.get(tp);
            if (eg == null) {
              ports2groups.put(tp, eg = new EdgeGroup());
            }
            if (eg.isEmpty() || (eg.isAllDirect() && !e.isSelfLoop())) {
              y.G.NodeLayout bb = lgraph.getNodeLayout(e.getTarget());
              gnr.setFrame(bb.getX(), bb.getY(), bb.getWidth(), bb.getHeight());
              p.setStyle(tp.getStyle().getModel().createParameter(gnr, lgraph.getTargetPoint(e)));
              eg.setPoint(NodePort.getPortLocation(p));
            }
            eg.addSource(e); //target is port, source would be group
          }
        }

        //assigns the collected groups to all edges within the corresp. groups
        for (Iterator it = ports2groups.values().iterator(); it.hasNext();) {
          EdgeGroup eg = (EdgeGroup) it.next();
          for (Iterator it2 = eg.sourceIterator(); it2.hasNext();) {
            //place edge group point at target
            y.A.Edge secondary = (y.A.Edge) it2.next();
            lgraph.getEdgeLayout(secondary).setTargetOffset(eg.getPoint());
          }
          for (Iterator it2 = eg.targetIterator(); it2.hasNext();) {
            //place edge group point at source
            y.A.Edge secondary = (y.A.Edge) it2.next();
            lgraph.getEdgeLayout(secondary).setSourceOffset(eg.getPoint());
          }
        }
      }
    }
  }

  private static boolean isMarked(y.A.DataProvider dataMap, y.A.Edge e)
  {
    if (dataMap == null) return false;
    Object eds = dataMap.getValue(e);
    if (eds == null) return false;
    return ((y.G.PortConstraint) eds).isStrong();
  }

  private static final NodeRealizer TEMPLATE_REALIZER = createTemplate();

  private static NodeRealizer createTemplate()
  {
    GenericNodeRealizer rlz = new GenericNodeRealizer();
    rlz.setSize(0.0, 0.0);
    rlz.setFillColor(null);
    rlz.setFillColor2(null);
    rlz.setLineColor(null);
    while (rlz.getLabelCount() > 0) rlz.removeLabel(rlz.getLabel(0));
    rlz.addPort(new NodePort());
    return rlz;
  }

  private static final class EdgeGroup
  {
    private final Collection sources = new ArrayList(1);
    private final Collection targets = new ArrayList(1);
    private y.I.Point point = y.I.Point.ORIGIN;
    private boolean allDirect = true;

    EdgeGroup() {
    }

    void addSource(final y.A.Edge source)
    {
      sources.add(source);
      allDirect = allDirect & source.isSelfLoop();
    }

    Iterator sourceIterator()
    {
      return sources.iterator();
    }

    void addTarget(final y.A.Edge target)
    {
      targets.add(target);
      allDirect = allDirect & target.isSelfLoop();
    }

    Iterator targetIterator()
    {
      return targets.iterator();
    }

    boolean isEmpty()
    {
      return sources.isEmpty() && targets.isEmpty();
    }

    boolean isAllDirect()
    {
      return allDirect;
    }

    y.I.Point getPoint()
    {
      return point;
    }

    void setPoint(final y.I.Point point)
    {
      this.point = point;
    }
  }

}
