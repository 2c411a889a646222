package y.view;

import java.awt.Graphics2D;
import java.util.ArrayList;

/**
 * A node realizer that shows one of several realizers, the current one, in its own frame.
 */
public class ProxyShapeNodeRealizer extends NodeRealizer {
  private final ArrayList realizers = new ArrayList();
  private NodeRealizer current;

  public ProxyShapeNodeRealizer() {
  }

  /** Copies the realizer; a proxy's realizers are copied too. */
  public ProxyShapeNodeRealizer(NodeRealizer r) {
    super(r);
    if (r instanceof ProxyShapeNodeRealizer) {
      ProxyShapeNodeRealizer p = (ProxyShapeNodeRealizer) r;
      for (int i = 0; i < p.realizers.size(); i++) {
        NodeRealizer c = (NodeRealizer) p.realizers.get(i);
        realizers.add(c.ā(c));
        if (c == p.current) {
          current = (NodeRealizer) realizers.get(i);
        }
      }
    }
  }

  public NodeRealizer ā(NodeRealizer r) {
    return new ProxyShapeNodeRealizer(r);
  }

  /** Adds a realizer; the first one added becomes the current one. */
  public void addRealizer(NodeRealizer r) {
    realizers.add(r);
    if (current == null) {
      current = r;
    }
  }

  /** Makes one of the added realizers the current one. */
  public void setCurrent(NodeRealizer r) {
    if (!realizers.contains(r)) {
      throw new IllegalArgumentException("Not a realizer of this proxy");
    }
    current = r;
    ć();
  }

  /** Returns the current realizer, or null. */
  public NodeRealizer Ĵ() {
    return current;
  }

  private NodeRealizer shape() {
    if (current != null) {
      current.ā(getX(), getY(), getWidth(), getHeight());
    }
    return current;
  }

  public void Ą(Graphics2D g) {
    if (shape() != null) {
      current.Ą(g);
    } else {
      super.Ą(g);
    }
  }

  public void ą(Graphics2D g) {
    if (shape() != null) {
      current.ą(g);
    } else {
      super.ą(g);
    }
  }

  public boolean ć(double px, double py) {
    return shape() != null ? current.ć(px, py) : super.ć(px, py);
  }
}
