package y.view;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.Map;

/**
 * Adapter that implements the NodePort interfaces by delegating to a
 * GenericNodeRealizer that is configured with the given implementations.
 */
public class PortConfigurationAdapter implements NodePort.E, NodePort.A, NodePort.C {
  // configuration name under which the delegates are temporarily registered
  private static final String TEMPORARY_KEY = "y.view.PortConfigurationAdapter.TEMPORARY";
  // key under which the port is stored in the realizer created for it
  private static final String PORT_KEY = "y.view.PortConfigurationAdapter.PORT";
  
  // empty template realizer with zero size and no colors
  private static final NodeRealizer TEMPLATE = createTemplate();

  // realizer that performs painting and hit tests for the ports
  private final NodeRealizer delegate;
  
  private final boolean hasContainsTest;
  private final boolean hasIntersectionTest;
  private final boolean hasPainter;
  
  private boolean selected;

  /**
   * Creates a new instance.
   * @param delegates Maps the delegate interfaces to their respective implementations.
   */
  public PortConfigurationAdapter(Map delegates) {
    this.delegate = createRealizer(delegates);
    this.hasContainsTest = hasInstance(GenericNodeRealizer.J.class, delegates);
    this.hasIntersectionTest = hasInstance(GenericNodeRealizer.Q.class, delegates);
    this.hasPainter = hasInstance(GenericNodeRealizer.K.class, delegates);
  }

  public boolean Ć() {
    return selected;
  }

  public void ā(boolean selected) {
    this.selected = selected;
  }

  public boolean contains(NodePort port, double x, double y) {
    if (hasContainsTest) {
      return ā(port).ć(x, y);
    } else {
      throw new IllegalStateException("No ContainsTest implementation");
    }
  }

  public void paint(NodePort port, Graphics2D gfx) {
    if (hasPainter) {
      GenericNodeRealizer r = ā(port);
      r.ă(Ć() && NodePort.shouldPaintSelected(port, gfx));
      r.Ą(gfx);
      if (!NodeRealizer.ĉ) {
        return;
      }
    }
    throw new IllegalStateException("No Painter implementation.");
  }

  public boolean intersects(NodePort port, double sx, double sy, double tx, double ty, Point2D result) {
    if (hasIntersectionTest) {
      return ā(port).Ă(sx, sy, tx, ty, result);
    } else {
      throw new IllegalStateException("No IntersectionTest implementation.");
    }
  }

  public Color ă() {
    return delegate.Ė();
  }

  public void ā(Color color) {
    delegate.Ă(color);
  }

  public Color Ă() {
    return delegate.Đ();
  }

  public void Ă(Color color) {
    delegate.ā(color);
  }

  public Color Ą() {
    return delegate.Ę();
  }

  public void ă(Color color) {
    delegate.Ą(color);
  }

  public RA ą() {
    return delegate.Ĝ();
  }

  public void ā(RA type) {
    delegate.ā(type);
  }

  // -----------------------------------------------------------------------------------------------------------------
  // HELPER METHODS
  // -----------------------------------------------------------------------------------------------------------------

  private GenericNodeRealizer ā(NodePort port) {
    final GenericNodeRealizer r = new GenericNodeRealizer(delegate);
    r.setProperty(PORT_KEY, port);
    r.ą(NodePort.getRectangle(port));
    r.ă(Ć() && port.isSelected());
    return r;
  }

  private static NodeRealizer createTemplate() {
    final GenericNodeRealizer r = new GenericNodeRealizer();
    r.ā(0d, 0d);
    r.Ă((Color) null);
    r.ā((Color) null);
    r.Ą((Color) null);
    while (r.đ() > 0) {
      r.ā(r.ą(0));
    }
    return r;
  }

  private static NodeRealizer createRealizer(Map delegates) {
    GenericNodeRealizer.Factory mapper = GenericNodeRealizer.factory();
    if (!hasInstance(GenericNodeRealizer.R.class, delegates)) {
      // register a no-op R implementation if none is given
      delegates.put(GenericNodeRealizer.R.class, new GenericNodeRealizer.R() {
        public void paint(NodeRealizer nr, Graphics2D gfx) {
        }
      });
    }
    mapper.register(TEMPORARY_KEY, delegates);
    GenericNodeRealizer r = new GenericNodeRealizer(TEMPLATE);
    r.setConfigurationName(TEMPORARY_KEY);
    mapper.unregister(TEMPORARY_KEY);
    return r;
  }

  private static boolean hasInstance(Class type, Map map) {
    return type.isInstance(map.get(type));
  }
}
