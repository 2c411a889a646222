package y.view.A;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import y.A.NodeList;
import y.A.Node;
import y.D.Sorting;
import y.view.Diagram;

/**
 * A tree model that mirrors the nesting structure of the graphs of a
 * {@link y.view.A.HierarchyManager}.
 */
public class GraphTreeModel implements TreeModel {
    HierarchyManager hierarchy;
    ArrayList listeners;
    Map children;
    Map owners;
    Set dirtyNodes;
    ModelListener listener;
    Comparator comparator;
    boolean updating;

    private static final byte REMOVED = 0;
    private static final byte INSERTED = 1;
    private static final byte CHANGED = 2;
    private static final byte STRUCTURE_CHANGED = 3;

    /**
     * @param hierarchy the hierarchy manager to model.
     */
    public GraphTreeModel(HierarchyManager hierarchy) {
        this.hierarchy = hierarchy;
        this.listener = new ModelListener();

        listeners = new ArrayList();
        children = new HashMap();
        owners = new HashMap();
        dirtyNodes = new HashSet();

        // This registration is undone in dispose. After dispose the maps are null, and only
        // removeTreeModelListener and the fire methods check for that.
        hierarchy.addHierarchyListener(listener);

        //traverse builder's graph
        addChildren(hierarchy.getRootGraph());
    }

    /**
     * Frees all cached resources and detaches this model from its builder.
     * Clients should dispose this model if it is no longer needed.
     */
    public void dispose(){
        listeners = null;
        children = null;
        owners = null;
        dirtyNodes = null;

        hierarchy.removeHierarchyListener(listener);
        hierarchy = null;
        listener = null;
    }

    private void addChildren(y.A.Graph graph) {
        for (y.A.NodeCursor i = graph.getNodes(); i.isValid(); i.next()) {
            Node node = i.getNode();

            insertChild(node);

            // Depth-first traversal: each node goes into its owner's list before its own children
            // are added.
            if (hierarchy.isFolderNode(node)) {
                addChildren(hierarchy.getInnerGraph(node));
            }
        }
    }

    /**
     * Sets the comparator used for maintaining sorted children lists and
     * sorts all child lists.
     * Passing <code>null</code> as comparator disables sorting.
     */
    public void setComparator(Comparator comparator) {
        this.comparator = comparator;
        sortSubtree(getRoot());
    }

    private void sortSubtree(Object node) {
        // Does nothing when sorting is disabled. Otherwise every list in the subtree is reordered
        // so that later binary searches stay valid.
        if (isSorted()) {
            ArrayList list = childList(node);
            Sorting.sort(list, comparator);

            for (Iterator i = list.iterator(); i.hasNext();) {
                sortSubtree(i.next());
            }
        }
    }

    /**
     * Returns the comparator used for maintaining sorted children lists.
     */
    public Comparator getComparator() {
        return comparator;
    }

    private boolean isSorted() {
        return comparator != null;
    }

    /**
     * Owners are cached per node, and the root graph is used when view.getParentNode(n) gives null.
     * removeChild drops the cache entry, so the next insertChild looks up the node's current
     * owner.
     */
    private Object ownerOf(Object node) {
        Object owner = owners.get(node);
        if (owner == null) {
            Node n = (Node) node;
            owner = hierarchy.getParentNode(n);
            if (owner == null) {
                owner = hierarchy.getRootGraph();
            }
            owners.put(n, owner);
        }
        return owner;
    }

    // javax.swing.tree.TreeModel implementation

    public void addTreeModelListener(TreeModelListener listener) {
        listeners.add(listener);
    }

