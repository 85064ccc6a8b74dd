/*
 * Fixes the layout to the single-container one, so subclasses only have to supply the fragment.
 */
package com.nd.hy.android.sdp.qa.view.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.nd.app.factory.gdzyxxtd.R;

/** A QA screen that shows one fragment, made by {@link #onCreateFragment()} on first creation. */
public abstract class BaseSingleFragmentActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.ele_qa_activity_single_fragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // BaseActivity sets the layout here, so the container exists below; it also calls
        // afterCreate before the fragment is added.
        super.onCreate(savedInstanceState);
        // After a recreation the fragment manager has already restored the fragment into the
        // container, so a new one is added only when none is there.
        if (getSupportFragmentManager().findFragmentById(R.id.ele_qa_fl_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.ele_qa_fl_container, onCreateFragment()).commit();
        }
    }

    protected abstract Fragment onCreateFragment();
}
