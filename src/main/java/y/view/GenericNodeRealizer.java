/*
 * Gives a node realizer all of its behavior through a shared, named Configuration of optional
 * handler objects. Each NodeRealizer override checks one handler field and falls back to the
 * superclass when it is null. The static Factory keeps the registry that maps names to
 * configurations, starting with a "DEFAULT" entry whose handlers are all null. Realizers hold
 * their configuration by reference, so every realizer using one name shares the same handlers.
 * Each instance also carries a lazily created property map and one userData object, and write and
 * read persist them in a versioned stream format.
 */
package y.view;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Externalizable;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * All realizers that use the same configuration name see the same handler instances, because
 * configuration is a shared reference and is never copied per instance.
 */
public class GenericNodeRealizer extends NodeRealizer implements MouseInputEditorProvider
{
  /**
   * Gets the configuration factory for this class. Configurations registered there can be
   * assigned to an instance with {@link #setConfigurationName(java.lang.String)}.
   */
  public static Factory factory()
  {
    return factory;
  }

  /**
   * Each constructor assigns this, and most overrides below dereference it without a null check.
   * Replace it through Factory.setConfiguration or copyConfiguration so that attach handlers run.
   */
  protected Configuration configuration;
  /**
   * Null means no properties. It is created on the first setProperty and reset to null by
   * removeProperty once it becomes empty.
   */
  private Map userDataMap;
  /**
   * The single handler-managed payload. It is copied and serialized only through the
   * configuration's UserDataHandler when one is present.
   */
  Object userData;
  /**
   * Cached by getSizeConstraintProvider and dropped again when the configuration has no size
   * handler.
   */
  private SizeProvider sizeProvider;

  /**
   * Creates a GenericNodeRealizer using the default configuration.
   */
  public GenericNodeRealizer()
  {
    // The default configuration has no attach handler, so nothing runs here.
    configuration = factory().getDefaultConfiguration();
  }

  /**
   * Creates node realizer with the specified configuration.
   */
  public GenericNodeRealizer(final String configurationName)
  {
    // Throws IllegalArgumentException for an unregistered name. Because configuration is still
    // null, the same-configuration shortcut never applies and the attach handler, label
    // invalidation and repaint all run.
    factory().setConfiguration(this, configurationName);
  }

  /**
   * Stores a property value under the given key.
   */
  public void setProperty(String key, Object value)
  {
    if (userDataMap == null) userDataMap = new HashMap();
    // A later put with an existing key overwrites the earlier value.
    userDataMap.put(key, value);
  }

  public Object getProperty(String key)
  {
    if (userDataMap == null) return null;
    return userDataMap.get(key);
  }

  public Set properties()
  {
    // The entry set is a live map view, so later setProperty calls show through it. The empty set
    // returned while the map is null does not update.
    if (userDataMap == null)
      return Collections.EMPTY_SET;
    else
      return Collections.unmodifiableSet(userDataMap.entrySet());
  }

  public void removeProperty(String key) {
    if (userDataMap != null) {
      userDataMap.remove(key);
      // Dropping the empty map lets write fall back to the shorter format 0.
      if (userDataMap.size() == 0) userDataMap = null;
    }
  }

  /**
   * Creates a new GenericNodeRealizer copying the attributes SourceRealizer.
   * In particular, this instance shares the underlying configuration with the given realizer.
   * @param sourceRealizer the realizer to copy state from
   * @see #copyConfiguration(GenericNodeRealizer)
   */
  public GenericNodeRealizer(final NodeRealizer sourceRealizer)
  {
    // The superclass copies the base node state; only the configuration part is handled below.
    super(sourceRealizer);
    if (sourceRealizer instanceof GenericNodeRealizer) {
      copyConfiguration((GenericNodeRealizer) sourceRealizer);
    } else {
      configuration = factory().getDefaultConfiguration();
    }
  }

  public String getConfigurationName()
  {
    return configuration.name;
  }

  /**
   * Sets the configuration used by this instance.
   * @param configurationName the identifier for the configuration
   * @see Factory#setConfiguration(GenericNodeRealizer,java.lang.String)
   */
  public void setConfigurationName(final String configurationName)
  {
    factory().setConfiguration(this, configurationName);
  }

