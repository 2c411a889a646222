package y.G;

/**
 * Keys of the data providers a layout reads.
 */
public final class K_2 {
  private K_2() {
  }

  /** Edge to its source edge group id. */
  public static final Object ӹ = "y.G.K_2.SOURCE_GROUP";
  /** Edge to its target edge group id. */
  public static final Object Ա = "y.G.K_2.TARGET_GROUP";
  /** Edge to its source port constraint (i). */
  public static final Object Բ = "y.G.K_2.SOURCE_PORT_CONSTRAINT";
  /** Edge to its target port constraint (i). */
  public static final Object Գ = "y.G.K_2.TARGET_PORT_CONSTRAINT";
}
