package y.view;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * A label model implementation that allows positioning a label at certain positions near
 * the ports of the label owner's node.
 * This model incorporates a distance that is kept between the labels and their node ports.
 */
public class PortLabelModel implements y.G.NodeLabelModel {
  /** The constant denoting the labeling position north of a node port.*/
  public static final byte NORTH = 0;
  /** The constant denoting the labeling position south of a node port.*/
  public static final byte SOUTH = NORTH + 1;
  /** The constant denoting the labeling position east of a node port.*/
  public static final byte EAST = SOUTH + 1;
  /** The constant denoting the labeling position west of a node port.*/
  public static final byte WEST = EAST + 1;
  /** The constant denoting the labeling position at the center of a node port.*/
  public static final byte CENTER = WEST + 1;

  /** All possible port labeling positions.*/
  private static final byte[] POSITIONS;

  static{
    //static init block for POSITIONS
    POSITIONS = new byte[5];
    // POSITIONS is indexed by the constants themselves, so POSITIONS[i] == i. The constants must
    // stay the contiguous range 0..4 to fit the fixed length of 5.
    POSITIONS[NORTH] = NORTH;
    POSITIONS[SOUTH] = SOUTH;
    POSITIONS[EAST] = EAST;
    POSITIONS[WEST] = WEST;
    POSITIONS[CENTER] = CENTER;
  }
  
  ////////////////////////////////////////////////////////////////////////////////////////////////
  // FIELDS /////////////////////////////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////////////////////////////////////

  private final double distance; //the distance suggestion
  private final boolean candidatesEnabled;


  ////////////////////////////////////////////////////////////////////////////////////////////////
  // CONSTRUCTION ///////////////////////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////////////////////////////////////

  /**
   * Creates a new PortLabelModel instance with the given distance.
   */
  public PortLabelModel(double distance) {
    this(distance, true);
  }

  /**
   * Creates a new PortLabelModel instance with the given distance and local candidates setting.
   */
  public PortLabelModel(double distance, boolean candidatesEnabled) {
    this.candidatesEnabled = candidatesEnabled;
    this.distance = distance;
  }

  /**
   * Returns the distance suggestion applied by this model.
   * @return the distance suggestion.
   */
  public double getDistance() {
    return distance;
  }

  /**
   * Specifies whether this model takes <em>local</em> candidates into account.
   * If enabled, the model will return for the current owner of the label only candidates 
   * on the same port where the label already placed at the currently examined owner.
   * If disabled, the model will return candidates for all available ports, regardless of 
   * where the labels current position is.
   * @return <code>true</code> if this model will return candidates for the same port as the labels
   * current position; <code>false</code> if this model will return all candidates for all ports,
   * including the port where the label is currently placed at.
   */
  public boolean isCandidatesEnabled() {
    return candidatesEnabled;
  }

  ////////////////////////////////////////////////////////////////////////////////////////////////
  // LABEL MODEL INTERFACE //////////////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////////////////////////////////////

  //Cf. NodeLabelModel#getModelParameter(OrientedRectangle, NodeLayout)
  public Object getModelParameter(y.I.OrientedRectangle labelBounds, y.G.NodeLayout owner) {
    // NaN bounds are rejected up front. Every `min > NaN` test is false, so no candidate could
    // ever win and the default parameter would come back silently.
    if (hasNaN(labelBounds)) {
      throw new IllegalArgumentException("Invalid label bounds: " + labelBounds);
    }

    //get center point of current label position
    y.I.Point labelLocation = labelBounds.getCenter();
    y.I.Size labelSize = labelBounds.getSize();
    // Subtracts half the size from the location on each axis. For example, location (10, 20) and
    // size 4 x 6 give (8, 17).
    y.I.Point labelCenter = new y.I.Point(
            labelLocation.getX() - 0.5d * labelSize.getWidth(),
            labelLocation.getY() - 0.5d * labelSize.getHeight());

    //create a hook at the center of the current label shape
    y.I.Rectangle labelHook = new y.I.Rectangle(labelCenter.getX(), labelCenter.getY(),
            labelSize.getWidth(), labelSize.getHeight());

    //find the best fitting candidate
    return findBestParameter(labelHook, owner);
  }