  /**
   * The steps run in this order: adopt the source's configuration, clear our own properties, run
   * the attach handler, copy the properties, then copy userData. The handler therefore sees the
   * realizer before the copied properties arrive. Unlike Factory.setConfiguration, this path runs
   * the attach handler even when the configuration is unchanged, and it neither invalidates labels
   * nor repaints.
   */
  protected void copyConfiguration(GenericNodeRealizer r)
  {
    configuration = r.configuration;
    if (userDataMap != null) {
      // The map is cleared rather than nulled, so it can stay empty. write checks isEmpty for that
      // reason.
      userDataMap.clear();
    }
    if (configuration.attachHandler != null) {
      configuration.attachHandler.attach(this);
    }
    if (r.userDataMap != null && r.userDataMap.size() > 0) {
      if (userDataMap == null) userDataMap = new HashMap();
      // This is a shallow copy: both realizers end up referencing the same value objects.
      userDataMap.putAll(r.userDataMap);
    }
    if (configuration.userDataSerializer != null) {
      // Without a handler, both realizers share the same userData object.
      userData = configuration.userDataSerializer.copy(r, r.userData, this);
    } else {
      userData = r.userData;
    }
  }

  /**
   * {@inheritDoc}
   */
  public NodeRealizer copyOf(NodeRealizer r)
  {
    return new GenericNodeRealizer(r);
  }

  public void paint(Graphics2D gfx)
  {
    // Paint order is selection first, node body over it, then ports, then labels on top.
    if (shouldPaintSelected(this, gfx)) {
      paintSelection(gfx);
    }

    paintNode(gfx);

    if (shouldPaintPorts(gfx, false)) {
      paintPorts(gfx);
    }

    if (shouldPaintLabels(gfx, false)) {
      paintLabels(gfx);
    }
  }

  protected void notifyChanged()
  {
    if (configuration.notifier != null) {
      configuration.notifier.notifyChanged(this);
    }
  }

  /**
   * Guards against a null configuration here as well, unlike the other delegating methods.
   */
  protected void notifyLabelSizeChanged(NodeLabel nodeLabel)
  {
    if (configuration != null && configuration.labelPainter != null)
      configuration.labelPainter.paintLabel(this, nodeLabel);
  }

  public y.A.ElementList getValue(double z)
  {
    if (configuration.valueProvider != null) {
      return configuration.valueProvider.getValue(this, z);
    } else {
      return super.getValue(z);
    }
  }

  public byte getType()
  {
    if (configuration.typeAccessor != null) {
      return configuration.typeAccessor.getType(this);
    } else {
      return super.getType();
    }
  }

  public void setType(byte type)
  {
    if (configuration.typeAccessor != null) {
      configuration.typeAccessor.setType(this, type);
    } else {
      super.setType(type);
    }
  }

  public void paintBackground(Graphics2D gfx)
  {
    if (configuration.painter != null) {
      // The painter works on a copy of the graphics context, so changes it makes to transform,
      // clip or paint do not leak to later drawing. The finally block disposes the copy even if
      // the painter throws.
      gfx = (Graphics2D) gfx.create();
      try {
        configuration.painter.paintBackground(this, gfx);
      } finally {
        gfx.dispose();
      }
    } else {
      // The fallback receives the caller's original context, not a copy.
      super.paintBackground(gfx);
    }
  }

  public void paintForeground(Graphics2D gfx)
  {
    if (configuration.painter != null) {
      gfx = (Graphics2D) gfx.create();
      try {
        configuration.painter.paintForeground(this, gfx);
      } finally {
        gfx.dispose();
      }
    } else {
      super.paintForeground(gfx);
    }
  }

  public boolean contains(double x, double y)
  {
    if (configuration.containsChecker != null) {
      return configuration.containsChecker.contains(this, x, y);
    } else {
      return super.contains(x, y);
    }
  }

  public byte getHotSpot(double x, double y)
  {
    if (configuration.locator != null) {
      return configuration.locator.locate(this, x, y);
    } else {
      return super.getHotSpot(x, y);
    }
  }

