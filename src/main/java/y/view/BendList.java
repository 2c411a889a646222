package y.view;

/**
 * The bends (Bend) of an edge, from source to target.
 */
public class BendList extends y.A.ElementList {
}