    public void removeTreeModelListener(TreeModelListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    public Object getChild(Object parent, int index) {
        return childList(parent).get(index);
    }

    /**
     * Returns the node's direct child count, i.e. it does <b>not</b> return
     * the grand-child count as well.
     */
    public int getChildCount(Object parent) {
        return childList(parent).size();
    }

    public int getIndexOfChild(Object parent, Object child) {
        return childList(parent).indexOf(child);
    }

    public Object getRoot() {
        return hierarchy.getRootGraph();
    }

    /**
     * Returns <code>true</code> if <code>node</code> is a {@link Node} that
     * belongs to no graph, or for which neither <code>view.isGroupNode(node)</code>
     * nor <code>view.isFolderNode(node)</code> is <code>true</code>.
     * Returns <code>false</code> for everything else, including objects
     * that are not a {@link Node}.
     */
    public boolean isLeaf(Object object) {
        if (object instanceof Node) {
            Node node = (Node) object;
            if (node.getGraph() == null) {
                return true;
            } else if (hierarchy.isGroupNode(node)) {
                return false;
            } else if (hierarchy.isFolderNode(node)) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Calls <code>newValue.toString()</code> to determine the node's
     * new label.
     */
    public void valueForPathChanged(TreePath path, Object newValue) {
        Object object = path.getLastPathComponent();
        if (object instanceof Node) {
            Node node = (Node) object;
            if (node.getGraph() instanceof Diagram) {
                Diagram graph = (Diagram) node.getGraph();
                // newValue must not be null. After the label is set, updateViews is called on the node's
                // graph and then on each enclosing graph up the chain from hierarchy.getFolderNode until it returns
                // null.
                graph.backupRealizers(new NodeList(node).getNodes());
                graph.setLabelText(node, newValue.toString());
                graph.updateViews();
                HierarchyManager hierarchy = HierarchyManager.getHierarchyManager(graph);
                if (hierarchy != null) {
                    node = hierarchy.getFolderNode(graph);
                    while (node != null) {
                        ((Diagram) node.getGraph()).updateViews();
                        node = hierarchy.getFolderNode(node.getGraph());
                    }
                }
            }
        }
    }
    //  -- TreeModel

    private int indexInOwner(Object node) {
        return childList(ownerOf(node)).indexOf(node);
    }

    private int insertChild(Object node) {
        ArrayList list = childList(ownerOf(node));
        if (isSorted()) {
            // insert node at sorted position
            int i = Collections.binarySearch(list, node, comparator);
            if (i < 0) {
                i = -i - 1;
            }
            list.add(i, node);
            return i;
        } else {
            // add node at end of list
            list.add(node);
            return list.size() - 1;
        }
    }

    private int removeChild(Object node) {
        List list = childList(ownerOf(node));
        int i = list.indexOf(node);
        // An unknown node yields -1 and leaves the owner cache untouched.
        if (i >= 0) {
            list.remove(i);
            owners.remove(node);
        }
        return i;
    }

    /**
     * Lists are created on first access. Asking about a node that is not present returns an empty
     * list and also stores it.
     */
    private ArrayList childList(Object node) {
        ArrayList list = (ArrayList) children.get(node);
        if (list == null) {
            list = new ArrayList();
            children.put(node, list);
        }
        return list;
    }

    /**
     * Only nodes that belong to a Diagram and pass graph.isSelected are kept for flushDirty. Nodes without a
     * graph are ignored.
     */
    void markDirty(Node node) {
        Diagram graph = (Diagram) node.getGraph();
        if (graph != null) {
            if (graph.isSelected(node)) {
                dirtyNodes.add(node);
            }
        }
    }

    void flushDirty() {
        // A call made while the loop is still running returns at once. This way dirtyNodes is
        // never iterated or cleared by a nested call in the middle of the outer loop.
        if (!updating) {
            updating = true;
            try {
                for (Iterator i = dirtyNodes.iterator(); i.hasNext();) {
                    Node node = (Node) i.next();
                    Diagram graph = (Diagram) node.getGraph();
                    if (graph != null) {
                        graph.setSelected(node, true);
                    }
                }
                dirtyNodes.clear();
            } finally {
                updating = false;
            }
        }
    }

    /**
     * @return a {@link Comparator} that uses <code>toString()</code>
     * to compare two given objects.
     */
    public static Comparator defaultComparator() {
        return new Comparator() {
            public int compare(Object obj1, Object obj2) {
                // Both objects must be non-null, and their toString values are compared
                // case-sensitively.
                return obj1.toString().compareTo(obj2.toString());
            }
        };
    }

    /**
     * @return a {@link Comparator} that uses {@link Diagram#getLabelText} to
     * compare two given objects.
     */
    public static Comparator labelComparator() {
        return new Comparator() {
            public int compare(Object obj1, Object obj2) {
                Node node1 = (Node) obj1;
                Node node2 = (Node) obj2;
                // Both nodes must belong to a Diagram, otherwise the cast or the call fails.
                Diagram graph1 = (Diagram) node1.getGraph();
                Diagram graph2 = (Diagram) node2.getGraph();
                return graph1.getLabelText(node1).compareTo(graph2.getLabelText(node2));
            }
        };
    }

    /**
     * @return a special {@link Comparator} that sorts folders (i.e., nodes for
     * which {@link HierarchyManager#isGroupOrFolder} returns <code>true</code>) after files (i.e.,
     * nodes for which it returns <code>false</code>). Nodes of the same
     * kind are sorted alphabetically by their {@link Diagram#getLabelText} label.
     * @param hierarchy the hierarchy manager that tells folders from files.
     */
    public static Comparator folderLastComparator(HierarchyManager hierarchy) {
        return new NodeComparator(hierarchy);
    }


    static class NodeComparator implements Comparator {
        HierarchyManager hierarchy;

        NodeComparator(HierarchyManager hierarchy) {
            this.hierarchy = hierarchy;
        }

        public int compare(Object obj1, Object obj2) {
            Node node1 = (Node) obj1;
            Node node2 = (Node) obj2;
            boolean g1 = hierarchy.isGroupOrFolder(node1);
            boolean g2 = hierarchy.isGroupOrFolder(node2);
            // A folder (isGroupOrFolder true) sorts after a file.
            if (g1 && !g2) {
                return 1;
            }
            if (!g1 && g2) {
                return -1;
            }
            String label1 = ((Diagram) node1.getGraph()).getLabelText(node1);
            String label2 = ((Diagram) node2.getGraph()).getLabelText(node2);
            // Mixed folder/file pairs have already returned, so g1 == g2 always holds here and the
            // labels decide.
            return (g1 == g2) ? label1.compareTo(label2) : 0;
        }

    }

    private final static class PendingEvent {
        TreeModelEvent event;
        byte type;

        PendingEvent(TreeModelEvent event, byte type) {
            this.event = event;
            this.type = type;
        }

        void fire(ArrayList listeners) {
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            // Listeners are copied first, so a listener may add or remove listeners during
            // dispatch without disturbing the loop.
            TreeModelListener[] l = new TreeModelListener[listeners.size()];
            listeners.toArray(l);

            switch (type) {
                case CHANGED:
                    for (int i = 0; i < l.length; i++) {
                        l[i].treeNodesChanged(event);
                    }
                    break;
                case INSERTED:
                    for (int i = 0; i < l.length; i++) {
                        l[i].treeNodesInserted(event);
                    }
                    break;
                case REMOVED:
                    for (int i = 0; i < l.length; i++) {
                        l[i].treeNodesRemoved(event);
                    }
                    break;
                case STRUCTURE_CHANGED:
                    for (int i = 0; i < l.length; i++) {
                        l[i].treeStructureChanged(event);
                    }
                    break;
                default:
                    // Only the four type constants are valid here.
                    throw new IllegalArgumentException("Unknown event type " + type);
            }
        }
    }

    private class ModelListener implements HierarchyListener {
        private List pending = new ArrayList();
        private int batchDepth;

        public void hierarchyChanged(HierarchyEvent e) {
            switch (e.getType()) {
                case 0:
                    // new node in graph
                    // insert as a new child.
                {
                    Node node = (Node) e.getSubject();
                    Object[] path = hierarchy.getPath(node);
                    int[] indices = new int[1];
                    Object[] childs = new Object[1];
                    indices[0] = insertChild(node);
                    childs[0] = node;

                    //create TreeModelEvent
                    TreeModelEvent event =
                            new TreeModelEvent(this, path, indices, childs);
                    // Events fire at once outside a batch and are queued inside one.
                    if (batchDepth == 0) {
                        fireInserted(event);
                    } else {
                        pending.add(new PendingEvent(event, INSERTED));
                    }
                    break;
                }
                case 1:
                // node removed from graph
                // remove from parent's child list and remove child list
                {
                    Node node = (Node) e.getSubject();
                    Object[] path = hierarchy.getPath(node);
                    int[] indices = new int[1];
                    Object[] childs = new Object[1];
                    childs[0] = node;
                    indices[0] = removeChild(node);
                    // A removed node's own child list is dropped too, so a later reinsertion
                    // starts empty.
                    children.remove(node);

                    //create TreeModelEvent
                    TreeModelEvent event =
                            new TreeModelEvent(this, path, indices, childs);
                    if (batchDepth == 0) {
                        fireRemoved(event);
                    } else {
                        pending.add(new PendingEvent(event, REMOVED));
                    }
                    break;
                }
                // A sorted tree has to move a node that changed, so this case falls through to
                // case 2's sorted branch. An unsorted tree ignores it.
                case 4:
                    // only a sorted tree has to reposition the node
                    if (!isSorted()) {
                        break;
                    }
                    // fall through
                case 2:
                // node changed in graph
                {
                    Node node = (Node) e.getSubject();
                    Object[] path = hierarchy.getPath(node);
                    int[] indices = new int[1];
                    Object[] childs = new Object[1];

                    if (!isSorted()) {
                        indices[0] = indexInOwner(node);
                        childs[0] = node;

                        //create TreeModelEvent and fire
                        TreeModelEvent event = new TreeModelEvent(this, path, indices, childs);
                        if (batchDepth == 0) {
                            fireChanged(event);
                        } else {
                            pending.add(new PendingEvent(event, CHANGED));
                        }
                        break;
                    }
                    // if the tree is sorted the node may have to move to
                    // another position, so remove it and insert it again
                    markDirty(node);

                    indices[0] = removeChild(node);
                    childs[0] = node;

                    // create TreeModelEvent and fire
                    TreeModelEvent event = new TreeModelEvent(this, path, indices, childs);
                    if (batchDepth == 0) {
                        fireRemoved(event);
                    } else {
                        pending.add(new PendingEvent(event, REMOVED));
                    }

                    indices = new int[1];
                    childs = new Object[1];
                    indices[0] = insertChild(node);
                    childs[0] = node;

                    // create TreeModelEvent and fire:
                    event = new TreeModelEvent(this, path, indices, childs);
                    if (batchDepth == 0) {
                        fireInserted(event);
                        // Outside a batch, dirty nodes are flushed right after the reinsertion.
                        // Inside a batch, this happens at batch end.
                        flushDirty();
                    } else {
                        pending.add(new PendingEvent(event, INSERTED));
                    }

                    break;
                }
                case 3:
                case 8:
                // a set of nodes gets a new parent:
                // remove them from the old parent, then insert them under the new one
                {
                    NodeList nodes = (NodeList) e.getSubject();
                    // Removals are reported under the path from e.getOldParent(). Insertions below use the
                    // path of nodes.firstNode().
                    Object[] path = hierarchy.getPath(e.getOldParent(), true);
                    for (y.A.NodeCursor i = nodes.getNodes(); i.isValid(); i.next()) {
                        Node node = i.getNode();
                        markDirty(node);

                        // removeChild runs while the cached old owner is still in place, so the
                        // index refers to the old parent's list. insertChild below then finds the
                        // new owner.
                        int[] indices = {removeChild(node)};
                        Object[] childs = {node};

                        //create TreeModelEvent and fire:
                        TreeModelEvent event = new TreeModelEvent(this, path, indices, childs);
                        if (batchDepth == 0) {
                            fireRemoved(event);
                        } else {
                            pending.add(new PendingEvent(event, REMOVED));
                        }
                    }

                    path = hierarchy.getPath(nodes.firstNode());
                    for (y.A.NodeCursor i = nodes.getNodes(); i.isValid(); i.next()) {
                        Node node = i.getNode();

                        int[] indices = {insertChild(node)};
                        Object[] childs = {node};

                        //create TreeModelEvent and fire:
                        TreeModelEvent event = new TreeModelEvent(this, path, indices, childs);
                        if (batchDepth == 0) {
                            fireInserted(event);
                            flushDirty();
                        } else {
                            pending.add(new PendingEvent(event, INSERTED));
                        }

                        // After a re-parented node with a nested graph is inserted, its
                        // descendants are announced as well.
                        if (hierarchy.isFolderNode(node)) {
                            insertChildren(node);
                        }
                    }
                    break;
                }
                case 10:
                    ++batchDepth;
                    break;
                case 11:
                {
                    --batchDepth;
                    // Only the outermost batch end flushes. Inner ends return here, so neither the
                    // pending events nor the dirty nodes are processed yet.
                    if (batchDepth != 0) {
                        return;
                    }
                    // Coalesces queued events when the outermost batch closes. One pending event
                    // is replayed as is, and none fires nothing. Two or more collapse into a
                    // single structure change: above 500 it is rooted at the tree root, otherwise
                    // at the common ancestor graph of the events' parents.
                    if (pending.size() > 1) {
                        if (pending.size() > 500) {
                            // more than 500 events pending are handled as structure change
                            TreeModelEvent tmev = new TreeModelEvent(this, new Object[]{getRoot()});
                            fireStructureChanged(tmev);
                        } else {
                            // fire a single structure change on the common
                            // ancestor graph of all pending events
                            y.A.Graph owner = null;
                            for (int i = 0, n = pending.size(); i < n; i++) {
                                PendingEvent ev = (PendingEvent) pending.get(i);
                                // A last path component that is not a Y means the change is at
                                // root level, so the search stops at the root graph.
                                Object node = ev.event.getTreePath().getLastPathComponent();
                                if (node instanceof Node) {
                                    y.A.Graph eventOwner = ((Node) node).getGraph();
                                    // An event whose parent has no graph leaves the current owner
                                    // unchanged. If none has one, the root is used below.
                                    if (owner == null) {
                                        owner = eventOwner;
                                    } else if (eventOwner != null) {
                                        // compute common ancestor of all new paths
                                        owner = hierarchy.getNearestCommonAncestor(owner, eventOwner);
                                    }
                                } else {
                                    // structural change at root level
                                    owner = hierarchy.getRootGraph();
                                    break;
                                }
                            }
                            if (owner != null) {
                                // build path
                                Object[] cp = hierarchy.getPath(owner);
                                TreePath tp = new TreePath(cp);
                                // create tree model event for common structure change
                                // and fire event
                                TreeModelEvent tmev = new TreeModelEvent(this, tp);
                                fireStructureChanged(tmev);
                            } else {
                                TreeModelEvent tmev = new TreeModelEvent(this, new Object[]{getRoot()});
                                fireStructureChanged(tmev);
                            }
                        }
                    } else {
                        for (int i = 0, n = pending.size(); i < n; i++) {
                            ((PendingEvent) pending.get(i)).fire(listeners);
                        }
                    }
                    pending.clear();
                    flushDirty();
                    break;
                }
                default:
                    break;
            }
        }

        private void insertChildren(Node node) {
            y.A.Graph graph = hierarchy.getInnerGraph(node);
            Object[] path = hierarchy.getPath(graph);
            int[] indices = new int[1];
            Object[] childs = new Object[1];
            for (y.A.NodeCursor i = graph.getNodes(); i.isValid(); i.next()) {
                Node child = i.getNode();

                // The descendants are already in their owners' lists, so only their current
                // indices are reported and nothing is inserted again.
                indices[0] = indexInOwner(child);
                childs[0] = child;

                // create new TreeModelEvent
                TreeModelEvent event = new TreeModelEvent(this, path, indices, childs);
                if (batchDepth == 0) {
                    fireInserted(event);
                } else {
                    pending.add(new PendingEvent(event, INSERTED));
                }

                if (hierarchy.isFolderNode(child)) {
                    insertChildren(child);
                }
            }
        }

        private void fireInserted(TreeModelEvent event) {
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            TreeModelListener[] l = new TreeModelListener[listeners.size()];
            listeners.toArray(l);

            for (int i = 0; i < l.length; i++) {
                l[i].treeNodesInserted(event);
            }
        }

        private void fireChanged(TreeModelEvent event) {
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            TreeModelListener[] l = new TreeModelListener[listeners.size()];
            listeners.toArray(l);

            for (int i = 0; i < l.length; i++) {
                l[i].treeNodesChanged(event);
            }
        }

        private void fireStructureChanged(TreeModelEvent event) {
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            TreeModelListener[] l = new TreeModelListener[listeners.size()];
            listeners.toArray(l);

            for (int i = 0; i < l.length; i++) {
                l[i].treeStructureChanged(event);
            }
        }

        private void fireRemoved(TreeModelEvent event) {
            if (listeners == null || listeners.isEmpty()) {
                return;
            }
            TreeModelListener[] l = new TreeModelListener[listeners.size()];
            listeners.toArray(l);

            for (int i = 0; i < l.length; i++) {
                l[i].treeNodesRemoved(event);
            }
        }
    }
}
