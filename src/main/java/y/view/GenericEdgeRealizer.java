/*
 * Draws, hit-tests and edits an edge by handing each operation to a pluggable handler taken from a
 * named style, and falls back to the inherited EdgeRealizer behaviour wherever that style leaves a
 * handler unset. A single shared Registry maps style names to Style records; each realizer keeps a
 * reference to one Style, so handler lookups go straight through that record. A style is switched
 * by calling Registry.setStyle, which runs the style's Updater and then invalidates the path. User
 * properties and user data travel with the realizer through copying and through the versioned
 * read/write stream format.
 */
package y.view;

import java.awt.Graphics2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class GenericEdgeRealizer extends EdgeRealizer implements MouseInputEditorProvider {
	/**
	 * Holds one handler of each kind for a named style; any field other than pathCalculator and
	 * bendHandler may be null, meaning the realizer uses the inherited behaviour for that
	 * operation.
	 */
	final static class Style {
		final String name;
		Intersector intersector;
		Painter painter;
		InputHandler inputHandler;
		ShapePainter shapePainter;
		Bounder bounder;
		Decorator decorator;
		LabelPainter labelPainter;
		PathCalculator pathCalculator;
		HitTester hitTester;
		BendHandler bendHandler;
		BoundsTester boundsTester;
		UserDataHandler userDataHandler;
		EndPainter endPainter;
		Updater updater;
		Normalizer normalizer;

		Style(String name) {
			this.name = name;
		}
	}

	public static Registry registry() {
		return REGISTRY;
	}

	/**
	 * Single registry shared by every realizer in the JVM, so adding or removing a style affects
	 * all realizers created or restyled afterwards.
	 */
	static final Registry REGISTRY = new Registry();

	/**
	 * Holds and manages realizer styles.
	 */
	public final static class Registry {
		/**
		 * Realizers built without a style name use this record, and they keep it even if the
		 * "DEFAULT" entry is later removed or replaced in the map.
		 */
		private Style defaultStyle = new Style("DEFAULT");
		Map styles = new HashMap();
		/**
		 * A live read-only view of the map's keys, so it reflects later addStyle and removeStyle
		 * calls without being rebuilt.
		 */
		Set styleNames = Collections.unmodifiableSet(styles.keySet());

		/**
		 * Only the two handlers that addStyle requires are filled in, so every other operation on
		 * a default-styled realizer goes to the superclass.
		 */
		private Registry() {
			defaultStyle.bendHandler = new DefaultBendHandler();
			defaultStyle.pathCalculator = new DefaultPathCalculator();
			styles.put(defaultStyle.name, defaultStyle);
		}
		
		/**
		 * Returns a map of preferred handlers.
		 * The resulting map may be used as an argument to {@link #addStyle}.
		 */
		public Map defaultHandlers() {
			// Builds new handler instances on each call, so two styles registered from separate
			// calls never share handler objects.
			Map r = new HashMap();
			r.put(
				BendHandler.class,
				new DefaultBendHandler());
			r.put(
				PathCalculator.class,
				new DefaultPathCalculator());
			return r;
		}
		
		/**
		 * Keys of the handlers map must be the interface Class objects, for example
		 * PathCalculator.class; entries under any other key are ignored.
		 */
		public void addStyle(String name, Map handlers) {
			Style style = new Style(name);
			style.shapePainter = (ShapePainter)handlers.get(ShapePainter.class);
			style.painter = (Painter)handlers.get(Painter.class);
			style.decorator = (Decorator)handlers.get(Decorator.class);
			style.intersector = (Intersector)handlers.get(Intersector.class);
			style.labelPainter = (LabelPainter)handlers.get(LabelPainter.class);
			style.pathCalculator = (PathCalculator)handlers.get(PathCalculator.class);
			style.hitTester = (HitTester)handlers.get(HitTester.class);
			style.boundsTester = (BoundsTester)handlers.get(BoundsTester.class);
			style.userDataHandler = (UserDataHandler)handlers.get(UserDataHandler.class);
			style.endPainter = (EndPainter)handlers.get(EndPainter.class);
			style.bendHandler = (BendHandler)handlers.get(BendHandler.class);
			style.bounder = (Bounder)handlers.get(Bounder.class);
			style.inputHandler=(InputHandler)handlers.get(InputHandler.class);
			style.updater=(Updater)handlers.get(Updater.class);
			style.normalizer=(Normalizer)handlers.get(Normalizer.class);
			{if(style.pathCalculator == null) throw new IllegalArgumentException("Need PathCalculator instance!");}
			{if(style.bendHandler == null) throw new IllegalArgumentException("Need BendHandler instance!");}
			// Reusing a name replaces the map entry, but realizers already holding the old Style
			// object keep it until setStyle is called on them again.
			styles.put(name, style);
		}
		
		/**
		 * Realizers currently using the removed style keep working with their Style reference;
		 * only later lookups by this name fail.
		 */
		public void removeStyle(String name) {
			styles.remove(name);
		}
		
		public Set styleNames() {
			return styleNames;
		}

		/**
		 * Returns null when the style name is unknown, when the type is not one of the fifteen
		 * handler interfaces, or when the style left that handler unset.
		 */
		public Object getHandler(String styleName, Class type) {
			Style style = (Style)styles.get(styleName);
			if(style != null) {
				if(type == ShapePainter.class) return style.shapePainter;
				if(type == Painter.class) return style.painter;
				if(type == Decorator.class) return style.decorator;
				if(type == Intersector.class) return style.intersector;
				if(type == LabelPainter.class) return style.labelPainter;
				if(type == PathCalculator.class) return style.pathCalculator;
				if(type == HitTester.class) return style.hitTester;
				if(type == BoundsTester.class) return style.boundsTester;
				if(type == UserDataHandler.class) return style.userDataHandler;
				if(type == EndPainter.class) return style.endPainter;
				if(type == BendHandler.class) return style.bendHandler;
				if(type == Bounder.class) return style.bounder;
				if(type == InputHandler.class) return style.inputHandler;
				if(type == Updater.class) return style.updater;
				if(type == Normalizer.class) return style.normalizer;
			}
			return null;
		}
		
		Style defaultStyle() {
			return defaultStyle;
		}

		/**
		 * Throws IllegalArgumentException for an unknown name rather than falling back to the
		 * default style.
		 */
		public void setStyle(GenericEdgeRealizer realizer, String styleName) {
			Style style = (Style)styles.get(styleName);
			if(style == null) throw new IllegalArgumentException();
			// The comparison is by identity, so re-selecting a style that was re-registered under
			// the same name does switch to the new record.
			if(realizer.style == style) return;
			realizer.style = style;
			if(realizer.style.updater != null)
				realizer.style.updater.update(realizer);
			// The path must be recomputed because the new style may carry a different
			// PathCalculator.
			realizer.invalidatePath();
		}

	}

	/**
	 * Set by every constructor, so the delegating methods below never check it for null.
	 */
	private Style style;
	/**
	 * Created lazily and reset to null once emptied, so null and empty both mean no properties.
	 */
	private Map userProperties;
	private Object userData;
	
	public GenericEdgeRealizer() {
		style = registry().defaultStyle();
	}

	public GenericEdgeRealizer(String styleName) {
		// The style field is assigned only inside setStyle, so an unknown name leaves construction
		// failing with IllegalArgumentException.
		registry().setStyle(this, styleName);
	}
	
	public GenericEdgeRealizer(EdgeRealizer r) {
		// The style and user data are copied first, and only then the inherited state; a realizer
		// of another kind gets the default style.
		if(r instanceof GenericEdgeRealizer) copyFrom((GenericEdgeRealizer)r);else style=registry().defaultStyle();
		super.copyState(r);
	}
	
	/**
	 * Creates the map on the first write so that realizers without properties carry no map.
	 */
	public void setUserProperty(String key, Object value) {
		if(userProperties == null) {
			userProperties = new HashMap();
		}
		userProperties.put(key, value);
	}
	
	public Object getUserProperty(String key) {
		if(userProperties == null) return null;
		return userProperties.get(key);
	}

	/**
	 * Returns a read-only view, so callers cannot change the properties through the entries.
	 */
	public Set userPropertyEntries() {
		if(userProperties == null) {
			return Collections.EMPTY_SET;
		}
		return Collections.unmodifiableSet(userProperties.entrySet());
	}
	
	public void removeUserProperty(String key) {
		if(userProperties != null) {
			userProperties.remove(key);
			// Dropping the empty map keeps write on the version 0 format.
			if(userProperties.size() == 0) {
				userProperties = null;
			}
		}
	}

	public Object getUserData() {
		return userData;
	}
	
	public void setUserData(Object data) {
		userData = data;
	}
	
	public MouseInputEditorProvider getMouseInputEditorProvider() {
		// The editor provider is offered only when the style has an Intersector, because
		// findMouseInputEditor has nothing else to delegate to.
		if(style.intersector != null) {
			return this;
		}
		return null;
	}

	public MouseInputEditor findMouseInputEditor(DiagramView view, double x, double y, HitInfo lb) {
		if(style.intersector != null) {
			return style.intersector.intersect(this, view, x, y, lb);
		}
		return null;
	}
	
	/**
	 * Adopts the source's style, clears any old properties, runs the new style's Updater, then
	 * copies properties and user data. User data is deep-copied through the style's
	 * UserDataHandler when one exists, otherwise the reference is shared.
	 */
	private final void copyFrom(GenericEdgeRealizer gr) {
		style = gr.style;
		if(userProperties != null) {
			userProperties.clear();
		}
		if(style.updater != null) {
			style.updater.update(this);
		}
		if(gr.userProperties != null && gr.userProperties.size() > 0) {
			if(userProperties == null) {
				userProperties = new HashMap();
			}
			userProperties.putAll(gr.userProperties);
		}
		if(userDataHandler() != null) {
			userData = userDataHandler().copyUserData(gr, gr.userData, this);
		} else {
			userData = gr.userData;
		}
	}

	public void addBounds(Rectangle2D bounds) {
		// A Bounder replaces the whole computation, including the bend handling below.
		Bounder bounder = bounder();
		if(bounder != null) {
			bounder.addBounds(this, bends, path, bounds);
			return;
		}
		super.addBounds(bounds);
		// add bend locations to the bounds
		if(boundsIncludeAllBends()) {
			for (y.A.ListCell cur = bends.firstCell(); cur != null; cur = cur.getNext()) {
				final Bend b = (Bend) cur.getElement();
				bounds.add(b.getX(), b.getY());
			}
		} else
			for (y.A.ListCell cur = bends.firstCell(); cur != null; cur = cur.getNext()) {
				final Bend b = (Bend) cur.getElement();
				if(b.isSelected()) {
					bounds.add(b.getX(), b.getY());
				}
			}
	}
	
	public void insertBend(Bend afterThis, Bend b,
			int location) {
		bendHandler().insertBend(this, bends, afterThis, b, location);
	}

	public Bend removeBend(Bend b) {
		return bendHandler().removeBend(this, bends, b);
	}

	public EdgeRealizer copyOf(EdgeRealizer r) {
		return new GenericEdgeRealizer(r);
	}

	public Bend createBend(double x, double y, Bend before,
			int bendCountHint) {
		return bendHandler().createBend(this, bends, x, y, before, bendCountHint);
	}

	protected void paintLine(Graphics2D gfx) {
		ShapePainter p = shapePainter();
		if(p != null) {
			p.paint(this, bends, path, gfx);
			return;
		}
		super.paintLine(gfx);
	}
	
	protected void paintEdge(Graphics2D gfx) {
		Painter p = painter();
		if(p != null) {
			p.paint(this, gfx);
			return;
		}
		super.paintEdge(gfx);
	}

	public void paint(Graphics2D gfx) {
		// Nothing is painted while the low bit of state is clear.
		if((state & 1) == 0) return;
		Decorator decorator = decorator();
		if(decorator != null) {
			// The Decorator receives the path directly, so a stale path is rebuilt before the
			// second state bit is checked.
			if(isPathInvalid()) updatePath();
			if((state & 2) == 0) return;
			// Selection status is decided here by shouldPaintSelected and passed to the decorator
			// rather than queried by it.
			boolean fSelected = shouldPaintSelected(this, gfx);
			decorator.paintDecoration(this, bends, path, gfx, fSelected);
			return;
		}
		super.paint(gfx);
	}
	

	public void moveBend(Bend b, double xDif, double yDif) {
		bendHandler().moveBend(this, bends, b, xDif, yDif);
	}

	public Bend addBend(double x, double y) {
		return bendHandler().addBend(this, bends, x, y);
	}

	public void handleInput(RealizerInputEvent ce) {
		InputHandler ih = inputHandler();
		if(ih != null) {
			// The handler works on the path geometry, so the path is brought up to date before the
			// event is handed over.
			if(isPathInvalid()) {
				updatePath();
			}
			ih.handle(this, bends, path, ce);
			return;
		}
		super.handleInput(ce);
	}

	private InputHandler inputHandler() {
		return style.inputHandler;
	}

	private Decorator decorator() {
		return style.decorator;
	}

	private Painter painter() {
		return style.painter;
	}

	private ShapePainter shapePainter() {
		return style.shapePainter;
	}

	private HitTester hitTester() {
		return style.hitTester;
	}
	
	private BoundsTester boundsTester() {
		return style.boundsTester;
	}
	
	private BendHandler bendHandler() {
		return style.bendHandler;
	}

	private PathCalculator pathCalculator() {
		return style.pathCalculator;
	}

	private Bounder bounder() {
		return style.bounder;
	}
	
	private LabelPainter labelPainter() {
		return style.labelPainter;
	}

	private UserDataHandler userDataHandler() {
		return style.userDataHandler;
	}

	private EndPainter endPainter() {
		return style.endPainter;
	}
	
	protected byte calculatePath(Point2D sp, Point2D tp) {
		// No null check is done, because addStyle and the default style both guarantee a
		// PathCalculator.
		return pathCalculator().calculate(this, bends, path, sp, tp);
	}

	public void paintSelection(Graphics2D gfx) {
		if((state & 1) == 0) return;
		if(isPathInvalid()) {
			updatePath();
		}
		// Unlike paint, the path is updated before the decorator check, so even the inherited
		// selection painting sees a current path.
		if((state & 2) == 0) return;
		Decorator decorator = decorator();
		if(decorator != null) {
			boolean fSelected = shouldPaintSelected(this, gfx);
			decorator.paintSelection(this, bends, path, gfx, fSelected);
			return;
		}
		super.paintSelection(gfx);
	}

	protected void paintLabels(Graphics2D gfx) {
		LabelPainter labelPainter = labelPainter();
		if(labelPainter != null) {
			labelPainter.paint(this, bends, path, gfx);
			return;
		}
		super.paintLabels(gfx);
	}

	protected void paintSourceEnd(Graphics2D gfx) {
		EndPainter arrow = endPainter();
		if(arrow != null) {
			// One EndPainter draws both ends; the final flag is true for the source end and false
			// for the target end.
			arrow.paint(this, bends, path, gfx, true);
			return;
		}
		super.paintSourceEnd(gfx);
	}
	
	protected void paintTargetEnd(Graphics2D gfx) {
		EndPainter arrow = endPainter();
		if(arrow != null) {
			arrow.paint(this, bends, path, gfx, false);
			return;
		}
		super.paintTargetEnd(gfx);
	}

	/**
	 * Returns the minimum number of bends.
	 */
	public int getMinBendCount() {
		// The bend handler decides the minimum, so it can differ per style and per realizer.
		return bendHandler().bendCount(this);
	}
	

	/**
	 * Removes all bends but the minimum number specified.
	 */
	public void removeExtraBends() {
		while(getBendCount() > getMinBendCount() && bendHandler().removeBend(this, bends, getLastBend()) != null);
	}

	public boolean contains(double cx, double cy) {
		HitTester hitTester = hitTester();
		if(hitTester != null) {
			// With a HitTester present, both containment and hit testing come only from it.
			return hitTester.contains(this, bends, path, cx, cy);
		} else {
			return super.contains(cx, cy);
		}
	}

	public int hitTest(double cx, double cy) {
		HitTester hitTester = hitTester();
		if(hitTester != null) {
			return hitTester.hitTest(this, bends, path, cx, cy);
		}
		return super.hitTest(cx, cy);
	}

	public boolean intersects(Rectangle2D rect, boolean fCompletelyInside) {
		BoundsTester boundsTester = boundsTester();
		if(boundsTester != null) {
			return boundsTester.intersects(this, bends, path, rect, fCompletelyInside);
		} else {
			return super.intersects(rect, fCompletelyInside);
		}
	}
	
	/**
	 * Package-private hook; it does nothing unless the style defines a Normalizer.
	 */
	void normalize() {
		if(style.normalizer != null) {
			style.normalizer.normalize(this);
		}
	}
	
	public void setStyle(String styleName) {
		registry().setStyle(this, styleName);
	}
	
	public String getStyleName() {
		return style.name;
	}


	/**
	 * Reads the format that write produces: a version byte, the inherited data, the style name, a
	 * flag for user data and, in version 1 only, the user properties.
	 */
	public void read(ObjectInputStream in)
			throws IOException, ClassNotFoundException {
		byte v = in.readByte();
		switch(v) {
		case 0:
			super.read(in);
			// The style is set before user data is read, so the UserDataHandler used is the one
			// from the style named in the stream.
			registry().setStyle(this, (String)in.readObject()); // style
			if(in.readBoolean()) {
				if(userDataHandler() != null) {
					userData = userDataHandler().readUserData(this, in);
				} else
					throw new y.H.UnsupportedVersionException("No UserDataHandler registered to read userData!");
			}
			break;
		case 1:
			super.read(in);
			registry().setStyle(this, (String)in.readObject()); // style
			if(in.readBoolean()) {
				if(userDataHandler() != null) {
					userData = userDataHandler().readUserData(this, in);
				} else
					throw new y.H.UnsupportedVersionException("No UserDataHandler registered to read userData!");
			}
			// Existing properties are replaced, not merged; a version 0 stream leaves them
			// untouched.
			int size = in.readInt();
			if(userProperties == null) {
				userProperties = new HashMap();
			} else {
				userProperties.clear();
			}
			for (int i = 0; i < size; i++) {
				userProperties.put(in.readObject(), in.readObject());
			}
			break;
		default:
			// Any version byte other than 0 or 1 is rejected.
			throw new y.H.UnsupportedVersionException();
		}
	}
	
	public void write(ObjectOutputStream out) throws IOException {
		// Version 0 is written when there are no properties, so such data stays readable without
		// the property section.
		if(userProperties == null || userProperties.size()==0) {
			out.writeByte(0);
			super.write(out);
			out.writeObject(style.name);
			if(userDataHandler() != null) {
				out.writeBoolean(true);
				userDataHandler().writeUserData(this, userData, out);
			} else {
				out.writeBoolean(false);
			}
			return;
		}
		// For two properties, the stream gets byte 1, the inherited data, the style name, the user
		// data flag and data, then the int 2 and four objects in key, value order.
		out.writeByte(1);
		super.write(out);
		out.writeObject(style.name); // style
		if(userDataHandler() != null) {
			out.writeBoolean(true);
			userDataHandler().writeUserData(this, userData, out);
		} else {
			out.writeBoolean(false);
		}
		out.writeInt(userProperties.size());
		for(Iterator it = userProperties.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry)it.next();
			out.writeObject(entry.getKey());
			out.writeObject(entry.getValue());
		}
	}

	public interface Painter {
		void paint(EdgeRealizer r, Graphics2D gfx);
	}

	public interface Intersector {
		MouseInputEditor intersect(EdgeRealizer er, DiagramView view, double x, double y, HitInfo lb);
	}

	public static interface Updater {
		public void update(EdgeRealizer r);
	}

	public static interface InputHandler {
		public void handle(EdgeRealizer er, BendList info, GeneralPath bounds, RealizerInputEvent ce);
	}

	/**
	 * Every bend change on the realizer goes through this handler with the realizer's own bend
	 * list, so it decides where bends go and how many must remain.
	 */
	public interface BendHandler {
		int bendCount(EdgeRealizer r);

		void insertBend(EdgeRealizer r, BendList info, Bend beforeThis, Bend newBend, int location);
		Bend removeBend(EdgeRealizer r, BendList info, Bend b);
		Bend createBend(EdgeRealizer r, BendList info, double x, double y, Bend before, int bendCountHint);
		Bend addBend(EdgeRealizer r, BendList info, double x, double y);
		void moveBend(EdgeRealizer r, BendList info, Bend b, double xDif, double yDif);
	}

	public interface PathCalculator {
		/**
		 * The returned byte is passed back unchanged as the result of calculatePath.
		 */
		byte calculate(EdgeRealizer r, BendList info, GeneralPath path, Point2D sp, Point2D tp);
	}

	public interface ShapePainter {
		void paint(EdgeRealizer r, BendList info, GeneralPath outline, Graphics2D gfx);
	}

	public static interface Bounder {
		void addBounds(EdgeRealizer edgeRealizer, BendList info, GeneralPath outline, Rectangle2D bounds);
	}

	/**
	 * Used by both paint and paintSelection; having one replaces the inherited painting of the
	 * whole edge in both cases.
	 */
	public interface Decorator {
		void paintSelection(EdgeRealizer er, BendList info, GeneralPath path, Graphics2D gfx, boolean isSelected);
		
		void paintDecoration(EdgeRealizer er, BendList info, GeneralPath path, Graphics2D gfx, boolean isSelected);
	}

	public interface LabelPainter {
		void paint(EdgeRealizer r, BendList info, GeneralPath path, Graphics2D gfx);
	}

	public interface HitTester {
		boolean contains(EdgeRealizer r, BendList info, GeneralPath path, double x, double y);
		
		int hitTest(EdgeRealizer r, BendList info, GeneralPath path, double x, double y);
	}

	public interface BoundsTester {
		boolean intersects(EdgeRealizer r, BendList info, GeneralPath outline, Rectangle2D bounds, boolean fCompletelyInside);
	}

	public interface EndPainter {
		void paint(EdgeRealizer r, BendList info, GeneralPath outline, Graphics2D gfx, boolean fSourceEnd);
	}

	public static interface Normalizer {
		void normalize(EdgeRealizer r);
	}

	/**
	 * Must read exactly what writeUserData wrote, since the stream carries no length for user data
	 * and the properties follow straight after it.
	 */
	public interface UserDataHandler {
		void writeUserData(EdgeRealizer r, Object userData, ObjectOutputStream out) throws IOException;

		Object readUserData(EdgeRealizer r, ObjectInputStream in) throws IOException;

		Object copyUserData(EdgeRealizer r, Object userData, EdgeRealizer target);
	}

}
