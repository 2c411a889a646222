package y.H.B.B;

import java.util.HashMap;

/**
 * The properties of the graph element being created while reading, such as
 * "y.io.graphml.input.CreationPropertyKeys.NODE_ID", the id of the node being read.
 */
public class CreationProperties extends HashMap {
}
