/*
 * Checks that a layout configurator turns node ports into layout hints and back again.
 * configure(graph) puts data providers for edge groups, port constraints and an edge key on the
 * graph, and keeps any provider already registered under those keys. createLayouter() gives a
 * stage that runs its core layouter and then pulls grouped edge ends onto one point. apply(graph)
 * moves each port to where the layout left its edges and puts the kept providers back. Each test
 * calls configure, then the layouter, then apply, in that order.
 */
package y.view;

import static org.junit.Assert.*;

import java.util.*;
import org.junit.Test;
import y.G.LayoutKeys;
import y.I.Point;

public class NodePortLayoutConfiguratorTest {
  final Diagram graph = new Diagram();
  /**
   * Nodes from NodePortTest.node are 40 x 20, so the source centre is (20, 10) and sp lies at (40,
   * 10); the target centre is (120, 10) and tp lies at (120, 0).
   */
  final GenericNodeRealizer sourceRealizer = NodePortTest.node(graph, 0, 0);
  final GenericNodeRealizer targetRealizer = NodePortTest.node(graph, 100, 0);
  final NodePort sp = NodePortTest.port(sourceRealizer, 20, 0);
  final NodePort tp = NodePortTest.port(targetRealizer, 0, -10);
  /**
   * Registered before configure, so the test can check by identity that apply puts this exact
   * provider back.
   */
  final y.A.DataProvider saved = key -> "saved";

  /**
   * Binds both ends of the new edge, so its source and target offsets follow the ports' offsets
   * from their node centres.
   */
  EdgeRealizer edge(NodePort source, NodePort target) {
    EdgeRealizer r = graph.getRealizer(graph.createEdge(source.getRealizer().getNode(), target.getRealizer().getNode()));
    source.bindSource(r);
    target.bindTarget(r);
    return r;
  }

  @Test
  public void edgeGroupsMeetAtOnePointAndMoveTheirPort() {
    EdgeRealizer e1 = edge(sp, tp), e2 = edge(sp, tp);
    graph.addDataProvider(LayoutKeys.SOURCE_GROUP_KEY, saved);
    NodePortLayoutConfigurator c = new NodePortLayoutConfigurator();
    c.configure(graph);
    // Both edges leave sp, so the port itself serves as their shared source group id, and tp
    // serves as the target group id.
    assertSame(sp, graph.getDataProvider(LayoutKeys.SOURCE_GROUP_KEY).getValue(e1.getEdge()));
    assertSame(tp, graph.getDataProvider(LayoutKeys.TARGET_GROUP_KEY).getValue(e2.getEdge()));
    assertSame(e1.getEdge(), graph.getDataProvider(NodePortLayoutConfigurator.EDGE2D_KEY).getValue(e1.getEdge()));
    // Gives the two grouped edges different source ends; the layout must make them meet.
    e1.setSourceOffset(new Point(20, 5));
    e2.setSourceOffset(new Point(10, -10));
    c.createLayouter().doLayout(graph);
    // e2 takes e1's offset (20, 5), so in this case the group meets at e1's end.
    assertEquals(new Point(20, 5), e2.getSourceOffset());
    assertEquals(new Point(0, -10), e1.getTargetOffset());
    c.apply(graph);
    // The new location is the source centre (20, 10) plus the group offset (20, 5), giving (40,
    // 15).
    assertEquals(new Point(40, 15), sp.getLocation());
    assertSame(saved, graph.getDataProvider(LayoutKeys.SOURCE_GROUP_KEY));
    // No provider existed under these keys before configure, so apply removes them rather than
    // leaving the configurator's own ones behind.
    assertNull(graph.getDataProvider(LayoutKeys.TARGET_GROUP_KEY));
    assertNull(graph.getDataProvider(NodePortLayoutConfigurator.EDGE2D_KEY));
  }