  /**
   * Returns the best fit candidate parameter for the given label hook and owner node.
   * This method considers all possible ports of the given owner node.
   * @param labelHook a rectangle of the label's size that denotes the current label position
   * @param owner the node that the label belongs to
   * @return a model parameter for this model.
   */
  private Object findBestParameter(y.I.Rectangle labelHook, y.G.NodeLayout owner) {
    Parameter result = null;
    // The port search runs only for NodeRealizer owners whose getPortCount() is positive. Anything else falls
    // through to the default parameter.
    if(owner instanceof NodeRealizer && ((NodeRealizer) owner).getPortCount() > 0){
      //if the label is hosted by a node, find the automatic placement parameter
      //based on the distance between the proposed label hook and the actual location
      //where the candidate would be placed.

      double min = Double.POSITIVE_INFINITY;
      y.I.Point currentLabelLocation = labelHook.getLocation();
      
      NodeRealizer nr = (NodeRealizer) owner;
      for (Iterator it = nr.getPorts(); it.hasNext();) {
        NodePort nodePort = (NodePort) it.next();
        for (int i = 0; i < POSITIONS.length; i++) {
          byte pos = POSITIONS[i];
          y.I.Point candidateLocation = getPortPosition(labelHook, nodePort, pos);
          
          double distToCurrentLabelLocation = y.I.Point.distance(currentLabelLocation, candidateLocation);
          // Strict comparison keeps the first of equally close candidates. Ports are visited in
          // iterator order, and positions in the order NORTH, SOUTH, EAST, WEST, CENTER.
          if (min > distToCurrentLabelLocation) {
            min = distToCurrentLabelLocation;
            // The parameter stores the key from nr.getPortKey(port), not the port itself. findPort resolves
            // that key back through getPortByKey.
            result = new Parameter(nr.getPortKey(nodePort), pos);
          }
        }
      }
    }
    // With no ports or no NodeRealizer owner, the parameter has a null owner and position NORTH.
    if (result == null) {
      result = (Parameter) createDefaultParameter();
    }
    return result;
  }

  //Cf. NodeLabelModel#createDefaultParameter()
  public Object createDefaultParameter() {
    return new Parameter(null, NORTH);
  }

  //CF. NodeLabelModel#getLabelBounds(Size, NodeLayout, Object)
  public y.I.OrientedRectangle getLabelBounds(y.I.Size preferredSize, y.G.NodeLayout owner, Object parameter) {
    //get the location of the lower left anchor point of the label
    y.I.Point labelLocation = getLabelLocation(preferredSize, owner, parameter);

    //convert the location to an y.view.YLabel.getLabelBounds() result.
    return new y.I.OrientedRectangle(
            new y.I.Point(labelLocation.getX(), labelLocation.getY() + preferredSize.getHeight()),
            preferredSize);
  }

  /**
   * Returns the location of the lower left anchor point of the label.
   * @param preferredSize the label's preferred size.
   * @param owner the label's owner.
   * @param parameter a model parameter for this instance.
   * @return the location of the lower left anchor point of the label.
   */
  private y.I.Point getLabelLocation(y.I.Size preferredSize, y.G.NodeLayout owner, Object parameter) {
    if (owner instanceof NodeRealizer) {
      // asParameter throws IllegalArgumentException for foreign parameter types before any port
      // lookup.
      Parameter modelParam = asParameter(parameter);
      NodePort port = findPort((NodeRealizer) owner, parameter);
      if (port != null){
        return getPortPosition(preferredSize, port, modelParam.position);
      }
    }
    // Reached for non-NodeRealizer owners and for parameters whose port cannot be resolved, such
    // as the default parameter.
    return getDefaultLocation(preferredSize, owner);
  }

