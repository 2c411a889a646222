package y.H.B;

/**
 * A port that GraphML can refer to by id.
 */
public interface I extends y.H.I {
}
