package y.view;

import static org.junit.Assert.*;

import java.util.*;
import org.junit.Test;
import y.G.K_2;
import y.I.Point;

public class NodePortLayoutConfiguratorTest {
  final DA g = new DA();
  final GenericNodeRealizer s = NodePortTest.node(g, 0, 0);
  final GenericNodeRealizer t = NodePortTest.node(g, 100, 0);
  final NodePort sp = NodePortTest.port(s, 20, 0);
  final NodePort tp = NodePortTest.port(t, 0, -10);
  final y.A.DataProvider saved = key -> "saved";

  EdgeRealizer edge(NodePort source, NodePort target) {
    EdgeRealizer r = g.Ę(g.createEdge(source.getRealizer().ē(), target.getRealizer().ē()));
    source.bindSource(r);
    target.bindTarget(r);
    return r;
  }

  @Test
  public void edgeGroupsMeetAtOnePointAndMoveTheirPort() {
    EdgeRealizer e1 = edge(sp, tp), e2 = edge(sp, tp);
    g.ā(K_2.ӹ, saved);
    NodePortLayoutConfigurator c = new NodePortLayoutConfigurator();
    c.configure(g);
    assertSame(sp, g.Ă(K_2.ӹ).getValue(e1.Ţ()));
    assertSame(tp, g.Ă(K_2.Ա).getValue(e2.Ţ()));
    assertSame(e1.Ţ(), g.Ă(NodePortLayoutConfigurator.EDGE2D_KEY).getValue(e1.Ţ()));
    e1.ā(new Point(20, 5));
    e2.ā(new Point(10, -10));
    c.createLayouter().ĉ(g);
    assertEquals(new Point(20, 5), e2.ļ());
    assertEquals(new Point(0, -10), e1.Ľ());
    c.apply(g);
    assertEquals(new Point(40, 15), sp.getLocation());
    assertSame(saved, g.Ă(K_2.ӹ));
    assertNull(g.Ă(K_2.Ա));
    assertNull(g.Ă(NodePortLayoutConfigurator.EDGE2D_KEY));
  }

  @Test
  public void portsOnSidesConstrainTheEnds() {
    GenericNodeRealizer group = NodePortTest.node(g, 0, 100);
    NodePort gp = NodePortTest.port(group, 0, 10);
    new y.view.A.A(g).makeGroupNode(group.ē());
    EdgeRealizer e = edge(sp, tp), fromGroup = edge(gp, tp);
    e.ā(Point.ORIGIN);
    g.ā(K_2.Բ, saved);
    g.ā(K_2.Գ, saved);
    NodePortLayoutConfigurator c = new NodePortLayoutConfigurator();
    c.setPortsOnSides(true);
    c.setEdgePorts(false);
    c.configure(g);
    assertEquals(new Point(20, 0), e.ļ());
    y.G.i constraint = (y.G.i) g.Ă(K_2.Բ).getValue(e.Ţ());
    assertTrue(constraint.ʨ());
    assertEquals(4, constraint.getSide());
    assertEquals(1, ((y.G.i) g.Ă(K_2.Գ).getValue(e.Ţ())).getSide());
    constraint = (y.G.i) g.Ă(K_2.Բ).getValue(fromGroup.Ţ());
    assertFalse(constraint.ʨ());
    assertEquals(2, constraint.getSide());
    e.ā(new Point(5, 5));
    fromGroup.ā(new Point(-20, 0));
    c.createLayouter().ĉ(g);
    assertEquals(new Point(20, 0), e.ļ());
    assertEquals(new Point(-20, 0), fromGroup.ļ());
    e.ā(new Point(5, 5));
    g.ą(K_2.Գ);
    c.apply(g);
    assertEquals(new Point(20, 0), e.ļ());
    assertEquals(new Point(0, 110), gp.getLocation());
    assertSame(saved, g.Ă(K_2.Բ));
    assertSame(saved, g.Ă(K_2.Գ));
  }

  @Test
  public void coreLayouterRunsFirst() {
    EdgeRealizer e1 = edge(sp, tp), e2 = edge(sp, tp);
    List calls = new ArrayList();
    NodePortLayoutConfigurator c = new NodePortLayoutConfigurator();
    c.configure(g);
    y.G.AA stage = (y.G.AA) c.createLayouter();
    stage.setCoreLayouter(new y.G.P() {
      public boolean Ĉ(y.G.NA graph) {
        return calls.isEmpty();
      }

      public void ĉ(y.G.NA graph) {
        calls.add("core");
        e1.ā(new Point(20, -5));
      }
    });
    assertTrue(stage.Ĉ(g));
    stage.ĉ(g);
    assertEquals(Arrays.asList("core"), calls);
    assertEquals(new Point(20, -5), e2.ļ());
    assertFalse(stage.Ĉ(g));
  }
}