  public boolean intersects(double x1, double y1, double x2, double y2, Point2D result)
  {
    if (configuration.intersector != null) {
      return configuration.intersector.intersects(this, x1, y1, x2, y2, result);
    } else {
      return super.intersects(x1, y1, x2, y2, result);
    }
  }

  public void paintSelection(Graphics2D gfx)
  {
    if (configuration.selectionPainter != null) {
      // Uses the same copy-and-dispose pattern as the painter callbacks above.
      gfx = (Graphics2D) gfx.create();
      try {
        configuration.selectionPainter.paint(this, gfx);
      } finally {
        gfx.dispose();
      }
    } else {
      super.paintSelection(gfx);
    }
  }

  public void addBounds(Rectangle2D bounds)
  {
    if (configuration.boundsUpdater != null) {
      configuration.boundsUpdater.updateBounds(this, bounds);
    } else {
      super.addBounds(bounds);
    }
  }

  /**
   * There is no superclass fallback here: without an initializer this does nothing.
   */
  void initialize()
  {
    if (configuration.initializer != null) {
      configuration.initializer.initialize(this);
    }
  }

  private y.D.SerializationContext serializationContext()
  {
    return y.D.Serialization.getContext();
  }

  /**
   * The stream layout is a version byte, base realizer state, configuration name, a flag for
   * handler-written userData, and, in version 1 only, a property count followed by tagged entries.
   */
  public void read(ObjectInputStream in)
          throws IOException, ClassNotFoundException
  {
    switch (in.readByte()) {
      case 0:
        super.read(in);
        // The named configuration must already be registered in this factory, otherwise
        // IllegalArgumentException aborts the read.
        factory().setConfiguration(this, (String) in.readObject());
        if (in.readBoolean()) {
          // A set flag requires the configuration found in this stream to supply a
          // UserDataHandler, since only it knows the userData layout.
          if (configuration.userDataSerializer != null) {
            userData = configuration.userDataSerializer.read(this, in);
          } else {
            throw new y.H.UnsupportedVersionException("No userDataHandler registered to read userData!");
          }
        }
        break;
      case 1:
        super.read(in);
        factory().setConfiguration(this, (String) in.readObject());
        if (in.readBoolean()) {
          if (configuration.userDataSerializer != null) {
            userData = configuration.userDataSerializer.read(this, in);
          } else {
            throw new y.H.UnsupportedVersionException("No userDataHandler registered to read userData!");
          }
        }
        // read the properties
        int mapSize = in.readInt();
        // The map is reused and cleared, so properties set before reading are replaced, not
        // merged.
        if (userDataMap == null) {
          userDataMap = new HashMap();
        } else {
          userDataMap.clear();
        }
        // The context converts text back into values of the recorded class, mirroring toText in
        // write.
        final y.D.SerializationContext ctx = serializationContext();

        for (int i = 0; i < mapSize; ++i) {
          byte tag = in.readByte();
          switch (tag) {
            // The entry holds a key, a stored class name and a text form. A null text stands for a
            // null value, and the class is then Object.
            case TAG_CLASS_VALUE: {
              Object key = in.readObject();
              // Class.forName throws ClassNotFoundException if the named class is not loadable
              // here.
              final Class valueClass = Class.forName(y.H.StoredClassNames.toClassName((String) in.readObject()));
              String val = (String) in.readObject();
              if (val == null) {
                userDataMap.put(key, val);
              } else {
                userDataMap.put(key, ctx.fromText(val, valueClass));
              }
              break;
            }
            // Plain Java serialization restores both key and value.
            case TAG_SERIALIZABLE:
              Object key = in.readObject();
              Object value = in.readObject();
              userDataMap.put(key, value);
              break;
            // The class needs an accessible no-argument constructor. readExternal then consumes
            // exactly the bytes writeExternal produced, directly from the stream.
            case TAG_EXTERNALIZABLE:
              key = in.readObject();
              try {
                Class valueClass = Class.forName(y.H.StoredClassNames.toClassName((String) in.readObject()));
                Externalizable val = (Externalizable) valueClass.newInstance();
                val.readExternal(in);
                userDataMap.put(key, val);
              } catch (InstantiationException inst) {
                throw new InvalidClassException(inst.getMessage());
              } catch (IllegalAccessException ill) {
                throw new InvalidClassException(ill.getMessage());
              }
              break;
            default: break;
          }
        }
        break;
      default:
        // Version bytes other than 0 and 1 are rejected.
        throw new y.H.UnsupportedVersionException();
    }
  }

