/*
 * Lists the child nodes of the current virtual organisation and acts on a tap according to the
 * mode carried in the intent. The static starters all build one intent holding the mode and an
 * optional title. onCreate reads the children on an io thread, then fills mOrganizations and the
 * list adapter together on the main thread, so a row's position indexes the same node in both.
 * onOrganization either opens that node's tree, or looks up the node's Organization off the main
 * thread before reporting the pick and finishing. mLoad holds the latest of these loads and is
 * released in onDestroy.
 */
package com.nd.android.mycontact.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.nd.android.mycontact.OrgTreeManager;
import com.nd.android.mycontact.VOrgTreeManager;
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
 * The organisations of the virtual organisation (VORGManager), read from the organisation tree.
 * In the view mode (VOrgTreeManager.SEL_VORG_MODE_SEL_VIEW) a tap opens that organisation's tree;
 * in the others the organisation picked goes to VOrgTreeManager's listeners and back as the
 * result (SEL_VORG_RESULT_KEY_ORG_ID, _ORG_NAME, _ORG).
 */
public class SelVOrgActivity extends CommonBaseCompatActivity {

    /**
     * Holds the loaded nodes in the same order as the names in mAdapter, so a tapped row's
     * position picks its node here.
     */
    private final List<NodeInfo> mOrganizations = new ArrayList<NodeInfo>();
    private ArrayAdapter<String> mAdapter;
    /**
     * The latest background load: onCreate sets it and onOrganization replaces it.
     */
    private Subscription mLoad;

    /**
     * Passes no title, so the page keeps its own title.
     */
    public static void startVOrgActivity(Activity activity, int requestCode, int orgSelMode) {
        startVOrgActivity(activity, requestCode, orgSelMode, null);
    }

    public static void startVOrgActivity(Activity activity, int requestCode, int orgSelMode, String title) {
        activity.startActivityForResult(intent(activity, orgSelMode, title), requestCode);
    }

    /**
     * No title can be passed here, and the result is delivered to the fragment's onActivityResult
     * rather than to its activity.
     */
    public static void startVOrgActivity(Fragment fragment, int requestCode, int orgSelMode) {
        fragment.startActivityForResult(intent(fragment.getActivity(), orgSelMode, null), requestCode);
    }

    /** With no request code the pick reaches the caller through VOrgTreeManager's listener only. */
    public static void startVOrgActivity(Context context, int orgSelMode) {
        Intent intent = intent(context, orgSelMode, null);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity, such as an application context, and throws without it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private static Intent intent(Context context, int orgSelMode, String title) {
        Intent intent = new Intent(context, SelVOrgActivity.class);
        intent.putExtra(VOrgTreeManager.SEL_VORG_MODE_KEY, orgSelMode);
        // A null title is left out, and onCreate then calls setTitle only when the extra is
        // present.
        if (title != null) {
            intent.putExtra(VOrgTreeManager.SEL_VORG_TITLE_KEY, title);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.org_tree_activity_vorg_orgs);
        String title = getIntent().getStringExtra(VOrgTreeManager.SEL_VORG_TITLE_KEY);
        if (title != null) {
            setTitle(title);
        }
        ListView list = (ListView) findViewById(R.id.lv_orgs);
        // The adapter holds only the display names; taps are mapped back to nodes by position
        // through mOrganizations.
        mAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onOrganization(mOrganizations.get(position));
            }
        });
        // The children are read on the io scheduler, off the main thread, and delivered on the
        // main thread, where the adapter may be changed.
        mLoad = Observable.fromCallable(new Callable<List<NodeInfo>>() {
            @Override
            public List<NodeInfo> call() throws Exception {
                // With no virtual organisation the list simply stays empty instead of failing.
                Organization vorg = VORGManager.getInstance().getVOrganization();
                return vorg == null ? new ArrayList<NodeInfo>()
                        : Org.getIOrgManager().getChildNodes(vorg.getOrgId(), 0, Integer.MAX_VALUE);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<List<NodeInfo>>() {
            @Override
            public void call(List<NodeInfo> organizations) {
                // Both lists grow in the same order, which keeps position i of the adapter and of
                // mOrganizations on the same node; ArrayAdapter.add refreshes the list itself.
                mOrganizations.addAll(organizations);
                for (NodeInfo organization : organizations) {
                    mAdapter.add(organization.getNodeAlias());
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // A failed read is logged and shown as a toast, and the list stays empty.
                Log.e("SelVOrgActivity", "virtual organisation", throwable);
                CommonUtil.showToast(SelVOrgActivity.this, R.string.tree_load_fail_text);
            }
        });
    }

    /** A tap on one of the organisations. */
    protected void onOrganization(final NodeInfo organization) {
        // The mode is read from the intent on each tap; a missing extra reads as 0.
        if (getIntent().getIntExtra(VOrgTreeManager.SEL_VORG_MODE_KEY, 0) == VOrgTreeManager.SEL_VORG_MODE_SEL_VIEW) {
            // In view mode no result is set and the page stays open, so the user can come back and
            // open another organisation.
            OrgTreeManager.getInstance().openOrgTree(this, organization.getNodeId(), organization.getNodeAlias());
            return;
        }
        // Assigning to mLoad means onDestroy now releases this lookup rather than the finished
        // list load.
        mLoad = Observable.fromCallable(new Callable<Organization>() {
            @Override
            public Organization call() throws Exception {
                return VORGManager.getInstance().getOrganization(organization.getNodeId());
            }
        }).onErrorReturn(new rx.functions.Func1<Throwable, Organization>() {
            @Override
            public Organization call(Throwable throwable) {
                return null;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Organization>() {
            @Override
            public void call(Organization found) {
                // Listeners hear of the pick before the result is set, so callers that started the
                // page without a request code, and so get no result, still learn of it.
                VOrgTreeManager.getInstance().OnVOrgSelcallBack(organization.getNodeId(), organization.getNodeAlias(), found);
                Intent data = new Intent();
                data.putExtra(VOrgTreeManager.SEL_VORG_RESULT_KEY_ORG_ID, organization.getNodeId());
                data.putExtra(VOrgTreeManager.SEL_VORG_RESULT_KEY_ORG_NAME, organization.getNodeAlias());
                // found is null here when the lookup failed, and the extra then holds null.
                data.putExtra(VOrgTreeManager.SEL_VORG_RESULT_KEY_ORG, found);
                setResult(RESULT_OK, data);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops the load's callbacks from reaching this activity once it is
        // destroyed.
        mLoad.unsubscribe();
        super.onDestroy();
    }
}
