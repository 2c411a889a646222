package y.view;

import java.awt.font.FontRenderContext;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import y.G.C_2;

/**
 * Represents a label that is attached to its owner node.
 */
public class NodeLabel extends YLabel implements y.G.LabelLayout {

  //possible positions

  public static final byte CENTER 	= 100;
  public static final byte BOTTOM 	= 101;
  public static final byte TOP 		= 102;

  public static final byte TOP_LEFT 	= 117;
  public static final byte TOP_RIGHT 	= 118;
  public static final byte BOTTOM_LEFT 	= 119;
  public static final byte BOTTOM_RIGHT 	= 120;
  public static final byte LEFT 		= 115;
  public static final byte RIGHT 		= 116;
  public static final byte CENTER_X 	= 103;

  public static final byte NORTH_WEST = 0x68;
  public static final byte NORTH_EAST = 0x69;
  public static final byte SOUTH_EAST = 0x6A;
  public static final byte SOUTH_WEST = 0x6B;
  public static final byte NORTH 		= 0x6C;
  public static final byte SOUTH		= 0x6D;
  public static final byte EAST 		= 0x6E;
  public static final byte WEST 		= 0x6F;

	public static final byte DYNAMIC = 0x70;
	public static final byte ANYWHERE = 0x72;
	public static final byte UNDEFINED = 0x71;

  /**
   * Possible model: Corners model.
   */
  public static final byte MODEL_CORNERS 	= 0x00;
  /**
   * Possible model: Internal model.
   */
  public static final byte MODEL_INTERNAL     = 0x01;
  /**
   * Possible model: Vertical Sandwich model.
   */
  public static final byte MODEL_SANDWICH     = 0x02;
  /**
   * Possible model: Sides model.
   */
  public static final byte MODEL_SIDES = 0x03;
  /**
   * Possible model: Free model.
   */
  final public static byte MODEL_FREE = 0x04;
  /**
   * Possible model: 8Pos model.
   */
  public static final byte MODEL_EIGHT_POS	= 0x05;
  /**
   * Possible model: Edge Opposite model.
   */
  public static final byte MODEL_EDGE_OPPOSITE	= 0x06;
  /**
   * Possible model: no model.
   */
  public static final byte MODEL_NONE = 0x7f;
  /**
   * Default value for model: Internal model.
   */
  public static final byte DEFAULT_MODEL_TYPE = MODEL_INTERNAL;

  /**
   * Possible model: SIDES Model.
   */
  public static final byte MODEL_SIDES_ALT = 0x03;


  public static final byte MODEL_SANDWICH_ALT = 0x02;

  private static final byte MAX_MODEL_TYPE = 0x06;

  private static final byte[][] ALLOWED_POSITIONS = {
    new byte[] {
      NORTH_WEST,
      NORTH_EAST,
      SOUTH_EAST,
      SOUTH_WEST
    },
    new byte[] {
      CENTER,
      TOP,
      BOTTOM,
      LEFT,
      RIGHT,
      TOP_LEFT,
	  TOP_RIGHT,
	  BOTTOM_LEFT,
	  BOTTOM_RIGHT
    },
    new byte[] {
      NORTH,
      SOUTH
    },
    new byte[] {
      NORTH,
      SOUTH,
      WEST,
      EAST
    },
    new byte[] {
      ANYWHERE
    },
    new byte[] {
      NORTH,
      SOUTH,
      EAST,
      WEST,
      NORTH_WEST,
      NORTH_EAST,
      SOUTH_WEST,
      SOUTH_EAST
    },
    new byte[] {
      DYNAMIC
    }
  };

  NodeRealizer realizer;
  private y.G.NodeLabelModel model;
  private Object position = new Integer(1);
  private double distance = 4.0;

	private static final Configuration parameters;
	private static final Registry registry;

  static {
    final Map cm = new HashMap();
		final Object i = y.view.YLabel.DefaultPainter.INSTANCE;
		cm.put(YLabel.Painter.class, i);
		cm.put(YLabel.ContentSizer.class, i);
    cm.put(YLabel.Sizer.class, new DefaultSizer());
		cm.put(YLabel.AlignmentProvider.class, new FixedAlignment((byte) 0));

    parameters = new Configuration(cm, cm, null);

		registry = new Registry(cm);
    //cropping label registration
    {
      final Map sm = new HashMap();
      sm.put(YLabel.Sizer.class, new CroppingSizer());
      sm.put(YLabel.Painter.class, new CroppingPainter());


      registry.register("CroppingLabel", sm);
    }
  }

