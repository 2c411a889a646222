package y.view;

/**
 * The bends (tA) of an edge, from source to target.
 */
public class T extends y.A.ElementList {
}
