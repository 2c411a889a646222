/*
 * Lets NodePort painting and hit testing reuse GenericNodeRealizer delegate implementations. The
 * constructor turns a map from delegate interface to implementation into one configured realizer
 * and records which of painter, contains test and intersection test were supplied. Each port call
 * builds a fresh realizer from that one, framed to the port's rectangle and carrying the port as a
 * property, and forwards to it. Calls whose delegate was not supplied throw IllegalStateException.
 * The color and line type accessors read and change the shared realizer.
 */
package y.view;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.util.Map;

/**
 * Adapter that implements the NodePort interfaces by delegating to a
 * GenericNodeRealizer that is configured with the given implementations.
 */
public class PortConfigurationAdapter implements NodePort.Painter, NodePort.ContainsTest, NodePort.IntersectionTest {
  // configuration name under which the delegates are temporarily registered
  private static final String TEMPORARY_KEY = "y.view.PortConfigurationAdapter.TEMPORARY";
  // key under which the port is stored in the realizer created for it
  private static final String PORT_KEY = "y.view.PortConfigurationAdapter.PORT";
  
  // empty template realizer with zero size and no colors
  private static final NodeRealizer TEMPLATE = createTemplate();

  // realizer that performs painting and hit tests for the ports
  private final NodeRealizer delegate;
  
  /**
   * Each flag is true only if the map held an instance of that interface under the interface's own
   * class key.
   */
  private final boolean hasContainsTest;
  private final boolean hasIntersectionTest;
  private final boolean hasPainter;
  
  /**
   * Defaults to false, so ports are painted unselected until this is enabled.
   */
  private boolean selectionPainted;

  /**
   * Creates a new instance.
   * @param delegates Maps the delegate interfaces to their respective implementations.
   */
  public PortConfigurationAdapter(Map delegates) {
    // createRealizer may add a no-op SelectionPainter to the caller's map, so the map passed in is
    // modified.
    this.delegate = createRealizer(delegates);
    this.hasContainsTest = hasInstance(GenericNodeRealizer.ContainsTest.class, delegates);
    this.hasIntersectionTest = hasInstance(GenericNodeRealizer.IntersectionTest.class, delegates);
    this.hasPainter = hasInstance(GenericNodeRealizer.Painter.class, delegates);
  }

  public boolean isSelectionPainted() {
    return selectionPainted;
  }

  public void setSelectionPainted(boolean selectionPainted) {
    this.selectionPainted = selectionPainted;
  }

  public boolean contains(NodePort port, double x, double y) {
    if (hasContainsTest) {
      return createPortRealizer(port).contains(x, y);
    } else {
      throw new IllegalStateException("No ContainsTest implementation");
    }
  }

  public void paint(NodePort port, Graphics2D gfx) {
    if (hasPainter) {
      GenericNodeRealizer r = createPortRealizer(port);
      // Overrides the selection set in createPortRealizer, using shouldPaintSelected rather than
      // only port.isSelected(); both need selectionPainted.
      r.setSelected(isSelectionPainted() && NodePort.shouldPaintSelected(port, gfx));
      r.paintBackground(gfx);
      if (!NodeRealizer.guard) {
        return;
      }
    }
    throw new IllegalStateException("No Painter implementation.");
  }

  public boolean intersects(NodePort port, double sx, double sy, double tx, double ty, Point2D result) {
    if (hasIntersectionTest) {
      return createPortRealizer(port).intersects(sx, sy, tx, ty, result);
    } else {
      throw new IllegalStateException("No IntersectionTest implementation.");
    }
  }

  public Color getFillColor() {
    return delegate.getFillColor();
  }

  /**
   * Changes the shared delegate, so every port painted after this call is built from the new
   * color.
   */
  public void setFillColor(Color color) {
    delegate.setFillColor(color);
  }

  public Color getFillColor2() {
    return delegate.getFillColor2();
  }

  public void setFillColor2(Color color) {
    delegate.setFillColor2(color);
  }

  public Color getLineColor() {
    return delegate.getLineColor();
  }

  public void setLineColor(Color color) {
    delegate.setLineColor(color);
  }

  public LineType getLineType() {
    return delegate.getLineType();
  }

  public void setLineType(LineType type) {
    delegate.setLineType(type);
  }

  // -----------------------------------------------------------------------------------------------------------------
  // HELPER METHODS
  // -----------------------------------------------------------------------------------------------------------------

  private GenericNodeRealizer createPortRealizer(NodePort port) {
    // A new realizer per call keeps the frame and port property of one port from touching the
    // shared delegate.
    final GenericNodeRealizer r = new GenericNodeRealizer(delegate);
    // Stores the port so the delegate implementations can look up which port they are drawing or
    // testing.
    r.setProperty(PORT_KEY, port);
    r.setFrame(NodePort.getRectangle(port));
    r.setSelected(isSelectionPainted() && port.isSelected());
    return r;
  }

  private static NodeRealizer createTemplate() {
    final GenericNodeRealizer r = new GenericNodeRealizer();
    r.setSize(0d, 0d);
    r.setFillColor(null);
    r.setFillColor2(null);
    r.setLineColor(null);
    // Always removes index 0 because each removal shifts the remaining labels down.
    while (r.getLabelCount() > 0) {
      r.removeLabel(r.getLabel(0));
    }
    return r;
  }

  private static NodeRealizer createRealizer(Map delegates) {
    GenericNodeRealizer.Factory mapper = GenericNodeRealizer.factory();
    // Puts a no-op SelectionPainter in the map when none is given, which suppresses any selection
    // painting the realizer would otherwise apply.
    if (!hasInstance(GenericNodeRealizer.SelectionPainter.class, delegates)) {
      // register a no-op R implementation if none is given
      delegates.put(GenericNodeRealizer.SelectionPainter.class, new GenericNodeRealizer.SelectionPainter() {
        public void paint(NodeRealizer nr, Graphics2D gfx) {
        }
      });
    }
    // The delegates must be registered before setConfigurationName so the realizer can resolve
    // them; the temporary key is removed right after.
    mapper.register(TEMPORARY_KEY, delegates);
    GenericNodeRealizer r = new GenericNodeRealizer(TEMPLATE);
    r.setConfigurationName(TEMPORARY_KEY);
    mapper.unregister(TEMPORARY_KEY);
    return r;
  }

  private static boolean hasInstance(Class type, Map map) {
    // False when the key is absent, maps to null, or maps to an object of another type.
    return type.isInstance(map.get(type));
  }
}