	public void setAutoSizePolicy(byte producer) {
	  super.setAutoSizePolicy(producer);
	}

	/**
	 * Applies the named configuration from the registry to this label.
	 * @param producerName the name of the configuration
	 */
	public void setModelName(String producerName) {
	  registry().setConfiguration(this, producerName);
	}

	/**
	 * Returns the configuration registry for node labels.
	 */
	public static Registry registry() {
	  return registry;
	}

  /**
   * Creates and initializes a new label.
   * @param text the label text
   * @param modelType the model type code
   */
  public NodeLabel(String text, byte modelType) {
    model = new y.G.DiscreteNodeLabelModel(130816, distance);
    position = model.createDefaultParameter();

    setModelType(modelType);
    setText(text);
  }

  /**
   * Creates and initializes a new label.
   * @param text the label text
   */
  public NodeLabel(String text) {
    this(text, DEFAULT_MODEL_TYPE);
  }

	void notifyOwner() {
    if(realizer != null && realizer.getNode() != null) {
      y.A.Graph data = realizer.getNode().getGraph();
      if(data instanceof Diagram) {
        ((Diagram) data).elementChanged(this);
      }
    }
  }

  /**
   * Creates a label with an empty text.
   */
  public NodeLabel() {
    this("");
  }

	/**
	 * Clones this label.
	 * @return the clone
	 */
	public Object clone() {
    NodeLabel r = new NodeLabel();
    r.adoptValues(this);
    return r;
  }

  /* (non-Javadoc)
   * @see y.view.YLabel#adoptValues(y.view.YLabel)
   */
  public void adoptValues(YLabel label) {
    super.adoptValues(label);
    if (label instanceof NodeLabel) {
      NodeLabel nl = (NodeLabel) label;
      this.setDistance(nl.getDistance());
      if (getModelType() == MODEL_NONE || getModel() == null) {
        this.setModel(nl.getModel());
      }
      this.setPosition(nl.getPosition());
    }
  }

  /* (non-Javadoc)
   * @see y.view.YLabel#setFreeOffset(double, double)
   */
  public void setFreeOffset(double newPoX, double newPoY) {
    super.setFreeOffset(newPoX, newPoY);
    if (this.model instanceof C_2) {
      this.position = new C_2.A(newPoX, newPoY);
    }
  }

  /* (non-Javadoc)
   * @see y.view.YLabel#invalidateGeometry()
   */
  public void invalidateGeometry() {
    if (autoSizePolicy == 2 || autoSizePolicy == 1 || autoSizePolicy == 3) {
      invalidateSize();
    }
    super.invalidateGeometry();
  }

  /* (non-Javadoc)
   * @see y.view.YLabel#invalidateSize()
   */
  public void invalidateSize() {
    super.invalidateSize();
    if (realizer != null) {
      realizer.notifyLabelSizeChanged(this);
    }
  }

	Configuration getParameters() {
	  return parameters;
	}

  /**
   * Changes the label text.
   * @see YLabel#setText(java.lang.String)
   */
  public void setText(final String newText) {
    final String oldText = getText();
		if(newText.equals(oldText)) {
      return;
    }
    super.setText(newText);

    final Diagram da = getOwnerData();
    if(da != null) {
      da.firePropertyChange(this, "text", oldText, getText());
    }
  }

  /**
   * Changes the label distance.
   * If the model is a y.G.DiscreteNodeLabelModel, its distance is updated as well.
   * @param distance the new distance
   */
  public void setDistance(double distance) {
    this.distance = distance;
    if (model instanceof y.G.DiscreteNodeLabelModel) {
      (((y.G.DiscreteNodeLabelModel) model)).setDistance(distance);
    }
    invalidateGeometry();
  }

  /**
   * Returns the distance of the anchor position
   * and the label.
   * @return the distance of the anchor position
   * and the label
   */
  public double getDistance() {
    return distance;
  }

  /**
	 * Gets the model of this label.
   * @return the model
   */
  public y.G.NodeLabelModel getModel() {
    return model;
  }

