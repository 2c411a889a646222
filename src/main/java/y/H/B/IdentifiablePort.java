package y.H.B;

/**
 * A port that GraphML can refer to by id.
 */
public interface IdentifiablePort extends y.H.Identifiable {
}
