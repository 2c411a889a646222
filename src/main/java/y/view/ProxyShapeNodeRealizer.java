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
        realizers.add(c.copyOf(c));
        if (c == p.current) {
          current = (NodeRealizer) realizers.get(i);
        }
      }
    }
  }

  public NodeRealizer copyOf(NodeRealizer r) {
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
    repaint();
  }

  /** Returns the current realizer, or null. */
  public NodeRealizer getCurrent() {
    return current;
  }

  private NodeRealizer shape() {
    if (current != null) {
      current.setFrame(getX(), getY(), getWidth(), getHeight());
    }
    return current;
  }

  public void paintBackground(Graphics2D g) {
    if (shape() != null) {
      current.paintBackground(g);
    } else {
      super.paintBackground(g);
    }
  }

  public void paintForeground(Graphics2D g) {
    if (shape() != null) {
      current.paintForeground(g);
    } else {
      super.paintForeground(g);
    }
  }

  public boolean contains(double px, double py) {
    return shape() != null ? current.contains(px, py) : super.contains(px, py);
  }
}
