/*
 * Launches MyContactActivity to pick users from the organisation tree and carries the pick back to
 * the caller through a process-wide singleton. Single-select overloads funnel into the
 * five-argument openOrgTree, which stores the single listener. Multi-select overloads funnel into
 * the six-argument one, which stores the multi listener. The chosen options travel as Intent
 * extras under the key constants. The callBack methods hand a result to the stored listener and
 * then drop it, so a listener fires at most once per stored registration.
 */
package com.nd.android.mycontact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.android.mycontact.activity.MyContactActivity;
import com.nd.android.mycontact.inter.OnOrgTreeMultiResultListener;
import com.nd.android.mycontact.inter.OnOrgTreeResultListner;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.User;

import java.util.List;

public class OrgTreeManager {
    public static final String NUM_LIMIT = "num_limit";
    public static final String LIMIT_USERS = "limit_users";
    public static final String TREE_TITLE = "tree_title";
    public static final String LIMIT_TIPS = "limit_tips";
    public static final String IS_MULTISELECTED = "is_multiselected";
    public static final String CHECKED_USERS = "checked_users";
    public static final String KEY_RESULT_USERID = "userId";
    public static final String KEY_RESULT_USERIDS = "userIds";
    /**
     * volatile together with the synchronized getInstance, so every thread sees the one instance
     * once it is created.
     */
    private static volatile OrgTreeManager instance = null;
    /**
     * Single-select listener; set by the five-argument openOrgTree and cleared by callBack(User)
     * or clear().
     */
    private OnOrgTreeResultListner listner;
    private OnOrgTreeMultiResultListener multiResultListener;
    public static final String KEY_ORG_ID = "KEY_ORG_ID";
    public static final String KEY_ORG_NAME = "KEY_ORG_NAME";
    public static final String KEY_DEFAULT_EXPAND_NODE_ID = "KEY_DEFAULT_EXPAND_NODE_ID";
    private OrgTreeManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    public static synchronized OrgTreeManager getInstance() {
        if (instance == null) {
            instance = new OrgTreeManager();
        }
        return instance;
    }

    public void openOrgTree(Context context) {
        // Each single-select overload fills the omitted options with null and ends in the
        // five-argument version below.
        openOrgTree(context, null, null, null, null);
    }

    public void openOrgTree(Context context, OnOrgTreeResultListner listener) {
        openOrgTree(context, null, null, null, listener);
    }

    public void openOrgTree(Context context, long[] limitUsers,
                            OnOrgTreeResultListner listener) {
        openOrgTree(context, null, limitUsers, null, listener);
    }
    public void openOrgTree(Context context, long[] limitUsers,
                            String mLimitTips, OnOrgTreeResultListner listener) {
        openOrgTree(context, null, limitUsers, mLimitTips, listener);
    }

    public void openOrgTree(Context context, String title, OnOrgTreeResultListner listener) {
        openOrgTree(context, title, null, null, listener);
    }

    public void openOrgTree(Context context, String title, long[] limitUsers,
                            OnOrgTreeResultListner listener) {
        openOrgTree(context, title, limitUsers, null, listener);
    }