  /**
   * Sets the model of this label.
   * @param m the model to set
   */
  public void setModel(y.G.NodeLabelModel m) {
    model = m;
    if (model == null) {
      modelTypeCode = MODEL_NONE;
    } else if (model.getClass() == y.G.DiscreteNodeLabelModel.class) {
      switch (((y.G.DiscreteNodeLabelModel) model).getMask()) {
        case 198:
        modelTypeCode = MODEL_CORNERS;
        break;

        case 130816:
        modelTypeCode = MODEL_INTERNAL;
        break;

        case 33:
        modelTypeCode = MODEL_SANDWICH;
        break;

        case 57:
        modelTypeCode = MODEL_SIDES;
        break;

        case 255:
        modelTypeCode = MODEL_EIGHT_POS;
        break;

        default:
        modelTypeCode = MODEL_NONE;
        break;
      }
    } else if (model.getClass() == y.G.C_2.class) {
      modelTypeCode = MODEL_FREE;
    } else if (model.getClass() == y.G.EdgeOppositeNodeLabelModel.class) {
      modelTypeCode = MODEL_EDGE_OPPOSITE;
    } else {
      //no model
      modelTypeCode = MODEL_NONE;
    }
    invalidateGeometry();
  }

  /**
   * Gets the label position data.
   * @return the label position data
   */
  public Object getPosition() {
    return position;
  }

  /**
   * Sets the label position data.
   * @param newPosition the new label position data
   */
  public void setPosition(Object newPosition) {
    position = newPosition;
    positionCode = getPositionCode();
    invalidateGeometry();
  }

	/**
	 * Returns the position data the model computes for the given node bounds.
	 * @return the computed position data, or <code>null</code> if there is no model or realizer.
	 * @param nodeBounds the bounds of the owning node.
	 */
	public Object getModelInfo(y.I.OrientedRectangle nodeBounds) {
		if (model != null) {
			NodeRealizer nr = getRealizer();
			if (nr != null) {
				return model.getModelParameter(nodeBounds, nr);
			}
		}
		return null;
	}

  /**
   * Changes the model to a new model of the specified type.
   * The position is reset if the new model does not accept it.
   * @param modelType should be a valid model code or MODEL_NONE
   */
  public void setModelType(byte modelType) {
    if (modelType >= MODEL_CORNERS && modelType <= MAX_MODEL_TYPE) {
      NodeRealizer realizer = this.realizer;
      modelTypeCode = modelType;
      y.G.NodeLabelModel oldmodel = model;

      invalidateGeometry();
      switch (modelTypeCode) {
        case MODEL_CORNERS:
        model = new y.G.DiscreteNodeLabelModel(198, distance);
        break;
        case MODEL_INTERNAL:
        model = new y.G.DiscreteNodeLabelModel(130816, distance);
        break;
        case MODEL_SANDWICH:
        model = new y.G.DiscreteNodeLabelModel(33, distance);
        break;
        case MODEL_SIDES:
        model = new y.G.DiscreteNodeLabelModel(57, distance);
        break;
        case MODEL_FREE:
        model = new C_2();
        break;
        case MODEL_EIGHT_POS:
        model = new y.G.DiscreteNodeLabelModel(255, distance);
        break;
        case MODEL_EDGE_OPPOSITE:
        model = new y.G.EdgeOppositeNodeLabelModel(getOwnerData(), getOwner());
        break;
      }
			if (oldmodel instanceof y.G.DiscreteNodeLabelModel && this.model instanceof y.G.DiscreteNodeLabelModel && ((y.G.DiscreteNodeLabelModel)this.model).isValidPosition(position)) {
				// the current position is still valid
			} else {
				position = this.model.createDefaultParameter();
				if ((model instanceof C_2) && realizer != null) {
					//relocate label
					double d = relativeBox.getHeight();
					double dirX = relativeBox.getUpX();
					double dirY = relativeBox.getUpY();
					double ulx = relativeBox.getAnchorX() + d * dirX;
					double uly = relativeBox.getAnchorY() + d * dirY;
					double offset = labelHeight;
					y.I.OrientedRectangle nb = new y.I.OrientedRectangle(ulx - offset * dirX + realizer.getX(), uly - offset * dirY + realizer.getY(), labelWidth, offset, dirX, dirY);
					position = model.getModelParameter(nb,realizer);
				}
				positionCode = getPositionCode();
			}
    } else if (MODEL_NONE == modelType) {
      modelTypeCode = MODEL_NONE;
      model = null;
    }
  }

