/*
 * NodePort models a port attached to a NodeRealizer, whose absolute position is computed by the
 * model of its PortLocationParameter. Edges are bound to a port by storing the realizer's key for
 * it in the EdgeRealizer's sourcePortKey or targetPortKey, together with the port's offset from
 * the node center. Painting, hit tests, bounds and selection callbacks go to a named Configuration
 * from the static Registry, falling back to a shared DefaultPortHandler when a handler slot is
 * null. Changing the style runs update, which invalidates the port's labels and re-offsets every
 * bound edge. Binding, offset conversion and edge queries need the port to be attached to a
 * realizer first through setRealizer.
 */
package y.view;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import y.A.EdgeCursor;
import y.I.Rectangle;
import y.I.Point;

public class NodePort implements y.H.B.IdentifiablePort {
    /**
     * One registry shared by every port in the process, so a configuration registered once can be
     * selected by name on any port.
     */
    private static final Registry registry = new Registry();
    /**
     * Fallback used by contains, intersects, paint, getBounds and setBounds whenever the port's
     * configuration leaves the matching slot null.
     */
    private static final DefaultPortHandler defaultHandler = new DefaultPortHandler();
    /**
     * Null while the port is detached; getPortLocation and setPortLocation dereference it, so they
     * need an attached port.
     */
    NodeRealizer realizer = null;
    /**
     * Location parameter whose model turns it into an absolute point in getLocation.
     */
    PortLocationParameter style;
    /**
     * Set by both constructors and replaced only through Registry.setConfiguration, so it is not
     * null after construction.
     */
    Configuration configuration;
    boolean selected;
    Object userObject;

    /**
     * A new port starts detached, with the default location parameter and the "DEFAULT"
     * configuration.
     */
    public NodePort() {
        this.style = PortLocationModel.DEFAULT_PARAMETER;
        this.configuration = registry().getDefault();
        this.selected = false;
        this.userObject = null;
    }

    /**
     * Shares the provider's style parameter and configuration objects by reference and does not
     * copy the realizer, so the copy starts detached.
     */
    public NodePort(NodePort provider) {
        this.style = provider.style;
        this.configuration = provider.configuration;
        this.selected = provider.selected;
        if (this.configuration.copyHandler == null) {
            this.userObject = provider.userObject;
            if (!NodeRealizer.guard) {
                return;
            }
        }
        // When a copy handler is configured, its result becomes the copy's user object; it
        // receives the original, the original's user object and the new port, whose style,
        // configuration and selection are already set.
        this.userObject = this.configuration.copyHandler.copy(provider, provider.userObject, this);
    }

    /**
     * Goes through copyOf, so a subclass that overrides copyOf decides the runtime type of copies.
     */
    public NodePort copy() {
        return this.copyOf(this);
    }

    public NodePort copyOf(NodePort provider) {
        return new NodePort(provider);
    }

    protected void setRealizer(NodeRealizer nodeRealizer) {
        this.realizer = nodeRealizer;
    }

    public NodeRealizer getRealizer() {
        return this.realizer;
    }

    public void bindSource(EdgeRealizer eRealizer) {
        NodePort.bindSource(this, eRealizer);
    }

    /**
     * A null port unbinds the source end by clearing the key; otherwise the realizer's key for the
     * port is stored and the source offset is set. A detached port has no key and gets an
     * IllegalArgumentException.
     */
    public static void bindSource(NodePort nodePort, EdgeRealizer eRealizer) {
        boolean guard = NodeRealizer.guard;
        if (nodePort == null) {
            eRealizer.sourcePortKey = null;
            if (!guard) return;
        }
        Object portObject = NodePort.getPortObject(nodePort);
        if (portObject != null) {
            eRealizer.sourcePortKey = portObject;
            // The offset is relative to the node center; a port at (110,50) on a node centered at
            // (100,40) gives the offset (10,10).
            eRealizer.setSourceOffset(NodePort.getPortLocation(nodePort));
            if (!guard) return;
        }
        throw new IllegalArgumentException("NodePort not in NodeRealizer.");
    }