    public void openOrgTree(Context context, String title, long[] limitUsers, String mLimitTips,
                            OnOrgTreeResultListner listener) {
        // Replaced even when listener is null, so the listener from an earlier open is dropped.
        // The multi listener is left untouched.
        listner = listener;
        Intent it = new Intent(context, MyContactActivity.class);
        // A null title is left out, but an empty one is still sent; tips use isEmpty, so "" is
        // left out there.
        if (title != null)
            it.putExtra(TREE_TITLE, title);
        if (limitUsers != null) {
            it.putExtra(LIMIT_USERS, limitUsers);
        }
        if (!TextUtils.isEmpty(mLimitTips)) {
            it.putExtra(LIMIT_TIPS, mLimitTips);
        }

        // Always false here, so the activity opens in single-select mode.
        it.putExtra(IS_MULTISELECTED, false);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
        // context such as a service or the application.
        if (!(context instanceof Activity)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(it);
    }

    /**
     * Adds no IS_MULTISELECTED extra, and leaves both listeners as they are.
     */
    public void openOrgTree(Context context, long orgId, String orgName) {
        Intent it = new Intent(context, MyContactActivity.class);
        it.putExtra(KEY_ORG_ID, orgId);
        // A null orgName is simply omitted; KEY_ORG_ID is always sent.
        if (orgName != null) {
            it.putExtra(KEY_ORG_NAME, orgName);
        }
        if (!(context instanceof Activity)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(it);
    }

    public void openOrgTree(Context context, String title, int numLimit/*-1不限制*/, long[] limitUsers,
                            OnOrgTreeMultiResultListener listener) {
        // Passes null tips and ends in the six-argument multi-select version below.
        openOrgTree(context, title, numLimit, limitUsers, null, listener);
    }


    public void openOrgTree(Context context, String title, int numLimit/*-1不限制*/, long[] limitUsers,
                            String mLimitTips, OnOrgTreeMultiResultListener listener) {
        // Only the multi listener is replaced; a pending single-select listener survives.
        multiResultListener = listener;
        Intent it = new Intent(context, MyContactActivity.class);
        if (title != null)
            it.putExtra(TREE_TITLE, title);
        // Only a positive limit is sent. For example, 5 puts NUM_LIMIT=5, while -1 or 0 omits the
        // extra entirely.
        if (numLimit > 0) {
            it.putExtra(NUM_LIMIT, numLimit);
        }
        if (limitUsers != null) {
            it.putExtra(LIMIT_USERS, limitUsers);
        }
        if (!TextUtils.isEmpty(mLimitTips)) {
            it.putExtra(LIMIT_TIPS, mLimitTips);
        }
        it.putExtra(IS_MULTISELECTED, true);
        if (!(context instanceof Activity)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(it);
    }

    /**
     * Stores no listener; the result comes back through onActivityResult with requestCode.
     */
    public void openOrgTree(Context context, String title, int numLimit, long[] limitUsers,
                            String mLimitTips, long[] checkuids, int requestCode) {
        Intent it = new Intent(context, MyContactActivity.class);
        if (title != null)
            it.putExtra(TREE_TITLE, title);
        if (numLimit > 0) {
            it.putExtra(NUM_LIMIT, numLimit);
        }
        if (limitUsers != null) {
            it.putExtra(LIMIT_USERS, limitUsers);
        }
        if (!TextUtils.isEmpty(mLimitTips)) {
            it.putExtra(LIMIT_TIPS, mLimitTips);
        }
        // Users to show as already checked; null leaves the extra out.
        if (checkuids != null) {
            it.putExtra(CHECKED_USERS, checkuids);
        }
        it.putExtra(IS_MULTISELECTED, true);
        // The context must unwrap to an Activity for startActivityForResult; when it does not, the
        // method returns without starting anything.
        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        if (activity != null) {
            activity.startActivityForResult(it, requestCode);
        }
    }
    //在指定组织下多选
    public void openOrgTreeForVorgMultiSel(Context context, long mOrgID, String title, int numLimit, long[] limitUsers,
                                              String mLimitTips, long[] checkuids) {
        // Stores no listener, so any multi listener set by an earlier open stays in place.
        Intent it = new Intent(context, MyContactActivity.class);
        it.putExtra(KEY_ORG_ID, mOrgID);
        // Here the title is sent under KEY_ORG_NAME rather than TREE_TITLE.
        if (title != null)
            it.putExtra(KEY_ORG_NAME, title);
        if (numLimit > 0) {
            it.putExtra(NUM_LIMIT, numLimit);
        }
        if (limitUsers != null) {
            it.putExtra(LIMIT_USERS, limitUsers);
        }
        if (!TextUtils.isEmpty(mLimitTips)) {
            it.putExtra(LIMIT_TIPS, mLimitTips);
        }
        if (checkuids != null) {
            it.putExtra(CHECKED_USERS, checkuids);
        }
        it.putExtra(IS_MULTISELECTED, true);
        if (!(context instanceof Activity)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(it);
    }

    public void openOrgTree(Context context, String title, int numLimit/*-1不限制*/,
                            OnOrgTreeMultiResultListener listener) {
        openOrgTree(context, title, numLimit, null, null, listener);
    }

    public void openOrgTree(Context context, String title, OnOrgTreeMultiResultListener listener) {
        // -1 fails the numLimit > 0 check, so no NUM_LIMIT extra is sent.
        openOrgTree(context, title,-1, null, null, listener);
    }

    public void openOrgTree(Context context, OnOrgTreeMultiResultListener listener) {
        openOrgTree(context, null,-1, null, null, listener);
    }

    public void openOrgTree(Context context, int numLimit/*-1不限制*/,
                            OnOrgTreeMultiResultListener listener) {
        openOrgTree(context, null, numLimit, null, null, listener);
    }

    public void openOrgTree(Context context, int numLimit/*-1不限制*/, long[] limitUsers,
                            OnOrgTreeMultiResultListener listener) {
        openOrgTree(context, null, numLimit, limitUsers, null, listener);
    }

    public void openOrgTree(Context context, int numLimit/*-1不限制*/, long[] limitUsers,
                            String mLimitTips, OnOrgTreeMultiResultListener listener) {
        openOrgTree(context, null, numLimit, limitUsers, mLimitTips, listener);
    }

    public void openOrgTree(Context context, long[] limitUsers,
                            OnOrgTreeMultiResultListener listener) {
        // -1 leaves the count unlimited while still applying limitUsers.
        openOrgTree(context, null, -1, limitUsers, null, listener);
    }

    public void openOrgTree(Context context, long[] limitUsers,
                            String mLimitTips, OnOrgTreeMultiResultListener listener) {
        openOrgTree(context, null, -1, limitUsers, mLimitTips, listener);
    }

    /**
     * Delivers a single-select result to the stored listener, if any.
     */
    public void callBack(User user) {
        if (listner != null) {
            listner.OnResult(user);
        }
        // Cleared even when it was already null, so a second callBack does nothing until the next
        // open.
        listner = null;
    }
    /**
     * Opens in single-select mode with a node to expand, and leaves both listeners as they are.
     */
    public void openOrgTreeWithExpandNode(Context mContext, long nodeID) {
        Intent it = new Intent(mContext, MyContactActivity.class);
        it.putExtra(KEY_DEFAULT_EXPAND_NODE_ID, nodeID);
        it.putExtra(IS_MULTISELECTED, false);
        if (!(mContext instanceof Activity)) {
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(it);
    }
    /**
     * Returns null once callBack(User) or clear() has run.
     */
    public OnOrgTreeResultListner getCallBack() {
        return listner;
    }

    /**
     * Multi-select counterpart of callBack(User); it also delivers at most once and then clears.
     */
    public void callBack(List<User> users) {
        if (multiResultListener != null) {
            multiResultListener.OnResult(users);
        }
        multiResultListener = null;
    }

    /**
     * Drops both listeners without notifying either of them.
     */
    public void clear() {
        multiResultListener = null;
        listner = null;
    }
}
