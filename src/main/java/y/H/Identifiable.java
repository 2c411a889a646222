package y.H;

/**
 * An object that a GraphML id can resolve to.
 */
public interface Identifiable {
}
