package y.H.B.A;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Writes XML elements and attributes to a stream writer.
 */
public class XmlWriter {
  private final XMLStreamWriter out;

  public XmlWriter(XMLStreamWriter out) {
    this.out = out;
  }

  /** Starts an element of the namespace. */
  public void writeStartElement(String localName, String namespace) {
    try {
      out.writeStartElement("y", localName, namespace);
      out.writeNamespace("y", namespace);
    } catch (XMLStreamException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Writes an attribute. */
  public void writeAttribute(String name, double value) {
    writeAttribute(name, Double.toString(value));
  }

  /** Writes an attribute. */
  public void writeAttribute(String name, boolean value) {
    writeAttribute(name, Boolean.toString(value));
  }

  /** Writes an attribute. */
  public void writeAttribute(String name, String value) {
    try {
      out.writeAttribute(name, value);
    } catch (XMLStreamException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Ends the current element. */
  public void writeEndElement() {
    try {
      out.writeEndElement();
    } catch (XMLStreamException e) {
      throw new IllegalStateException(e);
    }
  }
}
