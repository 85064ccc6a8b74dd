/*
 * Changes what a tap on an organisation does: it opens the user picker over that organisation,
 * passing along all the extras this page was started with. When the picker returns RESULT_OK, its
 * data is handed straight back as this page's result and the page closes.
 */
package com.nd.android.mycontact.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.social3.org.NodeInfo;

import java.util.ArrayList;

/**
 * The organisations of the virtual organisation: a tap opens the user picker over that
 * organisation (SelNodesActivity_SubOrg) with the picker's selection and limit, and its picks
 * (KEY_SELECT_UIDS) come back as this page's result.
 */
public class SelVOrgActivity_CheckSubOrgUser extends SelVOrgActivity {
    /**
     * Marks the picker's answer in onActivityResult; results with any other code only reach super.
     */
    private static final int REQUEST_SUB_ORG_USERS = 10003;

    public static void start(Activity activity, ArrayList<String> forceSelectedUids, ArrayList<String> selectedUids,
                             int limit, int requestCode, String reachLimitTip) {
        Intent intent = new Intent(activity, SelVOrgActivity_CheckSubOrgUser.class);
        intent.putExtra(SelNodesActivity.KEY_LIMIT, limit);
        intent.putStringArrayListExtra(SelNodesActivity.KEY_FORCE_SELECT_UIDS, forceSelectedUids);
        intent.putStringArrayListExtra(SelNodesActivity.KEY_SELECT_UIDS, selectedUids);
        // An empty tip is left out just like a null one, so the picker then gets no tip extra at
        // all.
        if (!TextUtils.isEmpty(reachLimitTip)) {
            intent.putExtra(SelNodesActivity.KEY_REACH_LIMIT_TIP, reachLimitTip);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onOrganization(NodeInfo organization) {
        Intent intent = new Intent(this, SelNodesActivity_SubOrg.class);
        // Copying every extra of this page carries the limit, the forced and selected uids and the
        // tip on to the picker.
        intent.putExtras(getIntent());
        intent.putExtra(SelNodesActivity_SubOrg.KEY_ORG_ID, organization.getNodeId());
        intent.putExtra(SelNodesActivity_SubOrg.KEY_ORG_NAME, organization.getNodeAlias());
        startActivityForResult(intent, REQUEST_SUB_ORG_USERS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves this page open, so another organisation can be tried.
        if (requestCode == REQUEST_SUB_ORG_USERS && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