  public void write(ObjectOutputStream out)
          throws IOException
  {
    // Format 1 is chosen only when at least one property exists. An empty or null map writes
    // format 0, which omits the property section.
    if (userDataMap != null && !userDataMap.isEmpty()) {
      out.writeByte(1);
      super.write(out);
      out.writeObject(configuration.name);
      // The boolean tells read whether handler data follows.
      if (configuration.userDataSerializer != null) {
        out.writeBoolean(true);
        configuration.userDataSerializer.write(this, userData, out);
      } else {
        out.writeBoolean(false);
      }
      ArrayList localValues = new ArrayList(userDataMap.size());
      for (Iterator it = userDataMap.entrySet().iterator(); it.hasNext();) {
        final Map.Entry entry = (Map.Entry) it.next();
        final Object key = entry.getKey();
        // This key is never persisted. The count is written after filtering, so read's loop still
        // matches: three entries including this key give a count of 2.
        if ("y.view.hierarchy.GroupNodePainter.GROUP_STATE_STYLE".equals(key)) continue;
        localValues.add(entry);
      }
      out.writeInt(localValues.size());
      // write the properties, each tagged by the way its value is stored
      final y.D.SerializationContext ctx = serializationContext();

      // Per entry, the output is a tag byte, the key, then a tag-specific value encoding that read
      // decodes in the same order.
      for (Iterator it = localValues.iterator(); it.hasNext();) {
        Map.Entry entry = (Map.Entry) it.next();
        Object nodeUserDataValue = entry.getValue();
        // Externalizable is tested before Serializable because it extends Serializable, so such
        // values always go through writeExternal.
        if (nodeUserDataValue instanceof Externalizable) {
          out.writeByte(TAG_EXTERNALIZABLE);
          out.writeObject(entry.getKey());
          final String className = y.H.StoredClassNames.toStoredName(nodeUserDataValue.getClass().getName());
          out.writeObject(className);
          ((Externalizable) nodeUserDataValue).writeExternal(out);
        } else if (nodeUserDataValue instanceof Serializable) {
          out.writeByte(TAG_SERIALIZABLE);
          out.writeObject(entry.getKey());
          out.writeObject(entry.getValue());
        } else {
          // This branch takes non-serializable values and also null values, since null passes
          // neither instanceof test.
          out.writeByte(TAG_CLASS_VALUE);
          out.writeObject(entry.getKey());
          if (nodeUserDataValue == null) {
            // A null value is recorded with Object as its class and a null text, which read turns
            // back into a null value.
            out.writeObject(y.H.StoredClassNames.toStoredName(Object.class.getName()));
            out.writeObject(null);
          } else {
            out.writeObject(y.H.StoredClassNames.toStoredName(nodeUserDataValue.getClass().getName()));
            out.writeObject(ctx.toText(nodeUserDataValue, nodeUserDataValue.getClass()));
          }
        }
      }
    } else {
      // Format 0 contains the base state, the configuration name and the userData flag only.
      out.writeByte(0);
      super.write(out);
      out.writeObject(configuration.name);

      if (configuration.userDataSerializer != null) {
        out.writeBoolean(true);
        configuration.userDataSerializer.write(this, userData, out);
      } else {
        out.writeBoolean(false);
      }
    }
  }

  /**
   * Returns the User Data object of this realizer.
   */
  public Object getUserData()
  {
    return userData;
  }

  /**
   * Sets a User Data object that will be associated with this realizer.
   */
  public void setUserData(Object userData)
  {
    this.userData = userData;
  }

  public MouseInputEditorProvider getMouseInputEditorProvider()
  {
    // The realizer acts as its own editor provider only when the configuration has a
    // MouseInputEditorHandler.
    return configuration.layoutHandler != null ? this : null;
  }