    public static NodePort getSourcePort(EdgeRealizer eRealizer) {
        return NodePort.findPort(eRealizer, true);
    }

    public void bindTarget(EdgeRealizer eRealizer) {
        NodePort.bindTarget(this, eRealizer);
    }

    public static void bindTarget(NodePort nodePort, EdgeRealizer eRealizer) {
        boolean guard = NodeRealizer.guard;
        if (nodePort == null) {
            eRealizer.targetPortKey = null;
            if (!guard) return;
        }
        Object portObject = NodePort.getPortObject(nodePort);
        if (portObject != null) {
            eRealizer.targetPortKey = portObject;
            eRealizer.setTargetOffset(NodePort.getPortLocation(nodePort));
            if (!guard) return;
        }
        throw new IllegalArgumentException("NodePort not in NodeRealizer.");
    }

    public static NodePort getTargetPort(EdgeRealizer eRealizer) {
        return NodePort.findPort(eRealizer, false);
    }

    /**
     * Resolves a stored key back to a port through the realizer at the chosen end. Returns null
     * when that end is unbound or the edge realizer is not yet attached to an edge.
     */
    private static NodePort findPort(EdgeRealizer eRealizer, boolean source) {
        NodeRealizer nodeRealizer;
        Object portObject = source ? eRealizer.sourcePortKey : eRealizer.targetPortKey;
        if (portObject == null) return null;
        if (eRealizer.getEdge() == null) {
            return null;
        }
        if (source) {
            nodeRealizer = eRealizer.getSourceRealizer();
            return nodeRealizer.getPortByKey(portObject);
        }
        nodeRealizer = eRealizer.getTargetRealizer();
        return nodeRealizer.getPortByKey(portObject);
    }

    /**
     * Includes both in- and out-edges; a self-loop with both ends on this port is listed once
     * because collectEdges deduplicates.
     */
    public EdgeCursor getEdges() {
        return this.collectEdges(true, true).getEdges();
    }

    public EdgeCursor getTargetEdges() {
        return this.collectEdges(true, false).getEdges();
    }

    public EdgeCursor getSourceEdges() {
        return this.collectEdges(false, true).getEdges();
    }

    // Collects the node's edges whose target port (targetSide) or source port (sourceSide) is this port.
    private y.A.EdgeList collectEdges(boolean targetSide, boolean sourceSide) {
        boolean guard = NodeRealizer.guard;
        y.A.EdgeList result = new y.A.EdgeList();
        NodeRealizer nodeRealizer = this.getRealizer();
        if (nodeRealizer == null) {
            return result;
        }
        Object portObject = NodePort.getPortObject(this);
        y.A.Node node = nodeRealizer.getNode();
        if (node == null) return result;
        // A detached node, a node with no edges or a node outside a graph all yield an empty list.
        if (node.getDegree() <= 0) {
            return result;
        }
        if (node.getGraph() == null) {
            return result;
        }
        Diagram graph = nodeRealizer.getGraph();
        // Created lazily on the first match; it stops a self-loop, which is both an in-edge and an
        // out-edge of the node, from being added twice.
        HashSet<y.A.Edge> seen = null;
        if (targetSide) {
            EdgeCursor incoming = node.getInEdges();
            do {
                if (incoming.isValid()) {
                    EdgeRealizer eRealizer = graph.getRealizer(incoming.getEdge());
                    // Keys are compared by identity, so an edge matches only when it holds the
                    // very key object the realizer returned.
                    if (portObject == eRealizer.targetPortKey) {
                        seen = seen == null ? new HashSet() : seen;
                        if (seen.add(incoming.getEdge())) {
                            result.add(incoming.getEdge());
                        }
                    }
                    incoming.next();
                    if (!guard) continue;
                    return result;
                }
                break;
            } while (true);
        }
        if (!sourceSide) return result;
        EdgeCursor outgoing = node.getOutEdges();
        if (!outgoing.isValid()) return result;
        while (true) {
            EdgeRealizer eRealizer = graph.getRealizer(outgoing.getEdge());
            if (portObject == eRealizer.sourcePortKey) {
                seen = seen == null ? new HashSet() : seen;
                if (seen.add(outgoing.getEdge())) {
                    result.add(outgoing.getEdge());
                }
            }
            outgoing.next();
            if (guard) return result;
            if (!outgoing.isValid()) return result;
        }
    }

