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
    m.put(NodePort.H.class, (NodePort.H) p -> new y.I.K(p.getLocation().ā() - 5, p.getLocation().Ă() - 5, 10, 10));
    NodePort.registry().register("ten", m);
  }

  /** A 10 x 10 node at the origin with a 10 x 10 port at its centre (5, 5). */
  static NodePort tenPort(NodeRealizer r) {
    NodePort p = new NodePort();
    p.setConfigurationName("ten");
    r.Ą(p);
    return p;
  }

  static y.I.M at(y.I.L box) {
    return box.ā().ķ();
  }

  @Test
  public void placesLabelsAroundThePort() {
    GenericNodeRealizer r = new GenericNodeRealizer();
    r.ā(0, 0, 10, 10);
    NodePort p = tenPort(r);
    PortLabelModel model = new PortLabelModel(2);
    y.I.I size = new y.I.I(20, 8);
    byte[] pos = {PortLabelModel.NORTH, PortLabelModel.SOUTH, PortLabelModel.EAST, PortLabelModel.WEST, PortLabelModel.CENTER};
    y.I.M[] expected = {new y.I.M(-5, -10), new y.I.M(-5, 12), new y.I.M(12, 1), new y.I.M(-22, 1), new y.I.M(-5, 1)};
    for (int i = 0; i < pos.length; i++) {
      Object param = PortLabelModel.createParameter(p, pos[i]);
      assertEquals(expected[i], at(model.getLabelBounds(size, r, param)));
      assertEquals(pos[i], PortLabelModel.getPosition(param));
      assertSame(p, PortLabelModel.findPort(r, param));
    }
    Object east = model.getModelParameter(new y.I.L(new y.I.K(13, 0, 20, 8)), r);
    assertEquals(PortLabelModel.EAST, PortLabelModel.getPosition(east));
    assertSame(p, PortLabelModel.findPort(r, east));
    assertEquals(new y.I.M(-5, 1), at(model.getLabelBounds(size, r, model.createDefaultParameter())));
    try {
      model.getModelParameter(new y.I.L(Double.NaN, 0, 1, 1, 0, -1), r);
      fail();
    } catch (IllegalArgumentException expected1) {
    }
    try {
      PortLabelModel.createParameter(p, (byte) 5);
      fail();
    } catch (IllegalArgumentException expected2) {
    }
  }

  @Test
  public void candidatesAndLabelsOfPorts() {
    GenericNodeRealizer r = new GenericNodeRealizer();
    r.ā(0, 0, 40, 20);
    NodeLabel label = new NodeLabel("l");
    r.addLabel(label);
    label.setModel(new PortLabelModel(2, false));
    label.setPosition(label.getModel().createDefaultParameter());
    assertEquals(1, label.getModel().getCandidates(label, r).size());
    NodePort first = new NodePort(), second = new NodePort();
    r.Ą(first);
    r.Ą(second);
    label.setPosition(PortLabelModel.createParameter(second, PortLabelModel.SOUTH));
    assertEquals(10, label.getModel().getCandidates(label, r).size());
    y.A.a local = new PortLabelModel(2, true).getCandidates(label, r);
    assertEquals(5, local.size());
    for (Object c : local) {
      assertSame(second, PortLabelModel.findPort(r, ((y.G.R) c).Ĥ()));
    }
    assertSame(second, PortLabelModel.getPort(label));
    assertEquals(Arrays.asList(label), new ArrayList(PortLabelModel.getLabels(second)));
    assertTrue(PortLabelModel.getLabels(first).isEmpty());
    assertEquals(PortLabelModel.SOUTH, PortLabelModel.getPosition(label.getPosition()));
  }

  @Test
  public void graphMLWritesAndReadsModelAndParameter() throws Exception {
    DA g = new DA();
    GenericNodeRealizer r = new GenericNodeRealizer();
    y.A.Y node = g.createNode(r);
    r.Ą(new NodePort());
    NodePort p = new NodePort();
    r.Ą(p);
    PortLabelModel.GraphMLHandler handler = new PortLabelModel.GraphMLHandler();
    StringWriter xml = new StringWriter();
    XMLStreamWriter w = XMLOutputFactory.newInstance().createXMLStreamWriter(xml);
    w.writeStartElement("root");
    y.H.B.A.D ctx = new y.H.B.A.D(node);
    ctx.setProperty("y.io.graphml.output.SerializationProperties.CURRENT_NODE_REALIZER", r);
    ctx.register(y.H.B.A.K.class, new y.H.B.A.K());
    y.H.B.A.A model = new y.H.B.A.A(new PortLabelModel(3.5, false), new y.H.B.A.H(w), ctx);
    handler.write(model);
    handler.write(new y.H.B.A.A(PortLabelModel.createParameter(p, PortLabelModel.WEST), new y.H.B.A.H(w), ctx));
    w.writeEndElement();
    w.close();
    assertTrue(model.isHandled());
    assertTrue(xml.toString().contains("offset=\"3.5\" localCandidatesEnabled=\"false\""));
    assertTrue(xml.toString().contains("id=\"p1\" position=\"west\""));

    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    Document doc = f.newDocumentBuilder().parse(new InputSource(new StringReader(xml.toString())));
    y.H.B.B.B readCtx = new y.H.B.B.B();
    y.H.B.B.M creation = new y.H.B.B.M();
    creation.put("y.io.graphml.input.CreationPropertyKeys.NODE_ID", "n0");
    readCtx.register(y.H.B.B.M.class, creation);
    readCtx.register(y.H.B.B.V.class, new y.H.B.B.V(Collections.singletonMap("n0", r)));
    y.H.B.B.G readModel = new y.H.B.B.G(doc.getDocumentElement().getFirstChild(), readCtx);
    handler.read(readModel);
    PortLabelModel back = (PortLabelModel) readModel.getResult();
    assertEquals(3.5, back.getDistance(), 0);
    assertFalse(back.isCandidatesEnabled());
    y.H.B.B.G readParam = new y.H.B.B.G(doc.getDocumentElement().getLastChild(), readCtx);
    handler.read(readParam);
    assertSame(p, PortLabelModel.findPort(r, readParam.getResult()));
    assertEquals(PortLabelModel.WEST, PortLabelModel.getPosition(readParam.getResult()));
  }
}
