package y.D;

/**
 * Base class for data providers: a subclass gives the value for a key.
 */
public abstract class DataProviderAdapter implements y.A.DataProvider {
}