  public boolean isFree() {
    return modelTypeCode == MODEL_FREE;
  }

  public void setPos(byte pos) {
    if (model instanceof y.G.DiscreteNodeLabelModel) {
      y.G.DiscreteNodeLabelModel l = (y.G.DiscreteNodeLabelModel) model;
      int arrayIndex = 0;
      switch (pos) {
        case CENTER:
        arrayIndex = 256;
        break;
        case BOTTOM:
        arrayIndex = 512;
        break;
        case TOP:
        arrayIndex = 1024;
        break;
        case NORTH_WEST:
        arrayIndex = 2;
        break;
        case NORTH_EAST:
        arrayIndex = 4;
        break;
        case SOUTH_EAST:
        arrayIndex = 128;
        break;
        case SOUTH_WEST:
        arrayIndex = 64;
        break;
        case EAST:
        arrayIndex = 8;
        break;
        case WEST:
        arrayIndex = 16;
        break;
        case NORTH:
        arrayIndex = 1;
        break;
        case SOUTH:
        arrayIndex = 32;
        break;
				case LEFT:
				arrayIndex = 2048;
        break;
				case RIGHT:
				arrayIndex = 4096;
        break;
				case TOP_LEFT:
				arrayIndex = 8192;
        break;
				case TOP_RIGHT:
				arrayIndex = 16384;
        break;
				case BOTTOM_LEFT:
				arrayIndex = 32768;
        break;
				case BOTTOM_RIGHT:
				arrayIndex = 65536;
        break;
      }
      Integer tmp = new Integer(arrayIndex);
      boolean ret = l.isValidPosition(tmp);
      if (ret) {
        position = tmp;
        positionCode = getPositionCode();
        invalidateGeometry();
      } else {
        System.err.println("NLabel::setPos: ERROR: pos " + pos + " not valid for model " + modelTypeCode);
      }
    }
  }

  public byte getPositionCode() {
    if (model instanceof y.G.DiscreteNodeLabelModel) {
      switch (((Integer) position).intValue()) {
        case 2:
        return NORTH_WEST;
        case 4:
        return NORTH_EAST;
        case 128:
        return SOUTH_EAST;
        case 64:
        return SOUTH_WEST;
        case 8:
        return EAST;
        case 16:
        return WEST;
        case 1:
        return NORTH;
        case 32:
        return SOUTH;
        case 256:
        return CENTER;
        case 512:
        return BOTTOM;
        case 1024:
        return TOP;
				case 2048:
				return LEFT;
				case 4096:
				return RIGHT;
				case 8192:
				return TOP_LEFT;
				case 16384:
				return TOP_RIGHT;
				case 32768:
				return BOTTOM_LEFT;
				case 65536:
				return BOTTOM_RIGHT;
      }
    }
    if (model instanceof C_2) {
      return ANYWHERE;
    }
    if (model instanceof y.G.EdgeOppositeNodeLabelModel) {
      return DYNAMIC;
    }
    return UNDEFINED;
  }

  public void setOffset(double x, double y) {
    if (modelTypeCode == MODEL_FREE) {
      position = new C_2.A(x, y);
      invalidateGeometry();
    } else {
      System.err.println("WARNING: cannot set label offset directly. Label is not freely positionable.");
    }
  }

	public static Map getModelNames() {
    Map modelNames = new LinkedHashMap(7 + 4);
    modelNames.put(new Byte(MODEL_INTERNAL), "Internal");
    modelNames.put(new Byte(MODEL_CORNERS), "Corners");
    modelNames.put(new Byte(MODEL_SANDWICH), "Sandwich");
    modelNames.put(new Byte(MODEL_SIDES), "Sides");
    modelNames.put(new Byte(MODEL_FREE), "Free");
    modelNames.put(new Byte(MODEL_EIGHT_POS), "8-Pos");
    modelNames.put(new Byte(MODEL_EDGE_OPPOSITE), "Edge Opposite");
    return modelNames;
  }

