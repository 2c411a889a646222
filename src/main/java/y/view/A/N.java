package y.view.A;

/**
 * Listens to the events of a hierarchy manager {@link A}.
 */
public interface N {
  void ā(E e);
}
