/*
 * Checks PortLabelModel, which places node labels around a port: the bounds for each of five
 * positions at a set distance, finding the position nearest a given label box, candidate lists,
 * looking up labels by port, and a GraphML write and read of the model and its parameters. The
 * static block registers the configuration "ten", whose ports report 10 x 10 bounds centred on
 * their location.
 */
package y.view;

import static org.junit.Assert.*;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;
import org.junit.Test;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class PortLabelModelTest {
  static {
    Map m = NodePort.registry().createMap();
    m.put(NodePort.BoundsProvider.class, (NodePort.BoundsProvider) p -> new y.I.Rectangle(p.getLocation().getX() - 5, p.getLocation().getY() - 5, 10, 10));
    NodePort.registry().register("ten", m);
  }

  /** A 10 x 10 node at the origin with a 10 x 10 port at its centre (5, 5). */
  static NodePort tenPort(NodeRealizer r) {
    NodePort p = new NodePort();
    p.setConfigurationName("ten");
    r.addPort(p);
    return p;
  }

  /**
   * Returns the upper-left corner of the label box's bounds.
   */
  static y.I.Point at(y.I.OrientedRectangle box) {
    return box.getBounds().getLocation();
  }

  @Test
  public void placesLabelsAroundThePort() {
    GenericNodeRealizer r = new GenericNodeRealizer();
    r.setFrame(0, 0, 10, 10);
    NodePort p = tenPort(r);
    PortLabelModel model = new PortLabelModel(2);
    y.I.Size size = new y.I.Size(20, 8);
    byte[] pos = {PortLabelModel.NORTH, PortLabelModel.SOUTH, PortLabelModel.EAST, PortLabelModel.WEST, PortLabelModel.CENTER};
    // With port bounds (0, 0, 10, 10), a 20 x 8 label and distance 2: north has y = 0 - 2 - 8 =
    // -10, south y = 10 + 2 = 12, east x = 10 + 2 = 12, west x = 0 - 2 - 20 = -22, and centred x =
    // 5 - 10 = -5 and y = 5 - 4 = 1.
    y.I.Point[] expected = {new y.I.Point(-5, -10), new y.I.Point(-5, 12), new y.I.Point(12, 1), new y.I.Point(-22, 1), new y.I.Point(-5, 1)};
    for (int i = 0; i < pos.length; i++) {
      Object param = PortLabelModel.createParameter(p, pos[i]);
      assertEquals(expected[i], at(model.getLabelBounds(size, r, param)));
      assertEquals(pos[i], PortLabelModel.getPosition(param));
      assertSame(p, PortLabelModel.findPort(r, param));
    }
    // A box at (13, 0) lies nearest the east slot at (12, 1).
    Object east = model.getModelParameter(new y.I.OrientedRectangle(new y.I.Rectangle(13, 0, 20, 8)), r);
    assertEquals(PortLabelModel.EAST, PortLabelModel.getPosition(east));
    assertSame(p, PortLabelModel.findPort(r, east));
    // The default parameter places the label at the centre position.
    assertEquals(new y.I.Point(-5, 1), at(model.getLabelBounds(size, r, model.createDefaultParameter())));
    try {
      model.getModelParameter(new y.I.OrientedRectangle(Double.NaN, 0, 1, 1, 0, -1), r);
      fail();
    } catch (IllegalArgumentException expected1) {
    }
    try {
      // A byte that is none of the five positions is rejected.
      PortLabelModel.createParameter(p, (byte) 5);
      fail();
    } catch (IllegalArgumentException expected2) {
    }
  }

  @Test
  public void candidatesAndLabelsOfPorts() {
    GenericNodeRealizer r = new GenericNodeRealizer();
    r.setFrame(0, 0, 40, 20);
    NodeLabel label = new NodeLabel("l");
    r.addLabel(label);
    label.setModel(new PortLabelModel(2, false));
    label.setPosition(label.getModel().createDefaultParameter());
    // With no ports there is just one candidate.
    assertEquals(1, label.getModel().getCandidates(label, r).size());
    NodePort first = new NodePort(), second = new NodePort();
    r.addPort(first);
    r.addPort(second);
    label.setPosition(PortLabelModel.createParameter(second, PortLabelModel.SOUTH));
    // With local candidates off, every port offers all five positions: 2 ports x 5 = 10.
    assertEquals(10, label.getModel().getCandidates(label, r).size());
    y.A.ElementList local = new PortLabelModel(2, true).getCandidates(label, r);
    // With local candidates on, only the five positions of the label's own port are offered.
    assertEquals(5, local.size());
    for (Object c : local) {
      assertSame(second, PortLabelModel.findPort(r, ((y.G.LabelCandidate) c).getParameter()));
    }
    assertSame(second, PortLabelModel.getPort(label));
    // The port's labels are found through the labels' parameters, so first has none.
    assertEquals(Arrays.asList(label), new ArrayList(PortLabelModel.getLabels(second)));
    assertTrue(PortLabelModel.getLabels(first).isEmpty());
    assertEquals(PortLabelModel.SOUTH, PortLabelModel.getPosition(label.getPosition()));
  }

  @Test
  public void graphMLWritesAndReadsModelAndParameter() throws Exception {
    Diagram g = new Diagram();
    GenericNodeRealizer r = new GenericNodeRealizer();
    y.A.Node node = g.createNode(r);
    r.addPort(new NodePort());
    NodePort p = new NodePort();
    r.addPort(p);
    PortLabelModel.GraphMLHandler handler = new PortLabelModel.GraphMLHandler();
    StringWriter xml = new StringWriter();
    XMLStreamWriter w = XMLOutputFactory.newInstance().createXMLStreamWriter(xml);
    w.writeStartElement("root");
    y.H.B.A.GraphMLWriteContext ctx = new y.H.B.A.GraphMLWriteContext(node);
    // The writer reads the realizer being written from this context property to find the port's
    // id.
    ctx.setProperty("y.io.graphml.output.SerializationProperties.CURRENT_NODE_REALIZER", r);
    ctx.register(y.H.B.A.PortIdProvider.class, new y.H.B.A.PortIdProvider());
    y.H.B.A.GraphMLWriteEvent model = new y.H.B.A.GraphMLWriteEvent(new PortLabelModel(3.5, false), new y.H.B.A.XmlWriter(w), ctx);
    handler.write(model);
    handler.write(new y.H.B.A.GraphMLWriteEvent(PortLabelModel.createParameter(p, PortLabelModel.WEST), new y.H.B.A.XmlWriter(w), ctx));
    w.writeEndElement();
    w.close();
    assertTrue(model.isHandled());
    assertTrue(xml.toString().contains("offset=\"3.5\" localCandidatesEnabled=\"false\""));
    // p is the realizer's second port and is written as p1.
    assertTrue(xml.toString().contains("id=\"p1\" position=\"west\""));

    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    Document doc = f.newDocumentBuilder().parse(new InputSource(new StringReader(xml.toString())));
    y.H.B.B.GraphMLReadContext readCtx = new y.H.B.B.GraphMLReadContext();
    y.H.B.B.CreationProperties creation = new y.H.B.B.CreationProperties();
    creation.put("y.io.graphml.input.CreationPropertyKeys.NODE_ID", "n0");
    readCtx.register(y.H.B.B.CreationProperties.class, creation);
    // Reading needs the node id and a resolver from that id to the realizer, so the port id can be
    // turned back into p.
    readCtx.register(y.H.B.B.PortIdResolver.class, new y.H.B.B.PortIdResolver(Collections.singletonMap("n0", r)));
    // The first child of root holds the model and the last child holds the parameter.
    y.H.B.B.GraphMLReadEvent readModel = new y.H.B.B.GraphMLReadEvent(doc.getDocumentElement().getFirstChild(), readCtx);
    handler.read(readModel);
    PortLabelModel back = (PortLabelModel) readModel.getResult();
    assertEquals(3.5, back.getDistance(), 0);
    assertFalse(back.isCandidatesEnabled());
    y.H.B.B.GraphMLReadEvent readParam = new y.H.B.B.GraphMLReadEvent(doc.getDocumentElement().getLastChild(), readCtx);
    handler.read(readParam);
    assertSame(p, PortLabelModel.findPort(r, readParam.getResult()));
    assertEquals(PortLabelModel.WEST, PortLabelModel.getPosition(readParam.getResult()));
  }
}
