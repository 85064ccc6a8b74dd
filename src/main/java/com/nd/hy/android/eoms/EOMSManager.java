package com.nd.hy.android.eoms;

import com.nd.hy.android.eoms.exption.EmosException;
import com.nd.hy.android.eoms.model.ENodeInfo;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.User;

/**
 * The signed-in user's place in the organisation (from the UC user's organisation info).
 */
public final class EOMSManager {

    /**
     * No state is held, so the one instance serves every caller.
     */
    private static final EOMSManager INSTANCE = new EOMSManager();

    /** Told the user's node, or why there is none to tell. */
    public interface OrgNodeCallback {
        /** @param nodeInfo the user's node; null when the user is in no organisation */
        void getOrgNode(ENodeInfo nodeInfo);

        void onError(EmosException exception);
    }

    private EOMSManager() {
    }

    public static EOMSManager getInstance() {
        return INSTANCE;
    }

    public void getUserOrgNode(OrgNodeCallback callback) {
        // The callback runs on the caller's thread before this returns, and exactly one of its
        // methods is called.
        CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
        User user = currentUser == null ? null : currentUser.getUser();
        if (user == null) {
            // No signed-in user is an error, unlike a user with no node.
            callback.onError(new EmosException("nobody is signed in"));
            return;
        }
        OrgNode node = user.getOrgNode();
        // A user without a node gets getOrgNode(null), not onError.
        callback.getOrgNode(node == null ? null : new ENodeInfo(node.getNodeId(), node.getNodeName(), node.getOrgId()));
    }
}