  public MouseInputEditor findMouseInputEditor(y.view.DiagramView view, double x, double y, HitInfo ctx)
  {
    if (configuration.layoutHandler != null) {
      // The handler result is returned as is, so it may be null.
      return configuration.layoutHandler.layout(this, view, x, y, ctx);
    } else return null;
  }

  public y.view.SizeConstraintProvider getSizeConstraintProvider()
  {
    if (configuration.sizeSource != null) {
      // One provider per realizer is reused. It reads the handler at call time rather than
      // capturing it.
      if (sizeProvider == null) sizeProvider = new SizeProvider(this);
      return sizeProvider;
    } else {
      // The cache is cleared so that a later configuration with a size handler starts fresh.
      sizeProvider = null;
      return super.getSizeConstraintProvider();
    }
  }

  /**
   * Looks up owner.configuration on every call, so it follows configuration changes made after it
   * was handed out.
   */
  static final class SizeProvider implements y.view.SizeConstraintProvider
  {
    final GenericNodeRealizer owner;

    public SizeProvider(GenericNodeRealizer owner)
    {
      this.owner = owner;
    }

    public y.I.Size getMinimumSize()
    {
      final SizeConstraintHandler sizeSource = owner.configuration.sizeSource;
      if (sizeSource != null) {
        return sizeSource.getMinimumSize(owner);
      } else {
        // This point is reached only if the owner's configuration lost its size handler after the
        // provider was obtained. A zero minimum then means no lower limit.
        return new y.I.Size(0d, 0d);
      }
    }

    public y.I.Size getMaximumSize()
    {
      final SizeConstraintHandler sizeSource = owner.configuration.sizeSource;
      if (sizeSource != null) {
        return sizeSource.getMaximumSize(owner);
      } else {
        // Double.MAX_VALUE in both dimensions acts as no upper limit.
        return new y.I.Size(Double.MAX_VALUE, Double.MAX_VALUE);
      }
    }
  } // end class SizeProvider


  /**
   * Handler invoked when a configuration is attached to a realizer.
   */
  public interface AttachHandler
  {
    void attach(NodeRealizer r);
  }

  /**
   * Consulted only through SizeProvider when the configuration registered one.
   */
  public interface SizeConstraintHandler
  {
    y.I.Size getMinimumSize(NodeRealizer r);

    y.I.Size getMaximumSize(NodeRealizer r);
  }

  public interface ValueProvider
  {
    y.A.ElementList getValue(NodeRealizer r, double z);
  }

  /**
   * Called from notifyChanged. There is no superclass fallback when it is absent.
   */
  public interface ChangeHandler
  {
    void notifyChanged(NodeRealizer r);
  }

  /**
   * Receives a disposable copy of the graphics context for each call, and gets the realizer as an
   * argument so one instance can serve many realizers.
   */
  public interface Painter
  {
    void paintBackground(NodeRealizer r, Graphics2D gfx);

    void paintForeground(NodeRealizer r, Graphics2D gfx);
  }

  public interface HotSpotLocator
  {
    byte locate(NodeRealizer r, double x, double y);
  }

  public interface Initializer
  {
    void initialize(NodeRealizer r);
  }

  public interface LabelPainter
  {
    void paintLabel(NodeRealizer r, NodeLabel label);
  }

  /**
   * Replaces both getType and setType, so a registered accessor decides where the type value
   * lives.
   */
  public interface TypeAccessor
  {
    byte getType(NodeRealizer r);
    void setType(NodeRealizer r, byte type);
  }

  public interface IntersectionTest
  {
    boolean intersects(NodeRealizer r, double x1, double y1, double x2, double y2, Point2D result);
  }

  /**
   * read runs after the configuration named in the stream is installed. write runs only when
   * present, and its boolean flag precedes its data. copy serves copyConfiguration.
   */
  public interface UserDataHandler
  {
    Object read(NodeRealizer r, ObjectInputStream in) throws IOException;

    void write(NodeRealizer r, Object userData, ObjectOutputStream out)
            throws IOException;

    Object copy(NodeRealizer source, Object userData, NodeRealizer target);
  }