  @Test
  public void portsOnSidesConstrainTheEnds() {
    GenericNodeRealizer group = NodePortTest.node(graph, 0, 100);
    NodePort gp = NodePortTest.port(group, 0, 10);
    // The group node gets port gp at centre (20, 110) plus (0, 10).
    new y.view.A.HierarchyManager(graph).makeGroupNode(group.getNode());
    EdgeRealizer e = edge(sp, tp), fromGroup = edge(gp, tp);
    // Moves e's end away from sp; configure must put it back at the port's offset.
    e.setSourceOffset(Point.ORIGIN);
    graph.addDataProvider(LayoutKeys.SOURCE_PORT_CONSTRAINT_KEY, saved);
    graph.addDataProvider(LayoutKeys.TARGET_PORT_CONSTRAINT_KEY, saved);
    NodePortLayoutConfigurator c = new NodePortLayoutConfigurator();
    c.setPortsOnSides(true);
    c.setEdgePorts(false);
    c.configure(graph);
    assertEquals(new Point(20, 0), e.getSourceOffset());
    y.G.PortConstraint constraint = (y.G.PortConstraint) graph.getDataProvider(LayoutKeys.SOURCE_PORT_CONSTRAINT_KEY).getValue(e.getEdge());
    assertTrue(constraint.isStrong());
    // sp sits on the node's border, so its constraint is strong and names a side; the target side
    // differs because tp sits on another border.
    assertEquals(4, constraint.getSide());
    assertEquals(1, ((y.G.PortConstraint) graph.getDataProvider(LayoutKeys.TARGET_PORT_CONSTRAINT_KEY).getValue(e.getEdge())).getSide());
    constraint = (y.G.PortConstraint) graph.getDataProvider(LayoutKeys.SOURCE_PORT_CONSTRAINT_KEY).getValue(fromGroup.getEdge());
    // The port of a group node gets only a weak constraint.
    assertFalse(constraint.isStrong());
    assertEquals(2, constraint.getSide());
    e.setSourceOffset(new Point(5, 5));
    fromGroup.setSourceOffset(new Point(-20, 0));
    // The layout snaps e back to its port's offset (20, 0), but the weak constraint lets fromGroup
    // keep (-20, 0).
    c.createLayouter().doLayout(graph);
    assertEquals(new Point(20, 0), e.getSourceOffset());
    assertEquals(new Point(-20, 0), fromGroup.getSourceOffset());
    e.setSourceOffset(new Point(5, 5));
    graph.removeDataProvider(LayoutKeys.TARGET_PORT_CONSTRAINT_KEY);
    c.apply(graph);
    assertEquals(new Point(20, 0), e.getSourceOffset());
    // apply moves gp to the end fromGroup kept: centre (20, 110) plus (-20, 0), giving (0, 110).
    assertEquals(new Point(0, 110), gp.getLocation());
    assertSame(saved, graph.getDataProvider(LayoutKeys.SOURCE_PORT_CONSTRAINT_KEY));
    assertSame(saved, graph.getDataProvider(LayoutKeys.TARGET_PORT_CONSTRAINT_KEY));
  }

  @Test
  public void coreLayouterRunsFirst() {
    EdgeRealizer e1 = edge(sp, tp), e2 = edge(sp, tp);
    List calls = new ArrayList();
    NodePortLayoutConfigurator c = new NodePortLayoutConfigurator();
    c.configure(graph);
    // The returned layouter is used as a stage, so its core layouter can be replaced to watch the
    // order of steps.
    y.G.AbstractLayoutStage stage = (y.G.AbstractLayoutStage) c.createLayouter();
    stage.setCoreLayouter(new y.G.Layouter() {
      public boolean canLayout(y.G.LayoutGraph graph) {
        // Reports true only until the first run, so the stage's canLayout can be seen to follow
        // the core layouter.
        return calls.isEmpty();
      }

      public void doLayout(y.G.LayoutGraph graph) {
        calls.add("core");
        // The core layouter moves e1 only; e2 follows it afterwards, which shows grouping runs
        // after the core layouter.
        e1.setSourceOffset(new Point(20, -5));
      }
    });
    assertTrue(stage.canLayout(graph));
    stage.doLayout(graph);
    assertEquals(Arrays.asList("core"), calls);
    assertEquals(new Point(20, -5), e2.getSourceOffset());
    assertFalse(stage.canLayout(graph));
  }
}