	public static Map getPositionNames() {
    Map positionNames = new LinkedHashMap(21);
    positionNames.put(new Byte(CENTER), "Center");
    positionNames.put(new Byte(BOTTOM), "Bottom");
    positionNames.put(new Byte(TOP), "Top");

    positionNames.put(new Byte(TOP_LEFT), "Topleft");
    positionNames.put(new Byte(TOP_RIGHT), "Topright");
    positionNames.put(new Byte(BOTTOM_LEFT), "Bottomleft");
    positionNames.put(new Byte(BOTTOM_RIGHT), "Bottomright");
    positionNames.put(new Byte(LEFT), "Left");
    positionNames.put(new Byte(RIGHT), "Right");
    positionNames.put(new Byte(CENTER_X), "Center X");

    positionNames.put(new Byte(NORTH_WEST), "NorthWest");
    positionNames.put(new Byte(NORTH_EAST), "NorthEast");
    positionNames.put(new Byte(SOUTH_EAST), "SouthEast");
    positionNames.put(new Byte(SOUTH_WEST), "SouthWest");
    positionNames.put(new Byte(NORTH), "North");
    positionNames.put(new Byte(SOUTH), "South");
    positionNames.put(new Byte(EAST), "East");
    positionNames.put(new Byte(WEST), "West");
    positionNames.put(new Byte(UNDEFINED), "Undefined");
    positionNames.put(new Byte(DYNAMIC), "Dynamic");
    positionNames.put(new Byte(ANYWHERE), "Anywhere");
    return positionNames;
  }

  public static byte[] getAllowedPositions(byte model) {
    return ALLOWED_POSITIONS[model];
  }

  public static Vector createPositionList(Byte currentModel) {
		Vector list = new Vector(10);
		if (currentModel != null) {
			byte[] positions = getAllowedPositions(currentModel.byteValue());
			for (int i = 0; i < positions.length; i++) {
				list.add(new Byte(positions[i]));
			}
			return list;
		}
		list.add(new Byte(NodeLabel.UNDEFINED));
		return list;
  }

	public boolean isGeometryDirty() {
    if (modelTypeCode == MODEL_EDGE_OPPOSITE) {
      return true;
    }
    return super.isGeometryDirty();
  }

	public void updateGeometry() {
    NodeRealizer realizer = getRealizer();

		y.I.Size node_realizer =
			new y.I.Size(getWidth(), getHeight());
		y.I.OrientedRectangle newbounds = getModel().getLabelBounds(node_realizer, realizer, getPosition());
		newbounds.translate(-(realizer.getX()), -(realizer.getY()));
		super.setRelativeBox(newbounds);
	}

	public y.A.Node getOwner() {
   if(realizer != null) {
     return realizer.getNode();
   }
   return null;
  }

	/**
	 * Returns the realizer which contains this label if any.
	 * @return the realizer containing this label.
	 */
	public NodeRealizer getRealizer() {
		return realizer;
	}

	public Diagram getOwnerData() {
	  final y.A.Node owner = getOwner();
	  return owner != null ? (Diagram) owner.getGraph() : null;
	}

	/**
	 * Sets the node realizer of this label.
	 * @param realizer the new node realizer.
	 */
	public void setRealizer(NodeRealizer realizer) {
	  this.realizer = realizer;
		invalidateGeometry();
	}

  public y.I.OrientedRectangle getLayoutBox() {
   return getRelativeBox().createTranslated(realizer.getX(), realizer.getY());
  }

  public void updateNodeBox() {
    if(realizer != null && realizer.getGraph() != null) {
      final y.I.Rectangle label_box = getBounds();
      realizer.getGraph().updateViews(label_box.getX(), label_box.getY(), label_box.getWidth(), label_box.getHeight());
    }
  }

  /**
   * Tests whether or not this label intersects
   * with the specified rectangle.
   * @param X the specified x-coordinate of the upper left corner
   * @param Y the specified y-coordinate of the upper left corner
   * @param width the specified width
   * @param height the specified height
   * @return <code>true</code> if intersection; <code>false</code>
   * otherwise
   */
  public boolean intersects(double X, double Y, double width, double height) {
    if (isSizeDirty()) {
      updateSize();
    }
    if (isGeometryDirty()) {
      updateGeometry();
    }
    return y.I.OrientedRectangle.intersects(getLayoutBox(), new y.I.Rectangle(X, Y, width, height), 0.0);
  }