  public interface MouseInputEditorHandler
  {
    /**
     * Its result becomes the value returned by findMouseInputEditor.
     */
    MouseInputEditor layout(final NodeRealizer r, final y.view.DiagramView view, final double x, final double y, final HitInfo ctx);
  }


  public interface BoundsUpdater
  {
    void updateBounds(NodeRealizer r, Rectangle2D b);
  }

  public interface ContainsTest
  {
    boolean contains(NodeRealizer r, double mx, double my);
  }

  public interface SelectionPainter
  {
    void paint(NodeRealizer r, Graphics2D gfx);
  }

  /*
   * Factory for GenericNodeRealizer.Configurations.
   */
  public static final class Factory
  {
    /**
     * This is the only constructor and it is private, so the static field holds the sole instance.
     * The names set is a read-only live view of the map's keys, so later register and unregister
     * calls show through it.
     */
    private Factory()
    {
      this.defaultConfiguration = new Configuration("DEFAULT");
      this.configurations = new HashMap();
      this.configurationNames = Collections.unmodifiableSet(configurations.keySet());
      configurations.put(defaultConfiguration.name, defaultConfiguration);
    }

    /**
     * Creates a new collection suitable for the
     * {@link Factory#register(java.lang.String, java.util.Map) register(String, Map)}
     * method.
     */
    public Map createMap()
    {
      // A plain HashMap; register reads it only through get with Class keys.
      return new HashMap();
    }

    /**
     * Registers a new NodeRealizer configuration.
     * The parameter map object must hold mappings from <code>Class</code> objects
     * to objects of sub types of the class.
     * @param name the name of the configuration
     * @param handlers maps classes to functional objects. Valid keys are the handler
     * interfaces of this class and {@link y.view.A.NestedGraphSupport.Handler}.
     */
    public void register(String name, Map handlers)
    {
      // A new Configuration is built on every call. Keys missing from the map leave null handlers,
      // which means fallback behavior. A value of the wrong type fails with ClassCastException.
      final Configuration config = new Configuration(name);
      config.painter = (Painter) handlers.get(Painter.class);
      config.layoutHandler = (MouseInputEditorHandler) handlers.get(MouseInputEditorHandler.class);
      config.locator = (HotSpotLocator) handlers.get(HotSpotLocator.class);
      config.selectionPainter = (SelectionPainter) handlers.get(SelectionPainter.class);
      config.containsChecker = (ContainsTest) handlers.get(ContainsTest.class);
      config.intersector = (IntersectionTest) handlers.get(IntersectionTest.class);
      config.userDataSerializer = (UserDataHandler) handlers.get(UserDataHandler.class);
      config.boundsUpdater = (BoundsUpdater) handlers.get(BoundsUpdater.class);
      config.notifier = (ChangeHandler) handlers.get(ChangeHandler.class);
      config.labelPainter = (LabelPainter) handlers.get(LabelPainter.class);
      config.valueProvider = (ValueProvider) handlers.get(ValueProvider.class);
      config.extraHandler = (y.view.A.NestedGraphSupport.Handler) handlers.get(y.view.A.NestedGraphSupport.Handler.class);
      config.sizeSource = (SizeConstraintHandler) handlers.get(SizeConstraintHandler.class);
      config.attachHandler = (AttachHandler) handlers.get(AttachHandler.class);
      config.initializer = (Initializer) handlers.get(Initializer.class);
      config.typeAccessor = (TypeAccessor) handlers.get(TypeAccessor.class);

      // Reusing a name replaces the map entry, but realizers already holding the old Configuration
      // keep using it until they are reassigned.
      configurations.put(name, config);
    }