    /**
     * Edges are removed first, while the port is still registered and its key can still match
     * them; labels follow, and the port itself is removed last.
     */
    public static void dispose(NodePort nodePort) {
        boolean guard = NodeRealizer.guard;
        NodeRealizer nodeRealizer = nodePort.getRealizer();
        if (nodeRealizer == null) {
            return;
        }
        Diagram graph = nodeRealizer.getGraph();
        y.A.Node node = nodeRealizer.getNode();
        if (graph != null && node.getDegree() > 0) {
            // The cursor walks the list built by collectEdges, not the node's own edge lists.
            EdgeCursor edges = nodePort.getEdges();
            do {
                if (edges.isValid()) {
                    graph.removeEdge(edges.getEdge());
                    edges.next();
                    if (!guard) continue;
                }
                break;
            } while (true);
        }
        // Labels owned by the port are found through PortLabelModel and removed from the realizer
        // before the port goes.
        Iterator iterator = PortLabelModel.getLabels(nodePort).iterator();
        do {
            if (!iterator.hasNext()) {
                nodeRealizer.removePort(nodePort);
                return;
            }
            NodeLabel label = (NodeLabel)iterator.next();
            nodeRealizer.removeLabel(label);
        } while (!guard);
    }

    public boolean isSelected() {
        return this.selected;
    }

    /**
     * Does nothing when the state is unchanged; otherwise the graph is told through elementChanged
     * before the configuration's selection handler runs.
     */
    public void setSelected(boolean selected) {
        if (this.selected != selected) {
            this.selected = selected;
            NodeRealizer nodeRealizer = this.getRealizer();
            if (nodeRealizer != null) {
                Diagram graph = nodeRealizer.getGraph();
                if (graph != null) {
                    graph.elementChanged(this);
                }
            }
            if (this.configuration.selectionHandler != null) {
                this.configuration.selectionHandler.onSelectionChanged(this);
            }
        }
    }

    public PortLocationParameter getStyle() {
        return this.style;
    }

    /**
     * Moves the port at once, because update re-places labels and re-offsets the edges bound to
     * the port.
     */
    public void setStyle(PortLocationParameter style) {
        this.style = style;
        this.update();
    }

    /**
     * Absolute coordinates, recomputed from the parameter's model on each call rather than cached.
     */
    public Point getLocation() {
        PortLocationParameter style = this.getStyle();
        return style.getModel().getLocation(this, style);
    }

    /**
     * Labels are updated before edges.
     */
    void update() {
        this.updateLabels();
        this.updateEdges();
    }

    private void updateLabels() {
        boolean guard = NodeRealizer.guard;
        if (this.getRealizer() == null) return;
        Iterator iterator = PortLabelModel.getLabels(this).iterator();
        do {
            if (!iterator.hasNext()) {
                return;
            }
            NodeLabel label = (NodeLabel)iterator.next();
            // Label geometry is only invalidated here, so each label recomputes its position when
            // it is next needed.
            label.invalidateGeometry();
        } while (!guard);
    }

    /**
     * The offset is computed once and applied to whichever end of each bound edge refers to this
     * port; a self-loop on this port gets both ends updated.
     */
    private void updateEdges() {
        boolean guard = NodeRealizer.guard;
        NodeRealizer nodeRealizer = this.getRealizer();
        if (nodeRealizer == null) {
            return;
        }
        Diagram graph = nodeRealizer.getGraph();
        if (graph == null) {
            return;
        }
        Object portObject = NodePort.getPortObject(this);
        Point location = NodePort.getPortLocation(this);
        EdgeCursor edges = this.getEdges();
        do {
            if (!edges.isValid()) return;
            EdgeRealizer eRealizer = graph.getRealizer(edges.getEdge());
            if (portObject == eRealizer.sourcePortKey) {
                eRealizer.setSourceOffset(location);
            }
            if (portObject == eRealizer.targetPortKey) {
                eRealizer.setTargetOffset(location);
            }
            edges.next();
        } while (!guard);
    }

