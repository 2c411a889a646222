package y.view.A;

/**
 * Listens to the events of a hierarchy manager {@link HierarchyManager}.
 */
public interface HierarchyListener {
  void hierarchyChanged(HierarchyEvent e);
}