    /**
     * Gets the currently active handler for the specified type.
     * @param name the configuration name
     * @param handlerClass the type of the handler, one of the handler interfaces of this
     * class except {@link TypeAccessor}, or {@link y.view.A.NestedGraphSupport.Handler}.
     * @return the handler responsible for this handlerClass assigned to this
     * instance, or null if there is none registered.
     */
    public Object lookup(String name, Class handlerClass)
    {
      // An unknown name, or a class not matched below, yields null.
      Configuration config = (Configuration) configurations.get(name);
      if (config != null) {
        if (handlerClass == Painter.class) {
          return config.painter;
        }
        if (handlerClass == MouseInputEditorHandler.class) {
          return config.layoutHandler;
        }
        if (handlerClass == HotSpotLocator.class) {
          return config.locator;
        }
        if (handlerClass == SelectionPainter.class) {
          return config.selectionPainter;
        }
        if (handlerClass == ContainsTest.class) {
          return config.containsChecker;
        }
        if (handlerClass == IntersectionTest.class) {
          return config.intersector;
        }
        if (handlerClass == UserDataHandler.class) {
          return config.userDataSerializer;
        }
        if (handlerClass == BoundsUpdater.class) {
          return config.boundsUpdater;
        }
        if (handlerClass == ChangeHandler.class) {
          return config.notifier;
        }
        if (handlerClass == LabelPainter.class) {
          return config.labelPainter;
        }
        if (handlerClass == ValueProvider.class) {
          return config.valueProvider;
        }
        if (handlerClass == y.view.A.NestedGraphSupport.Handler.class) {
          return config.extraHandler;
        }
        if (handlerClass == SizeConstraintHandler.class) {
          return config.sizeSource;
        }
        if (handlerClass == AttachHandler.class) {
          return config.attachHandler;
        }
        if (handlerClass == Initializer.class) {
          return config.initializer;
        }
      }
      return null;
    }


    /* The fallback configuration assigned to each GenericNodeRealizer instance. */
    private Configuration defaultConfiguration;

    /**
     * Maps names of configurations (Strings) to configurations (Configuration).
     */
    Map configurations;
    /**
     * Provides an immutable view on the registered configuration names.
     */
    Set configurationNames;

    Configuration getDefaultConfiguration()
    {
      return defaultConfiguration;
    }

    /**
     * Assigning the configuration a realizer already holds returns early, with no attach call and
     * no repaint. Otherwise the attach handler runs before labels are invalidated and the node
     * repaints.
     */
    public void setConfiguration(GenericNodeRealizer gnr, String name)
    {
      Configuration c = (Configuration) configurations.get(name);
      if (c != null) {
        if (gnr.configuration == c) return;
        gnr.configuration = c;
        if (gnr.configuration.attachHandler != null)
          gnr.configuration.attachHandler.attach(gnr);
        gnr.invalidateLabels();
        gnr.repaint();
        return;
      }
      // Unknown names throw IllegalArgumentException instead of being ignored.
      throw new IllegalArgumentException("Given configuration for GenericNodeRealizer does not exist: \""+name+"\"");
    }

    public Set configurationNames()
    {
      return configurationNames;
    }

    public void unregister(String configurationName)
    {
      // Realizers still holding the removed configuration keep it. Later setConfiguration calls or
      // reads naming it will throw.
      configurations.remove(configurationName);
    }

  } // end class Factory

  /**
   * One static registry serves every GenericNodeRealizer loaded with this class.
   */
  static Factory factory = new Factory();

  /**
   * The name is fixed at construction. In this code only Factory.register fills the handler
   * fields, and every one except extraHandler is package-private.
   */
  public static final class Configuration
  {
    final String name;
    Configuration(String name) {
      this.name = name;
    }

    MouseInputEditorHandler layoutHandler;
    ValueProvider valueProvider;
    BoundsUpdater boundsUpdater;
    Painter painter;
    HotSpotLocator locator;
    SelectionPainter selectionPainter;
    IntersectionTest intersector;
    ContainsTest containsChecker;
    UserDataHandler userDataSerializer;
    ChangeHandler notifier;
    LabelPainter labelPainter;
    public y.view.A.NestedGraphSupport.Handler extraHandler;
    SizeConstraintHandler sizeSource;
    AttachHandler attachHandler;
    Initializer initializer;
    TypeAccessor typeAccessor;
  } // end class Configuration

  /**
   * These tag bytes are written by write and matched by read, so their values must stay the same
   * for stored streams to load.
   */
  private static final byte TAG_EXTERNALIZABLE = 1;
  private static final byte TAG_SERIALIZABLE = 2;
  private static final byte TAG_CLASS_VALUE = 127;

}
