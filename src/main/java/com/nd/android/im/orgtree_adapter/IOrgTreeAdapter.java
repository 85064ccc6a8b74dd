package com.nd.android.im.orgtree_adapter;

import android.app.Activity;

import java.util.ArrayList;
import android.content.Context;

import java.io.Serializable;
import java.util.List;

/**
 * An organisation tree's names of its users, as the IM screens show and search them.
 */
public interface IOrgTreeAdapter {

    /** The name the user is shown by. */
    String getDisplayName(IUser user);

    /** The full pinyin of the user's nick name. */
    String getNickNameFull(IUser user);

    /** The pinyin initials of the user's nick name. */
    String getNickNameShort(IUser user);

    /** Whether the user has a virtual organisation besides this one. */
    boolean isVOrgAvailable();

    /** The signed-in user's organisation, as the sign-in keeps it. */
    INode getCurOrg() throws Exception;

    /** The organisation with this id. */
    INode getOrganization(long orgId) throws Exception;

    /** The direction (View.LAYOUT_DIRECTION_LTR or _RTL) the names are laid out in. */
    int getLayoutDirection();

    /** Narrows the user search to this node and the nodes below it; 0 searches the user's whole organisation. */
    void setSearchOrg(long nodeId, String nodeName);

    /** The users of the search node (or below it) whose name holds the keyword: size users from the offset-th on. */
    List<IUser> search(String keyword, int offset, int size) throws Exception;

    /**
     * Opens the user picker over the organisation tree; the picked uids come back to the activity
     * under the request code.
     *
     * @param limit             at most this many users, 0 for any number
     * @param forceSelectedUids users shown picked that cannot be dropped
     * @param selectedUids      users picked at the start
     * @param reachLimitTip     what the picker says at the limit, null for its own words
     */
    void startSelNodesActivity(Activity activity, int requestCode, int limit, ArrayList<String> forceSelectedUids,
                               ArrayList<String> selectedUids, String reachLimitTip);

    /** As startSelNodesActivity, with the virtual organisation's other organisations to pick from too. */
    void startSelNodesActivity_VOrg(Activity activity, int requestCode, int limit, ArrayList<String> forceSelectedUids,
                                    ArrayList<String> selectedUids, String reachLimitTip);

    /** As startSelNodesActivity, over the virtual organisation merged with its organisations. */
    void startSelNodesActivity_VOrgMerge(Activity activity, int requestCode, int limit, ArrayList<String> forceSelectedUids,
                                         ArrayList<String> selectedUids, String reachLimitTip);
    /** Searches the whole organisation again (undoes {@link #setSearchOrg}). */
    void resetSearchOrg();

    /** The nodes (departments) of the user's organisation whose name holds the keyword: count nodes from the offset-th on. */
    List<INode> searchNode(String keyword, int offset, int count) throws Exception;

    /** Opens the organisation tree, at this node. */
    void startOrgTree(Context context, long nodeId);

    /** Opens the virtual organisation picker; its pick comes back to the activity's result under the request code. */
    void startSelVOrg(Activity activity, int requestCode, String title, int orgSelMode);

    /** The node of the organisation that the virtual organisation picker returned. */
    INode getOrgNodeFromSerial(Serializable organization);

    /** The organisation's name as shown. */
    String getOrgName(INode node);
}