  /**
   * Returns the default label location
   */
  private y.I.Point getDefaultLocation(y.I.Size preferredSize, y.G.NodeLayout owner) {
    return new y.I.Point(
            owner.getX() + 0.5d * (owner.getWidth() - preferredSize.width),
            owner.getY() + 0.5d * (owner.getHeight() - preferredSize.height));
  }

  //Cf. NodeLabelModel#getCandidates(LabelLayout, NodeLayout)
  public y.A.ElementList getCandidates(y.G.LabelLayout label, y.G.NodeLayout owner) {
    y.A.ElementList candidates = new y.A.ElementList();
    if (owner instanceof NodeRealizer) {
      NodeRealizer nr = (NodeRealizer) owner;
      Iterator ports = getPortIterator(label, nr);
      if (ports.hasNext()) {
        y.I.Rectangle labelHook = label.getBounds();
        while (ports.hasNext()) {
          NodePort port = (NodePort) ports.next();
          Object portParam = nr.getPortKey(port);
          for (int i = 0; i < POSITIONS.length; i++) {
            y.I.Point location = getPortPosition(labelHook, port, POSITIONS[i]);
            candidates.add(new y.G.NodeLabelCandidate(
                    location,
                    labelHook,
                    new Parameter(portParam, POSITIONS[i]),
                    label,
                    true));
          }
        }
      }
    }
    // The list is empty for non-NodeRealizer owners, for nodes without ports, or when the local
    // port cannot be found. A single default candidate then guarantees the result is never empty.
    if (candidates.isEmpty()) {
      //if no other candidate has been added, use the default candidate instead.
      y.I.Rectangle bounds = label.getBounds();
      candidates.add(new y.G.NodeLabelCandidate(
              getDefaultLocation(bounds, owner),
              bounds,
              createDefaultParameter(),
              label,
              true));
    }
    return candidates;
  }

  /**
   * With local candidates disabled, all ports are returned. With them enabled, only the port named
   * by the label's current parameter is returned. An empty iterator triggers the default
   * candidate.
   */
  private Iterator getPortIterator(y.G.LabelLayout label, NodeRealizer nr) {
    if (nr.getPortCount() > 0) {
      if (!isCandidatesEnabled()) {
        return nr.getPorts();
      } else if (isParameter(label.getPosition())) {
        NodePort port = findPort(nr, label.getPosition());
        if (port != null) {
          ArrayList list = new ArrayList(1);
          list.add(port);
          return list.iterator();
        }
      }
    }
    return Collections.EMPTY_LIST.iterator();
  }

  /**
   * Worked example: a port centre of (5, 5) with port size 10 x 10, a label of 20 x 8 and distance
   * 2. This gives NORTH (-5, -10), SOUTH (-5, 12), EAST (12, 1), WEST (-22, 1) and CENTER (-5, 1).
   */
  private y.I.Point getPortPosition(y.I.Size preferredSize, NodePort port, byte position) {
    y.I.Rectangle portBounds = port.getBounds();
    //compute the center of the port rect
    double portCtrW = portBounds.getWidth();
    double portCtrH = portBounds.getHeight();
    double portCtrX = portBounds.getX() + 0.5d * portCtrW;
    double portCtrY = portBounds.getY() + 0.5d * portCtrH;

    switch (position) {
      case NORTH:
        return new y.I.Point(
                portCtrX - 0.5 * preferredSize.getWidth(),
                portCtrY - 0.5 * portCtrH - distance - preferredSize.getHeight());
      case WEST:
        return new y.I.Point(
                portCtrX - 0.5 * portCtrW - distance - preferredSize.getWidth(),
                portCtrY - 0.5 * preferredSize.getHeight());
      case SOUTH:
        return new y.I.Point(
                portCtrX - 0.5 * preferredSize.getWidth(),
                portCtrY + 0.5 * portCtrH + distance);
      case EAST:
        return new y.I.Point(
                portCtrX + 0.5 * portCtrW + distance,
                portCtrY - 0.5 * preferredSize.getHeight());
      case CENTER:
        return new y.I.Point(
                portCtrX - 0.5 * preferredSize.getWidth(),
                portCtrY - 0.5 * preferredSize.getHeight());
      default:
        // Any byte outside the five constants lands here. Such a byte can arrive from a number
        // parsed in GraphMLHandler.parsePosition.
        throw new IllegalArgumentException("Invalid position: " + position);
    }
  }


