/*
 * Switches to the tenant given by bizType, projectId and secretKey, opens the target component
 * under it, and restores the previous tenant when the user comes back. Without Weibo support,
 * onResume starts updateTenant, whose callback updateResult sets hasUpdate and navigates. The next
 * onResume then sees hasUpdate and runs restoreTenant, which finishes the activity. With Weibo
 * support the tenant is never touched: spliceParams fetches the user's org node, appends scope
 * parameters to targetCmp and opens it.
 */
package com.nd.edu.router.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.edu.router.sdk.base.BaseActivity;
import com.nd.hy.android.commons.data.Restore;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.configs.TenantManage;
import com.nd.hy.android.configs.callback.UpdateAppkeyCallBack;
import com.nd.hy.android.configs.data.model.TenantInfo;
import com.nd.hy.android.eoms.EOMSManager;
import com.nd.hy.android.eoms.exption.EmosException;
import com.nd.hy.android.eoms.model.ENodeInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;

import org.jetbrains.annotations.NotNull;

public class RouterActivity extends BaseActivity implements UpdateAppkeyCallBack {
    private static final String TAG = "RouterActivity";
    public static final String SCOPE_ID = "scope_id";
    public static final String SCOPE_TYPE = "scope_type";
    public static final String SCOPE_NAME = "scope_name";
    public static final String BIZ_CONTEXT_ID = "bizContextId";
    private LinearLayout mRlRoot;
    private TenantInfo tenantInfo;
    /**
     * These fields are restored under the same keys that startActivity puts into the intent;
     * hasUpdate is not sent there and is set by updateResult.
     */
    @Restore("targetCmp")
    private String targetCmp;
    @Restore("bizType")
    private String bizType;
    @Restore("projectId")
    private String projectId;
    @Restore("secretKey")
    private String secretKey;
    @Restore("hasUpdate")
    private boolean hasUpdate;
    @Restore("isSupportWeibo")
    private boolean isSupportWeibo;

    public RouterActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected void afterCreate(Bundle savedInstanceState) {
        this.initView();
        // updateTenant reads tenantInfo, so it has to be set before onResume starts the switch.
        this.tenantInfo = new TenantInfo(this.bizType, this.projectId, this.secretKey);
        if (this.isSupportWeibo) {
            this.spliceParams();
        }

    }

    protected int getLayoutId() {
        return R.layout.el_router_router_activity;
    }

    private void showLoading() {
        this.mRlRoot.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        // INVISIBLE hides the loading layout while keeping its space in the layout.
        this.mRlRoot.setVisibility(View.INVISIBLE);
    }

    private void initView() {
        this.mRlRoot = (LinearLayout)this.findViewById(R.id.rl_root);
    }

    public static void startActivity(@NotNull Context context, String targetCmp, String bizType, String projectId, String secretKey, boolean isSupportWeibo) {
        if (context != null) {
            Intent intent = new Intent(context, RouterActivity.class);
            if (!(context instanceof Activity)) {
                intent.addFlags(268435456);
            }

            // The extras use the same key strings as BundleKey and the @Restore fields.
            intent.putExtra("targetCmp", targetCmp);
            intent.putExtra("bizType", bizType);
            intent.putExtra("secretKey", secretKey);
            intent.putExtra("projectId", projectId);
            intent.putExtra("isSupportWeibo", isSupportWeibo);
            context.startActivity(intent);
        }

    }

    protected void onResume() {
        super.onResume();
        // hasUpdate chooses the step: false means the tenant has not been switched yet, and true
        // means the user is back from the target and the old tenant should be restored.
        if (!this.isSupportWeibo) {
            if (this.hasUpdate) {
                this.restoreTenant();
            } else {
                this.updateTenant();
            }
        }

    }

    private boolean isComponentExist(String cmpUrl) {
        return AppFactory.instance().getIApfPage().isValidPageUrl(cmpUrl);
    }

    private void restoreTenant() {
        this.showLoading();
        // Both outcomes hide the loading view and finish; a failed restore is only logged.
        if (TenantManage.instance().restoreTenant()) {
            this.hideLoading();
            this.finish();
        } else {
            Ln.d("RouterActivity", this.getString(R.string.el_router_swith_secretkey_failed));
            this.hideLoading();
            this.finish();
        }

    }

    private void updateTenant() {
        TenantManage.instance().updateTenant(this.tenantInfo, this);
    }

    /**
     * Callback from updateTenant. After a successful switch the activity stays open beneath the
     * target, so returning to it triggers the restore in onResume. An empty target restores at
     * once, and an unknown target restores after a toast.
     */
    public void updateResult(boolean result) {
        this.hasUpdate = result;
        this.hideLoading();
        if (!result) {
            this.finish();
        } else if (TextUtils.isEmpty(this.targetCmp)) {
            this.restoreTenant();
        } else if (this.isComponentExist(this.targetCmp)) {
            AppFactory.instance().getIApfPage().goPage(this, this.targetCmp);
        } else {
            Toast.makeText(this.getApplicationContext(), R.string.el_router_component_is_not_exist, Toast.LENGTH_SHORT).show();
            this.restoreTenant();
        }

    }

    private void spliceParams() {
        if (TextUtils.isEmpty(this.targetCmp)) {
            this.finish();
        } else {
            EOMSManager.getInstance().getUserOrgNode(new EOMSManager.OrgNodeCallback() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                public void getOrgNode(ENodeInfo nodeInfo) {
                    // Without an org node there is nothing to scope the target to, so the activity
                    // simply closes.
                    if (nodeInfo == null) {
                        RouterActivity.this.finish();
                    } else {
                        String nodeId = String.valueOf(nodeInfo.getNodeId());
                        String decorateTargetCmp = RouterActivity.this.decorateTargetCmp(nodeId);
                        Ln.d("decorateTargetCmp is: " + decorateTargetCmp);
                        // The activity finishes whether or not the decorated URL names a valid
                        // page, so an unknown target closes silently.
                        if (RouterActivity.this.isComponentExist(decorateTargetCmp)) {
                            AppFactory.instance().getIApfPage().goPage(RouterActivity.this, decorateTargetCmp);
                        }

                        RouterActivity.this.finish();
                    }

                }

                public void onError(EmosException exception) {
                    Ln.d(exception.getMessage());
                    RouterActivity.this.finish();
                }
            });
        }

    }

    private String decorateTargetCmp(String nodeId) {
        String result = this.targetCmp;
        StringBuffer targetUrl = new StringBuffer(result);
        targetUrl.append(targetUrl.indexOf("?") >= 0 ? "&" : "?");
        targetUrl.append("scope_id").append("=").append(nodeId).append("&");
        targetUrl.append("scope_type").append("=").append(0).append("&");
        // The display name is URI-encoded so that spaces or reserved characters in the localized
        // string cannot break the query.
        targetUrl.append("scope_name").append("=").append(ProtocolUtils.UriEncode(this.getString(R.string.el_router_the_school_microblog))).append("&");
        targetUrl.append("bizContextId").append("=").append(nodeId);
        return targetUrl.toString();
    }
}
