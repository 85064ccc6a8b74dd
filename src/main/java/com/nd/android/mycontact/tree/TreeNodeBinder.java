package com.nd.android.mycontact.tree;

import com.nd.android.mycontact.tree.node.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows an org tree list shows: its roots and, below each open node, its children.
 */
public class TreeNodeBinder {
    private final List<Node> mRoots;
    /**
     * The same list is rebuilt in place by refresh, so a holder of getVisibleNodes() sees every
     * change.
     */
    private final List<Node> mVisible = new ArrayList<Node>();

    public TreeNodeBinder(List<Node> roots) {
        mRoots = roots;
        refresh();
    }

    public List<Node> getVisibleNodes() {
        return mVisible;
    }

    /** Opens a closed node or closes an open one; a node with no children stays as it is. */
    public void expandOrCollapse(int position) {
        // A row out of range is ignored.
        if (position < 0 || position >= mVisible.size()) {
            return;
        }
        Node node = mVisible.get(position);
        if (!node.isLeaf()) {
            node.setExpand(!node.isExpand());
            refresh();
        }
    }

    /** Opens the node and the nodes above it; answers its row. */
    public int expandNode(Node node) {
        // Every parent is opened too, or the node would stay hidden under a closed one.
        for (Node each = node; each != null; each = each.getParent()) {
            each.setExpand(true);
        }
        refresh();
        // -1 if the node is not under one of the roots.
        return mVisible.indexOf(node);
    }

    /** The first node (depth first) with the id, or null. */
    public Node getItemById(long id) {
        return find(mRoots, id);
    }

    /**
     * A node is checked before its children, so with duplicate ids the first one in row order,
     * with all nodes open, wins.
     */
    private static Node find(List<Node> nodes, long id) {
        for (Node node : nodes) {
            if (node.getId() == id) {
                return node;
            }
            Node found = find(node.getChildren(), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void refresh() {
        mVisible.clear();
        addVisible(mRoots);
    }

    private void addVisible(List<Node> nodes) {
        for (Node node : nodes) {
            mVisible.add(node);
            if (node.isExpand()) {
                addVisible(node.getChildren());
            }
        }
    }
}
