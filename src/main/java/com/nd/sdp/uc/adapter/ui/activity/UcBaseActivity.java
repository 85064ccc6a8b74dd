/*
 * Base activity for UC pages. It fixes the screen orientation from the login page config before
 * the activity is created. It wires an optional toolbar as the action bar, with an up button,
 * after the layout is set. Up navigation is treated as a cancel. It also sends analytics events on
 * resume and pause, and gives subclasses one progress dialog, which is dismissed on destroy.
 */
package com.nd.sdp.uc.adapter.ui.activity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.uc.adapter.utils.UcComponentUtils;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * MComponent UC 页面默认继承的基类
 */
public class UcBaseActivity extends CommonBaseCompatActivity {

    private static final String TAG = "UcBaseActivity";

    /**
     * A single progress dialog, created on first show and set to null on dismiss, so the next show
     * builds a new one.
     */
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //动态配置是否按照横屏的方式显示
        boolean isLandscape = UcComponentUtils.getLoginPageConfig().getPropertyBool("uc_is_landscape", false);

        Logger.d(TAG, "isLandscape=" + isLandscape);
        // Set before super.onCreate, so the orientation is in place as the activity is created. A
        // missing "uc_is_landscape" property means portrait.
        setRequestedOrientation(isLandscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        // Only the layout-id overload is intercepted. Each layout set this way clears the window
        // background, then gets the toolbar set up.
        getWindow().setBackgroundDrawable(null);
        super.setContentView(layoutResID);
        initView();
    }

    private void initView(){
        // The toolbar is optional. When R.id.toolbar is missing or is not a Toolbar, any action
        // bar already present still gets the up button.
        View v = findViewById(R.id.toolbar);
        if (v instanceof Toolbar){
            setSupportActionBar((Toolbar) v);
        }
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // RESULT_CANCELED is set before onBackPressed, so the caller sees leaving by the up arrow
        // as a cancel.
        setResult(RESULT_CANCELED);
        onBackPressed();

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        UcComponentUtils.sentDataAnalyticsEvent(this, "onPageStart", getClass().getSimpleName());
        UcComponentUtils.sentDataAnalyticsEvent(this,"onresume",null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UcComponentUtils.sentDataAnalyticsEvent(this, "onPageEnd", getClass().getSimpleName());
        UcComponentUtils.sentDataAnalyticsEvent(this,"onpause",null);
    }

    @Override
    protected void onDestroy() {
        dismissDialog();
        super.onDestroy();
    }

    protected void dismissDialog() {
        if (mDialog != null) {
            // Any exception from dismiss is logged as a warning rather than thrown. mDialog is
            // reset only when dismiss succeeds.
            try {
                mDialog.dismiss();
                mDialog = null;
            } catch (Exception e) {
                Logger.w(TAG, e.getMessage());
            }
        }
    }

    protected void showDialog() {
        showDialog(getString(R.string.uc_component_loading));
    }

    protected void showDialog(String message) {
        try {
            if (mDialog == null) {
                // Built once with the UC login dialog style and made non-cancelable, so only
                // dismissDialog closes it.
                mDialog = new ProgressDialog(this, R.style.skin_uc_component_login_dialog);
                mDialog.setCancelable(false);
                mDialog.setCanceledOnTouchOutside(false);
            }

            mDialog.show();
            // The custom layout is set after show(), and the message view is looked up in it on
            // every call. Any exception, such as a missing message view, is only logged.
            mDialog.setContentView(R.layout.uc_component_progress_dialog);

            TextView tvMsg = (TextView) mDialog.findViewById(R.id.message);

            tvMsg.setText(message);
        } catch (Exception e) {
            Logger.w(TAG, e.getMessage());
        }
    }
}
