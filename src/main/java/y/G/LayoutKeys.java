package y.G;

/**
 * Keys of the data providers a layout reads.
 */
public final class LayoutKeys {
  private LayoutKeys() {
  }

  /** Edge to its source edge group id. */
  public static final Object SOURCE_GROUP_KEY = "y.G.K_2.SOURCE_GROUP";
  /** Edge to its target edge group id. */
  public static final Object TARGET_GROUP_KEY = "y.G.K_2.TARGET_GROUP";
  /** Edge to its source port constraint (i). */
  public static final Object SOURCE_PORT_CONSTRAINT_KEY = "y.G.K_2.SOURCE_PORT_CONSTRAINT";
  /** Edge to its target port constraint (i). */
  public static final Object TARGET_PORT_CONSTRAINT_KEY = "y.G.K_2.TARGET_PORT_CONSTRAINT";
}
