package y.H.B.A;

import java.util.Iterator;
import y.view.NodePort;

/**
 * Gives a port's GraphML id: "p" and the port's index in its node realizer.
 */
public class PortIdProvider {
  /** Returns the id of the port of the node. */
  public String getPortId(NodePort port, y.A.Node node, GraphMLWriteContext context) {
    int i = 0;
    for (Iterator it = port.getRealizer().getPorts(); it.hasNext(); i++) {
      if (it.next() == port) {
        return "p" + i;
      }
    }
    throw new IllegalArgumentException("Port not in its realizer");
  }
}
