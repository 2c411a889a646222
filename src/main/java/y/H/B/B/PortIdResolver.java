package y.H.B.B;

import java.util.Map;
import y.view.NodeRealizer;

/**
 * Resolves a port id "p" and index, as y.H.B.A.PortIdProvider writes it, of a node id to the port.
 */
public class PortIdResolver {
  private final Map realizers;

  /** Creates a resolver for the node realizers by node id. */
  public PortIdResolver(Map realizers) {
    this.realizers = realizers;
  }

  /** Returns the port, or null if the node or the port does not exist. */
  public y.H.Identifiable resolve(GraphMLReadContext context, String nodeId, String portId) {
    NodeRealizer r = (NodeRealizer) realizers.get(nodeId);
    if (r == null || !portId.startsWith("p")) {
      return null;
    }
    try {
      int i = Integer.parseInt(portId.substring(1));
      return i >= 0 && i < r.getPortCount() ? r.getPort(i) : null;
    } catch (NumberFormatException e) {
      return null;
    }
  }
}