  public void expandBounds(Rectangle2D b) {
    if (isSizeDirty()) {
      updateSize();
    }
    if (isGeometryDirty()) {
      updateGeometry();
    }
    if (b.getWidth() < 0) {
      y.I.Rectangle labelbox = getBounds();
      b.setFrame(labelbox.x, labelbox.y, labelbox.width, labelbox.height);
    } else {
      y.I.Rectangle labelbox = getBounds();
      b.setFrameFromDiagonal(Math.min(labelbox.x, b.getX()), Math.min(labelbox.y, b.getY()),
      Math.max(labelbox.x + labelbox.width, b.getX() + b.getWidth()), Math.max(labelbox.y + labelbox.height, b.getY() + b.getHeight()));
    }
  }

  /**
   * Write an instance of this class to the requested
   * output stream.
   * @param oos the output stream to write to
   */
  public void write(ObjectOutputStream oos) throws IOException {
    oos.writeByte(0x02);
    super.write(oos);
    oos.writeDouble(getDistance());
  }

  /**
   * Load an instance of this class from the requested
   * input stream.
   * @param ois the input stream to read from
   */
  public void read(ObjectInputStream ois) throws IOException, ClassNotFoundException {
    final byte yV = ois.readByte();
    switch (yV) {
      case 0x02:
      super.read(ois);
      setDistance(ois.readDouble());
      break;
      case 0x01:
      super.read(ois);
      setDistance(ois.readDouble());
      setAutoSizePolicy(ois.readByte());
      break;
      case 0x00:
      super.read(ois);
      break;
      default:
      throw new y.H.UnsupportedVersionException();
    }
  }

	static final class CroppingSizer implements y.view.YLabel.Sizer {
		public void updateSize(YLabel label, FontRenderContext frc) {
			if (label instanceof NodeLabel)  {
				NodeLabel nl = (NodeLabel) label;
				nl.sizeDirty = false;
				CroppingPainter.INSTANCE.measure(label, frc, nl.autoSizePolicy);
				double ph = nl.contentHeight;
				double pw = nl.contentWidth;
				// adopt the realizer's width and/or height depending on the layout mode
				switch (nl.autoSizePolicy) {
					case 2: {
						NodeRealizer realizer = nl.getRealizer();
						if (realizer != null) {
							ph = realizer.getHeight();
						}
						break;
					}
					case 3: {
						NodeRealizer realizer = nl.getRealizer();
						if (realizer != null) {
							pw = realizer.getWidth();
							ph = realizer.getHeight();
						}
						break;
					}
					case 1: {
						NodeRealizer realizer = nl.getRealizer();
						if (realizer != null) {
							pw = realizer.getWidth();
						}
						break;
					}
				}
				nl.setSize(pw, ph);
			}
		}

		public boolean contains(YLabel label, final double x, final double y) {
			return label.getOrientedBox().contains(x, y, true);
		}
	}

	static final class DefaultSizer implements y.view.YLabel.Sizer {
		public void updateSize(YLabel label, FontRenderContext frc) {
			if (label instanceof NodeLabel)  {
				NodeLabel nl = (NodeLabel) label;
				DefaultPainter.INSTANCE.updateSize(label, frc);
				nl.sizeDirty = false;
				// pw is the preferred width of the text size
				// ph is the preferred height of the text size
				double ph = nl.contentHeight;
				double pw = nl.contentWidth;
				// grow to at least the realizer's width and/or height depending on the layout mode
				switch (nl.autoSizePolicy) {
					case 2: {
						NodeRealizer realizer = nl.getRealizer();
						if (realizer != null) {
							ph = Math.max(ph, realizer.getHeight());
						}
						break;
					}
					case 3: {
						NodeRealizer realizer = nl.getRealizer();
						if (realizer != null) {
							pw = Math.max(pw, realizer.getWidth());
							ph = Math.max(ph, realizer.getHeight());
						}
						break;
					}
					case 1: {
						NodeRealizer realizer = nl.getRealizer();
						if (realizer != null) {
							pw = Math.max(pw, realizer.getWidth());
						}
						break;
					}
				}
				nl.setSize(pw, ph);
			}
		}

		public boolean contains(YLabel label, final double x, final double y) {
			return label.getOrientedBox().contains(x, y, true);
		}
	}
}
