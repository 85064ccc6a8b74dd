/*
 * Starts a tenant switch for a project as soon as it is created and is its own callback. On
 * success it opens the passed page address through AppFactory, on failure it shows a toast, and in
 * every case it finishes. The project id and the address travel as intent extras: startActivity
 * sets them, onCreate and updateResult read them back.
 */
package com.nd.hy.android.configs.switchmiddenpage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.configs.TenantManage;
import com.nd.hy.android.configs.callback.UpdateAppkeyCallBack;
import com.nd.hy.android.configs.data.model.TenantInfo;
import com.nd.smartcan.appfactory.AppFactory;

/**
 * The switch middle page: switches the e-learning tenant to the project, then opens the page
 * address in it and closes; a failed switch says so and closes.
 */
public class SwitchTransfersPageActivity extends Activity implements UpdateAppkeyCallBack {

    private static final String EXTRA_PROJECT_ID = "projectId";
    private static final String EXTRA_URL = "url";

    public static void startActivity(Context context, String projectId, String url) {
        Intent intent = new Intent(context, SwitchTransfersPageActivity.class);
        // Android refuses to start an activity from a context that is not an Activity unless
        // FLAG_ACTIVITY_NEW_TASK is set, because such a context has no task to start it in.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_PROJECT_ID, projectId);
        intent.putExtra(EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String projectId = getIntent().getStringExtra(EXTRA_PROJECT_ID);
        // Only the project id is known here, so business type and app key are passed as null.
        TenantManage.instance().updateTenant(new TenantInfo(null, projectId, null), this);
    }

    @Override
    public void updateResult(boolean result) {
        String url = getIntent().getStringExtra(EXTRA_URL);
        if (!result) {
            Toast.makeText(getApplicationContext(), R.string.configs_switch_tenant_failed, Toast.LENGTH_SHORT).show();
        } else if (!TextUtils.isEmpty(url)) {
            AppFactory.instance().goPage(this, url);
        }
        finish();
    }
}
