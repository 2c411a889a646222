import java.awt.GraphicsEnvironment;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.util.Map;
import javax.swing.JFrame;
import y.view.*;

/**
 * Builds a small diagram, lays out its ports, prints what the library computed and, where a
 * display exists, shows it in a window in which the labels can be dragged.
 */
public class Example {
  @SuppressWarnings("unchecked")
  public static void main(String[] args) {
    // a node configuration: an ellipse
    Map ellipse = GenericNodeRealizer.factory().createMap();
    ellipse.put(GenericNodeRealizer.Painter.class, new GenericNodeRealizer.Painter() {
      public void paintBackground(NodeRealizer r, Graphics2D g) {
        g.setColor(r.getFillColor());
        g.fill(new Ellipse2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight()));
      }

      public void paintForeground(NodeRealizer r, Graphics2D g) {
        g.setColor(r.getLineColor());
        g.draw(new Ellipse2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight()));
      }
    });
    ellipse.put(GenericNodeRealizer.ContainsTest.class, (GenericNodeRealizer.ContainsTest) (r, x, y) ->
        new Ellipse2D.Double(r.getX(), r.getY(), r.getWidth(), r.getHeight()).contains(x, y));
    GenericNodeRealizer.factory().register("Ellipse", ellipse);

    Diagram graph = new Diagram();
    GenericNodeRealizer left = new GenericNodeRealizer("Ellipse");
    left.setFrame(50, 50, 120, 60);
    GenericNodeRealizer right = new GenericNodeRealizer("Ellipse");
    right.setFrame(350, 200, 120, 60);
    y.A.Node a = graph.createNode(left);
    y.A.Node b = graph.createNode(right);

    // ports: one on the right side of the left node, one on top of the right node
    NodePort out = new NodePort();
    left.addPort(out);
    out.setStyle(PortLocationModel.DEFAULT_PARAMETER.getModel().createParameter(left, new y.I.Point(170, 80)));
    NodePort in = new NodePort();
    right.addPort(in);
    in.setStyle(PortLocationModel.DEFAULT_PARAMETER.getModel().createParameter(right, new y.I.Point(410, 200)));

    // an edge bound to the ports, with a bend and a label
    EdgeRealizer edge = graph.getRealizer(graph.createEdge(a, b));
    out.bindSource(edge);
    in.bindTarget(edge);
    edge.addBend(410, 80);
    edge.addLabel(new EdgeLabel("edge"));

    // a node label with a discrete model and a port label
    left.addLabel(new NodeLabel("left", NodeLabel.MODEL_INTERNAL));
    NodeLabel portLabel = new NodeLabel("port");
    right.addLabel(portLabel);
    portLabel.setModel(new PortLabelModel(3));
    portLabel.setPosition(PortLabelModel.createParameter(in, PortLabelModel.WEST));

    // the port layout stage on the diagram itself
    NodePortLayoutConfigurator ports = new NodePortLayoutConfigurator();
    ports.configure(graph);
    ports.createLayouter().doLayout(graph);
    ports.apply(graph);

    System.out.println("source port at " + out.getLocation() + ", target port at " + in.getLocation());
    System.out.println("edge ends at offsets " + edge.getSourceOffset() + " and " + edge.getTargetOffset() + " from the node centres");
    System.out.println("node label box " + left.getLabel(0).getBounds());
    System.out.println("port label box " + portLabel.getBounds());
    System.out.println("edge label box " + edge.getLabel(0).getBounds());
    System.out.println("port label candidates: " + portLabel.getModel().getCandidates(portLabel, right).size());

    if (!GraphicsEnvironment.isHeadless()) {
      DiagramView view = new DiagramView(graph);
      view.setCenter(260, 155);
      view.addViewMode(new LabelMoveMode(view));
      JFrame frame = new JFrame("Drag the labels");
      frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      frame.add(view);
      frame.pack();
      frame.setVisible(true);
    }
  }
}