    public Object getUserObject() {
        return this.userObject;
    }

    public void setUserObject(Object object) {
        this.userObject = object;
    }

    public String getConfigurationName() {
        return this.configuration.name;
    }

    /**
     * Throws IllegalArgumentException when the name is not registered.
     */
    public void setConfigurationName(String name) {
        registry().setConfiguration(this, name);
    }

    public static Registry registry() {
        return registry;
    }

    static NodePort findPort(Diagram graph, y.A.Edge edge, boolean source) {
        EdgeRealizer eRealizer = graph.getRealizer(edge);
        return NodePort.findPort(eRealizer, source);
    }

    /**
     * Converts the absolute location into an offset from the node center, the form in which edge
     * realizers store their port offsets.
     */
    static Point getPortLocation(NodePort nodePort) {
        Point location = nodePort.getLocation();
        NodeRealizer nodeRealizer = nodePort.getRealizer();
        return new Point(location.getX() - nodeRealizer.getCenterX(), location.getY() - nodeRealizer.getCenterY());
    }

    static void setPortLocation(NodePort nodePort, Point offset) {
        NodePort.setPortLocation(nodePort, offset.getX(), offset.getY());
    }

    /**
     * Inverse of getPortLocation: with the center at (100,40) the offset (10,10) becomes the
     * absolute point (110,50).
     */
    static void setPortLocation(NodePort nodePort, double dx, double dy) {
        NodeRealizer nodeRealizer = nodePort.getRealizer();
        NodePort.setAbsoluteLocation(nodePort, nodeRealizer.getCenterX() + dx, nodeRealizer.getCenterY() + dy);
    }

    static void setAbsoluteLocation(NodePort nodePort, double x, double y) {
        // Builds a new parameter from the port's current model and applies it through setStyle, so
        // labels and edges follow the move.
        nodePort.setStyle(nodePort.getStyle().getModel().createParameter(nodePort.getRealizer(), new Point(x, y)));
    }

    /**
     * Copies the port bounds into a Rectangle2D.Double for java.awt geometry code.
     */
    static Rectangle2D getRectangle(NodePort nodePort) {
        Rectangle bounds = nodePort.getBounds();
        return new Rectangle2D.Double(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight());
    }

    /**
     * The key the realizer uses for this port, which is also what edges store; null when the port
     * is detached.
     */
    static Object getPortObject(NodePort nodePort) {
        NodeRealizer nodeRealizer = nodePort.getRealizer();
        if (nodeRealizer == null) return null;
        return nodeRealizer.getPortKey(nodePort);
    }

    /**
     * Position of the port in the realizer's getPorts order, or -1 when the port is detached or
     * not listed.
     */
    static int indexOf(NodePort nodePort) {
        boolean guard = NodeRealizer.guard;
        NodeRealizer nodeRealizer = nodePort.getRealizer();
        if (nodeRealizer == null) return -1;
        int index = 0;
        Iterator iterator = nodeRealizer.getPorts();
        while (iterator.hasNext()) {
            if (iterator.next() == nodePort) return index;
            ++index;
            if (guard) return -1;
        }
        return -1;
    }