  ////////////////////////////////////////////////////////////////////////////////////////////////
  // PUBLIC HELPER FUNCTIONS ////////////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////////////////////////////////////

  /**
   * Creates a model parameter instance for this model.
   *
   * @param owner    the owner of the model parameter to create
   * @param position the position of the model parameter. This value must be one of the
   *                 predefined constants in this class; otherwise,
   *                 an <code>IllegalArgumentException</code> is thrown.
   * @return a model parameter for this model.
   */
  public static Object createParameter(NodePort owner, byte position) {
    // Only the five constants are accepted here. GraphMLHandler.read builds Parameter directly and
    // skips this check.
    switch (position) {
      case NORTH:
      case WEST:
      case SOUTH:
      case EAST:
      case CENTER:
        return new Parameter(NodePort.getPortObject(owner), position);
    }
    throw new IllegalArgumentException("Invalid position: " + position);
  }

  /**
   * Determines whether the given object is a valid model parameter of this model.
   *
   * @param modelParameter the object to be tested
   * @return <code>true</code> if a call to {@link #getPosition(Object)} would succeed;
   *         <code>false</code> otherwise.
   */
  static boolean isParameter(Object modelParameter) {
    // Returns false for null.
    return modelParameter instanceof Parameter;
  }

  /**
   * Helper function that returns the position of a given model parameter of this model.
   * @param modelParameter the model parameter to query
   * @return the position of the given model parameter from which a label is placed.
   * @throws IllegalArgumentException is thrown if the given parameter is not a valid
   *             parameter for this model.
   */
  public static byte getPosition(Object modelParameter) {
    return asParameter(modelParameter).position;
  }

  /**
   * The helper function that returns the node port where the given label resides.
   * 
   * @param label the label to query
   * @return the node port that the label is associated to.
   */
  public static NodePort getPort(NodeLabel label) {
    // Returns null when the label's parameter belongs to another model or the label has no owner.
    if (isParameter(label.getPosition())) {
      NodeRealizer owner = label.getRealizer();
      if (owner != null) {
        return findPort(owner, label.getPosition());
      }
    }
    return null;
  }

  /**
   * Helper function that resolves the port belonging to the given owner node that
   * has been registered by a model parameter.
   * @param node a node realizer that possibly owns an instance of this label model.
   * @param parameter the model parameter registered for this model.
   * @return the actual node port registered by the model parameter or <code>null</code> if there is
   * no such port (anymore).
   */
  public static NodePort findPort(NodeRealizer node, Object parameter){
    // Throws IllegalArgumentException for parameters of other models. The result is null when the
    // registered port no longer exists.
    return node.getPortByKey(asParameter(parameter).owner);
  }

  /**
   * Provides all labels that are registered for the given port.
   * <p>
   * Please note that only those labels are returned whose model parameter belongs to this label model class.
   * </p>
   * @param port the node port to query
   * @return a collection of those labels that are registered for the given port.
   */
  public static Collection getLabels(NodePort port) {
    // Always returns a new list, which is empty when the port has no realizer or no matching
    // labels.
    ArrayList list = new ArrayList(1);
    NodeRealizer nr = port.getRealizer();
    if (nr != null && nr.getLabelCount() > 0) {
      Object portOwner = nr.getPortKey(port);
      for (int i = 0, n = nr.getLabelCount(); i < n; i++) {
        NodeLabel label = nr.getLabel(i);
        if (isParameter(label.getPosition())) {
          // Identity comparison, so the stored owner must be the very object returned by
          // nr.getPortKey(port).
          if (portOwner == asParameter(label.getPosition()).owner) {
            list.add(label);
          }
        }
      }
    }
    return list;
  }


  ////////////////////////////////////////////////////////////////////////////////////////////////
  // HELPER FUNCTIONS ///////////////////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////////////////////////////////////

