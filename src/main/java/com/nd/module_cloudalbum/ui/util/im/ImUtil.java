package com.nd.module_cloudalbum.ui.util.im;

import android.text.TextUtils;
import android.util.Log;

import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.User;
import com.nd.module_cloudalbum.sdk.group.GroupMemberPermission;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nd.sdp.android.im.contact.group.GroupFactory;
import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * The signed-in user as the album sees it (UC sign-in).
 */
public final class ImUtil {
    private static final String TAG = "ImUtil";

    private ImUtil() {
    }

    public static CurrentUser getCurrentUser() {
        return UCManager.getInstance().getCurrentUser();
    }

    public static long getCurrentUid() {
        return UCManager.getInstance().getCurrentUserId();
    }

    public static String getCurrentUidStr() {
        return String.valueOf(getCurrentUid());
    }

    public static boolean isCurrentUser(String uid) {
        // False for an empty uid, and also when the current uid is 0.
        return !TextUtils.isEmpty(uid) && getCurrentUid() != 0 && uid.equals(getCurrentUidStr());
    }

    /**
     * @return the id of the signed-in user's organization
     * @throws IllegalStateException when no user is signed in or the user is in no organization
     */
    public static String getOrgNodeId() {
        CurrentUser user = getCurrentUser();
        // Thrown, not returned as null; dispatchAlbumOwnerByUid catches it and gives no owner.
        OrgNode orgNode = user == null || user.getUser() == null ? null : user.getUser().getOrgNode();
        if (orgNode == null) {
            throw new IllegalStateException("The user is in no organization");
        }
        return String.valueOf(orgNode.getOrgId());
    }

    /**
     * @return the user's nick name (UC), or the uid when it cannot be had
     */
    public static String getUserDisplayName(String uid) {
        try {
            // A uid that is not a number or a failed lookup is logged, and like a missing or empty
            // nick name it falls back to the uid.
            User user = UCManager.getInstance().getUserById(Long.parseLong(uid), null);
            if (user != null && !TextUtils.isEmpty(user.getNickName())) {
                return user.getNickName();
            }
        } catch (DaoException | NumberFormatException e) {
            Log.w(TAG, "getUserDisplayName " + uid, e);
        }
        return uid;
    }

    /**
     * The user's display name (UC nick name, else the uid), read on an io thread.
     */
    public static Observable<String> getDisplayUserNameByIdRx(final String uid) {
        // getUserDisplayName calls UC with getUserById, so this version runs it on the io
        // scheduler.
        return Observable.fromCallable(() -> getUserDisplayName(uid)).subscribeOn(Schedulers.io());
    }

    /**
     * @return whether the signed-in user's organization is kept as nodes of the organization
     * service (a user in a node)
     */
    public static boolean isMigrated() {
        CurrentUser user = getCurrentUser();
        OrgNode orgNode = user == null || user.getUser() == null ? null : user.getUser().getOrgNode();
        // A node id of 0 counts as not migrated, as does a missing user or organization.
        return orgNode != null && orgNode.getNodeId() != 0;
    }

    /**
     * The names of the organization nodes the user is in (UC), read on an io thread.
     */
    public static Observable<List<String>> getUserNodeName(final Long uid) {
        return Observable.fromCallable(() -> {
            User user = UCManager.getInstance().getUserById(uid, null);
            // The list holds at most one name, and it is empty when the user or the node is
            // missing.
            OrgNode orgNode = user == null ? null : user.getOrgNode();
            List<String> names = new ArrayList<>();
            if (orgNode != null) {
                names.add(orgNode.getNodeName());
            }
            return names;
        }).subscribeOn(Schedulers.io());
    }

    /**
     * A member's permissions in a group, from the group service
     * (GET {group base}/groups/{gid}/members/{uid}/permissions), read on an io thread; only the
     * first uid is asked.
     */
    public static Observable<GroupMemberPermission> queryGroupMemberPermission(final long gid, final String[] uids,
                                                                              final String bizContextId) {
        return Observable.fromCallable(() -> {
            // uids needs at least one element; an empty array fails inside the callable and
            // reaches the subscriber as an error. For example, gid 12 and uid "7" give
            // {base}/groups/12/members/7/permissions.
            ClientResource resource = new ClientResource(GroupFactory.getBaseUrl() + "/groups/" + gid
                    + "/members/" + uids[0] + "/permissions");
            // The business context is sent only when an id is given.
            if (!TextUtils.isEmpty(bizContextId)) {
                resource.setOptions(Collections.singletonMap(ClientResource.OPTION_BIZ_CONTEXT, bizContextId));
            }
            return resource.get(GroupMemberPermission.class);
        }).subscribeOn(Schedulers.io());
    }
}