    /**
     * Scans from the last port index down to 0 and keeps a candidate only when it is strictly
     * closer, so on a tie the higher index wins. With ports at (0,0) and (3,4) and the query
     * (0,0), index 1 scores 25, then index 0 scores 0 and is returned. A realizer without ports
     * yields null.
     */
    static NodePort findNearestPort(NodeRealizer nodeRealizer, double x, double y) {
        boolean guard = NodeRealizer.guard;
        NodePort nodePort = null;
        int index = nodeRealizer.getPortCount();
        if (index <= 0) return nodePort;
        double bestDistance = Double.POSITIVE_INFINITY;
        do {
            int current = index;
            index = current - 1;
            if (current <= 0) return nodePort;
            NodePort candidate = nodeRealizer.getPort(index);
            Point location = candidate.getLocation();
            double distance = NodePort.squaredDistance(location.getX(), location.getY(), x, y);
            if (bestDistance <= distance) continue;
            nodePort = candidate;
            bestDistance = distance;
            if (guard) return nodePort;
        } while (!guard);
        return nodePort;
    }

    /**
     * Squared distance keeps the same order as true distance without a square root; (3,4) to (0,0)
     * gives 25.
     */
    static double squaredDistance(double x1, double y1, double x2, double y2) {
        double dx = x1 - x2;
        double dy = y1 - y2;
        return dx * dx + dy * dy;
    }

    static boolean belongsTo(NodePort nodePort, NodeRealizer nodeRealizer) {
        return NodePort.isSameRealizer(nodePort.getRealizer(), nodeRealizer);
    }

    /**
     * True for the same realizer, or when the second argument is a ProxyShapeNodeRealizer whose
     * current realizer is the first. Only the second argument is unwrapped, so swapping the
     * arguments can change the result.
     */
    static boolean isSameRealizer(NodeRealizer nodeRealizer, NodeRealizer other) {
        if (nodeRealizer == other) {
            return true;
        }
        if (!(other instanceof ProxyShapeNodeRealizer)) return false;
        if (nodeRealizer != ((ProxyShapeNodeRealizer)other).getCurrent()) return false;
        return true;
    }

    public boolean contains(double x, double y) {
        if (this.configuration.containment != null) return this.configuration.containment.contains(this, x, y);
        return defaultHandler.contains(this, x, y);
    }

    public boolean intersects(double x1, double y1, double x2, double y2, Point2D point2D) {
        if (this.configuration.intersector != null) return this.configuration.intersector.intersects(this, x1, y1, x2, y2, point2D);
        return defaultHandler.intersects(this, x1, y1, x2, y2, point2D);
    }

    public void paint(Graphics2D graphics2D) {
        boolean guard = NodeRealizer.guard;
        if (this.configuration.painter == null) {
            defaultHandler.paint(this, graphics2D);
            if (!guard) return;
        }
        this.configuration.painter.paint(this, graphics2D);
    }

    public Rectangle getBounds() {
        if (this.configuration.boundsProvider != null) return this.configuration.boundsProvider.getBounds(this);
        return defaultHandler.getBounds(this);
    }

    public void setBounds(Rectangle2D rectangle2D) {
        boolean guard = NodeRealizer.guard;
        if (this.configuration.boundsSetter == null) {
            defaultHandler.setBounds(this, rectangle2D);
            if (!guard) return;
        }
        this.configuration.boundsSetter.setBounds(this, rectangle2D);
    }

    /**
     * Selection is painted only when the port is selected and the rendering hints on the graphics
     * context ask for selection painting.
     */
    static boolean shouldPaintSelected(NodePort nodePort, Graphics2D graphics2D) {
        return nodePort.isSelected() && ViewRenderingHints.isSelectionPainted(graphics2D);
    }

    /**
     * A named set of optional handlers; a null slot means the port uses the default handler for
     * that operation.
     */
    private static final class Configuration {
        final String name;
        Painter painter;
        ContainsTest containment;
        IntersectionTest intersector;
        BoundsProvider boundsProvider;
        SelectionHandler selectionHandler;
        UserObjectHandler copyHandler;
        BoundsSetter boundsSetter;

        Configuration(String name) {
            this.name = name;
        }
    }

    /**
     * Maps configuration names to configurations; "DEFAULT" is registered when the registry is
     * built.
     */
    public static final class Registry {
        final Map configurations = new HashMap();
        /**
         * A read-only live view of the map's key set, so it reflects later register and unregister
         * calls.
         */
        final Set names = Collections.unmodifiableSet(this.configurations.keySet());
        final Configuration defaultConfiguration = new Configuration("DEFAULT");