  /**
   * Determines whether the rectangle has any <code>NaN</code> values.
   */
  static boolean hasNaN(y.I.OrientedRectangle rect){
    // All six components are checked, not just location and size.
    return Double.isNaN(rect.getAnchorX()) ||
           Double.isNaN(rect.getAnchorY()) ||
           Double.isNaN(rect.getWidth()) ||
           Double.isNaN(rect.getHeight()) ||
           Double.isNaN(rect.getUpX()) ||
           Double.isNaN(rect.getUpY());
  }

  /**
   * Throws a {@link IllegalArgumentException} if the given object is not
   * a valid model parameter for this model.
   * @param obj the object to cast or test.
   * @return the given object cast to a {@link Parameter}.
   */
  static Parameter asParameter(Object obj){
    try{
      // A wrong type is reported as IllegalArgumentException rather than ClassCastException.
      return (Parameter) obj;
    } catch (ClassCastException cce){
      throw new IllegalArgumentException("Invalid model parameter type.");
    }
  }


  ////////////////////////////////////////////////////////////////////////////////////////////////
  // HELPER CLASSES /////////////////////////////////////////////////////////////////////////////
  ////////////////////////////////////////////////////////////////////////////////////////////////

  /**
   * Model parameter for {@link PortLabelModel}.
   */
  static final class Parameter{
    /**
     * Immutable. The owner may be null for the default parameter or for an id that could not be
     * resolved on reading.
     */
    Parameter(Object owner, byte position) {
      this.owner = owner;
      this.position = position;
    }

    final Object owner;
    final byte position;
  }

  /**
   * <code>GraphML</code> I/O support for {@link PortLabelModel} and model parameters created with
   * {@link PortLabelModel#createParameter(NodePort,byte)}.
   */
  public final static class GraphMLHandler implements y.H.B.A.GraphMLSerializer, y.H.B.B.GraphMLDeserializer {
    private static final String MODEL_ELEMENT = "PortLabelModel";
    private static final String PARAMETER_ELEMENT = "PortLabelModelParameter";

    //Cf. y.H.B.A.GraphMLSerializer#write(y.H.B.A.GraphMLWriteEvent)
    public void write(y.H.B.A.GraphMLWriteEvent context) throws y.H.B.A.GraphMLWriteException {
      // The context object may be either a model or a parameter, and the two checks are
      // independent.
      Object model = context.getObject();
      if (model instanceof PortLabelModel) {
        PortLabelModel castModel = (PortLabelModel) model;
        y.H.B.A.XmlWriter writer = context.getWriter();
        writer.writeStartElement(MODEL_ELEMENT, "http://www.yworks.com/xml/graphml");
        writer.writeAttribute("offset", castModel.getDistance());
        writer.writeAttribute("localCandidatesEnabled", castModel.isCandidatesEnabled());
        writer.writeEndElement();
        context.setHandled(true);
      }
      if (isParameter(model)) {
        Parameter parameter = asParameter(model);
        y.H.B.A.XmlWriter writer = context.getWriter();
        writer.writeStartElement(PARAMETER_ELEMENT, "http://www.yworks.com/xml/graphml");
        // The id is written only when the port resolves. Without it, reading produces a parameter
        // with a null owner.
        writePortId(parameter, writer, context.getContext());
        writer.writeAttribute("position", positionName(parameter.position));
        writer.writeEndElement();
        context.setHandled(true);
      }
    }

    private void writePortId(Parameter parameter, y.H.B.A.XmlWriter writer, y.H.B.A.GraphMLWriteContext context) {
      Object currentRealizer = context.getProperty(
              "y.io.graphml.output.SerializationProperties.CURRENT_NODE_REALIZER");
      if (currentRealizer instanceof NodeRealizer) {
        y.A.Node node = (y.A.Node) context.getCurrentElement();
        NodePort port = findPort((NodeRealizer) currentRealizer, parameter);
        if (port != null) {
          writer.writeAttribute("id", ((y.H.B.A.PortIdProvider) context.lookup(y.H.B.A.PortIdProvider.class)).getPortId(port, node, context));
        }
      }
    }

