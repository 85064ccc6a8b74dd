package com.nd.android.mycontact.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.android.mycontact.common.CommonUtil;
import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.Org;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The organisations of the virtual organisation: a tap opens the user picker over that
 * organisation (SelNodesActivity_SubOrg) with the picker's selection and limit, and its picks
 * (KEY_SELECT_UIDS) come back as this page's result.
 */
public class SelVOrgActivity_CheckSubOrgUser extends CommonBaseCompatActivity {
    private static final int REQUEST_SUB_ORG_USERS = 10003;

    private final List<NodeInfo> mOrganizations = new ArrayList<NodeInfo>();
    private ArrayAdapter<String> mAdapter;
    private Subscription mLoad;

    public static void start(Activity activity, ArrayList<String> forceSelectedUids, ArrayList<String> selectedUids,
                             int limit, int requestCode, String reachLimitTip) {
        Intent intent = new Intent(activity, SelVOrgActivity_CheckSubOrgUser.class);
        intent.putExtra(SelNodesActivity.KEY_LIMIT, limit);
        intent.putStringArrayListExtra(SelNodesActivity.KEY_FORCE_SELECT_UIDS, forceSelectedUids);
        intent.putStringArrayListExtra(SelNodesActivity.KEY_SELECT_UIDS, selectedUids);
        if (!TextUtils.isEmpty(reachLimitTip)) {
            intent.putExtra(SelNodesActivity.KEY_REACH_LIMIT_TIP, reachLimitTip);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_tree_activity_vorg_orgs);
        ListView list = (ListView) findViewById(R.id.lv_orgs);
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openOrganization(mOrganizations.get(position));
            }
        });
        mLoad = Observable.fromCallable(new Callable<List<NodeInfo>>() {
            @Override
            public List<NodeInfo> call() throws Exception {
                Organization vorg = VORGManager.getInstance().getVOrganization();
                setTitleLater(vorg == null ? null : CommonUtil.getOrgName(vorg));
                return vorg == null ? new ArrayList<NodeInfo>()
                        : Org.getIOrgManager().getChildNodes(vorg.getOrgId(), 0, Integer.MAX_VALUE);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<NodeInfo>>() {
            @Override
            public void call(List<NodeInfo> organizations) {
                mOrganizations.addAll(organizations);
                for (NodeInfo organization : organizations) {
                    mAdapter.add(organization.getNodeAlias());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                Log.e("SelVOrgActivity", "virtual organisation", throwable);
                CommonUtil.showToast(SelVOrgActivity_CheckSubOrgUser.this, R.string.tree_load_fail_text);
            }
        });
    }

    private void setTitleLater(final String title) {
        if (title != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setTitle(title);
                }
            });
        }
    }

    private void openOrganization(NodeInfo organization) {
        Intent intent = new Intent(this, SelNodesActivity_SubOrg.class);
        intent.putExtras(getIntent());
        intent.putExtra(SelNodesActivity_SubOrg.KEY_ORG_ID, organization.getNodeId());
        intent.putExtra(SelNodesActivity_SubOrg.KEY_ORG_NAME, organization.getNodeAlias());
        startActivityForResult(intent, REQUEST_SUB_ORG_USERS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SUB_ORG_USERS && resultCode == RESULT_OK) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        mLoad.unsubscribe();
        super.onDestroy();
    }
}
