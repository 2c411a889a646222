package y.H.B.A;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Writes XML elements and attributes to a stream writer.
 */
public class H {
  private final XMLStreamWriter out;

  public H(XMLStreamWriter out) {
    this.out = out;
  }

  /** Starts an element of the namespace. */
  public void ă(String localName, String namespace) {
    try {
      out.writeStartElement("y", localName, namespace);
      out.writeNamespace("y", namespace);
    } catch (XMLStreamException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Writes an attribute. */
  public void ā(String name, double value) {
    Ă(name, Double.toString(value));
  }

  /** Writes an attribute. */
  public void ā(String name, boolean value) {
    Ă(name, Boolean.toString(value));
  }

  /** Writes an attribute. */
  public void Ă(String name, String value) {
    try {
      out.writeAttribute(name, value);
    } catch (XMLStreamException e) {
      throw new IllegalStateException(e);
    }
  }

  /** Ends the current element. */
  public void ă() {
    try {
      out.writeEndElement();
    } catch (XMLStreamException e) {
      throw new IllegalStateException(e);
    }
  }
}