        private Registry() {
            this.configurations.put(this.defaultConfiguration.name, this.defaultConfiguration);
        }

        /**
         * Returns an empty map for register, keyed by handler interface classes such as
         * Painter.class.
         */
        public Map createMap() {
            return new HashMap();
        }

        /**
         * Each handler is read by its interface class, and a missing key leaves its slot null.
         * Registering an existing name replaces the map entry, but ports already holding the old
         * configuration keep it, since they hold the object itself.
         */
        public void register(String name, Map map) {
            Configuration configuration = new Configuration(name);
            configuration.painter = (Painter)map.get(Painter.class);
            configuration.containment = (ContainsTest)map.get(ContainsTest.class);
            configuration.intersector = (IntersectionTest)map.get(IntersectionTest.class);
            configuration.boundsProvider = (BoundsProvider)map.get(BoundsProvider.class);
            configuration.selectionHandler = (SelectionHandler)map.get(SelectionHandler.class);
            configuration.copyHandler = (UserObjectHandler)map.get(UserObjectHandler.class);
            configuration.boundsSetter = (BoundsSetter)map.get(BoundsSetter.class);
            this.configurations.put(name, configuration);
        }

        /**
         * Ports already using the removed configuration keep it; setConfiguration with that name
         * then throws.
         */
        public void unregister(String name) {
            this.configurations.remove(name);
        }

        public Set getNames() {
            return this.names;
        }

        /**
         * Unlike setStyle, switching configuration triggers no update and no elementChanged
         * notification.
         */
        public void setConfiguration(NodePort nodePort, String name) {
            Configuration configuration = (Configuration)this.configurations.get(name);
            if (configuration == null) {
                throw new IllegalArgumentException(new StringBuffer().append("NodePort configuration does not exist: \"").append(name).append("\"").toString());
            }
            if (nodePort.configuration == configuration) return;
            nodePort.configuration = configuration;
        }

        /**
         * Returns null for an unknown name or an unrecognised type; a known slot's value is
         * returned as stored, which may be null rather than the default handler.
         */
        public Object getHandler(String name, Class type) {
            Configuration configuration = (Configuration)this.configurations.get(name);
            if (configuration == null) return null;
            if (type == Painter.class) {
                return configuration.painter;
            }
            if (type == ContainsTest.class) {
                return configuration.containment;
            }
            if (type == IntersectionTest.class) {
                return configuration.intersector;
            }
            if (type == BoundsProvider.class) {
                return configuration.boundsProvider;
            }
            if (type == SelectionHandler.class) {
                return configuration.selectionHandler;
            }
            if (type == UserObjectHandler.class) {
                return configuration.copyHandler;
            }
            if (type != BoundsSetter.class) return null;
            return configuration.boundsSetter;
        }

        Configuration getDefault() {
            return this.defaultConfiguration;
        }
    }

    /**
     * Called by the copy constructor; the returned value becomes the copy's user object.
     */
    public static interface UserObjectHandler {
        public Object copy(NodePort original, Object userObject, NodePort copy);
    }

    /**
     * Used by setBounds instead of the default handler when configured.
     */
    public static interface BoundsSetter {
        public void setBounds(NodePort port, Rectangle2D bounds);
    }

    /**
     * Called after the graph has been notified of a selection change.
     */
    public static interface SelectionHandler {
        public void onSelectionChanged(NodePort port);
    }

    public static interface BoundsProvider {
        public Rectangle getBounds(NodePort port);
    }

    public static interface Painter {
        public void paint(NodePort port, Graphics2D graphics);
    }

    /**
     * Used by intersects instead of the default handler when configured; it receives the segment
     * ends and the point argument unchanged.
     */
    public static interface IntersectionTest {
        public boolean intersects(NodePort port, double x1, double y1, double x2, double y2, Point2D point);
    }

    public static interface ContainsTest {
        public boolean contains(NodePort port, double x, double y);
    }
}
