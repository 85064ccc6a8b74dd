package com.nd.android.mycontact.tree.node;

import java.util.ArrayList;
import java.util.List;

/**
 * A row of the org tree: an organisation, a department or a user, with its parent, its children
 * (a department's are loaded when it is first opened, so until then it is a leaf) and whether it
 * is open.
 */
public abstract class Node {
    private final long mId;
    private final String mName;
    /**
     * Filled only through addChild, which also sets the parent.
     */
    private final List<Node> mChildren = new ArrayList<Node>();
    private Node mParent;
    private boolean mExpand;
    private int mIcon = -1;

    protected Node(long id, String name) {
        mId = id;
        mName = name;
    }

    public long getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    /** The icon's drawable id, or -1 for none. */
    public int getIcon() {
        return mIcon;
    }

    public void setIcon(int icon) {
        mIcon = icon;
    }

    public Node getParent() {
        return mParent;
    }

    /** How deep the node is: 0 for a root. */
    public int getLevel() {
        // Counted by walking up the parents, e.g. 2 for a user in a department of the root.
        return mParent == null ? 0 : mParent.getLevel() + 1;
    }

    public List<Node> getChildren() {
        return mChildren;
    }

    public void addChild(Node child) {
        child.mParent = this;
        mChildren.add(child);
    }

    /**
     * A department not yet loaded, or loaded with nothing in it, is a leaf.
     */
    public boolean isLeaf() {
        return mChildren.isEmpty();
    }

    public boolean isExpand() {
        return mExpand;
    }

    public void setExpand(boolean expand) {
        mExpand = expand;
    }
}