    //Cf. y.H.B.B.GraphMLDeserializer#read(y.H.B.B.GraphMLReadEvent)
    public void read(y.H.B.B.GraphMLReadEvent context) throws y.H.B.B.GraphMLReadException {
      Node xml = context.getElement();
      if (xml.getNodeType() == Node.ELEMENT_NODE
              && "http://www.yworks.com/xml/graphml".equals(xml.getNamespaceURI())) {
        String elemName = xml.getLocalName();
        if (MODEL_ELEMENT.equals(elemName)) {
          // Defaults for missing attributes: offset 0 and local candidates enabled, matching the
          // one-argument constructor. A malformed offset throws NumberFormatException.
          double offset = 0.0d;
          boolean localCandidates = true;
          NamedNodeMap map = xml.getAttributes();
          Node n = map.getNamedItem("offset");
          if (n != null) {
            offset = Double.parseDouble(n.getNodeValue());
          }
          n = map.getNamedItem("localCandidatesEnabled");
          if(n != null){
            // Any value other than "true" (case-insensitive) yields false.
            localCandidates = Boolean.valueOf(n.getNodeValue()).booleanValue();
          }
          context.setResult(new PortLabelModel(offset, localCandidates));
        }
        if (PARAMETER_ELEMENT.equals(elemName)) {
          NamedNodeMap map = xml.getAttributes();
          // The owner stays null unless the id resolves to a NodePort that has a realizer.
          Object eIDOwner = null;
          Node n = map.getNamedItem("id");
          if (n != null) {
            y.H.B.B.GraphMLReadContext handlerContext = context.getContext();
            y.H.B.B.CreationProperties nodeIDMap = (y.H.B.B.CreationProperties) handlerContext.lookup(y.H.B.B.CreationProperties.class);
            y.H.B.B.PortIdResolver idLookup = (y.H.B.B.PortIdResolver)handlerContext.lookup(y.H.B.B.PortIdResolver.class);
            y.H.Identifiable resolvedIDOwner = idLookup.resolve(handlerContext,
                    (String) nodeIDMap.get("y.io.graphml.input.CreationPropertyKeys.NODE_ID"), n.getNodeValue());
            if(resolvedIDOwner instanceof NodePort){
              NodePort port = (NodePort) resolvedIDOwner;
              NodeRealizer nr = port.getRealizer();
              if(nr != null){
                eIDOwner = nr.getPortKey(port);
              }
            }
          }
          byte eIDPosition = NORTH;
          n = map.getNamedItem("position");
          if (n != null) {
            eIDPosition = parsePosition(n.getNodeValue());
          }
          // Built directly, so a numeric position is not validated until getPortPosition throws
          // for it.
          context.setResult(new Parameter(eIDOwner, eIDPosition));
        }
      }
    }

    private byte parsePosition(String value){
      // Position names are matched case-insensitively.
      value = value.toLowerCase();
      if("north".equals(value)){
        return NORTH;
      }
      if("south".equals(value)){
        return SOUTH;
      }
      if("east".equals(value)){
        return EAST;
      }
      if("west".equals(value)){
        return WEST;
      }
      if("center".equals(value)){
        return CENTER;
      }

      //try parsing as number
      try {
        // Accepts the plain numbers positionName writes for unknown positions, so "4" yields
        // CENTER. Unparsable or out-of-byte-range text such as "300" falls back to NORTH.
        return Byte.parseByte(value);
      } catch (NumberFormatException nfe){
        //ignore. we'll return north instead.
      }
      return NORTH;
    }

    private String positionName(byte position){
      switch (position) {
        case NORTH:
          return "north";
        case SOUTH:
          return "south";
        case EAST:
          return "east";
        case WEST:
          return "west";
        case CENTER:
          return "center";
        default:
          // Unknown positions are written as numbers so that parsePosition can read them back.
          return Byte.toString(position);
      }
    }
  }
}
