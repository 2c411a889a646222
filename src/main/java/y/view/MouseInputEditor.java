package y.view;

/**
 * A mouse input editor for a realizer, as a caller's handler provides it.
 */
public interface MouseInputEditor {
}
