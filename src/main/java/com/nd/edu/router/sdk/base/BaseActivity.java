/*
 * Base for the router's activities: onBaseCreate sets the layout returned by the subclass's
 * getLayoutId and keeps the view found under a fixed framework id as mRootView, while afterCreate
 * is an empty hook for subclasses.
 */
package com.nd.edu.router.sdk.base;

import android.os.Bundle;
import android.view.View;

import com.nd.ele.android.view.base.BaseEleCompatActivity;
import com.nd.sdp.imapp.fix.Hack;

public abstract class BaseActivity extends BaseEleCompatActivity {
    protected View mRootView;

    public BaseActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    protected void onBaseCreate(Bundle savedInstanceState) {
        this.setContentView(this.getLayoutId());
        this.mRootView = this.findViewById(16908290);
    }

    protected void afterCreate(Bundle savedInstanceState) {
    }

    protected abstract int getLayoutId();
}
