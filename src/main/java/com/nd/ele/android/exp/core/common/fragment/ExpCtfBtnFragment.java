/*
 * Certificate button fragment: it inflates a layout with a text view and tells a listener once the
 * view is ready, so a caller can fill the button.
 */
package com.nd.ele.android.exp.core.common.fragment;

import android.os.Bundle;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.core.base.BaseCoreFragment;

/**
 * The certificate button of an exam page; the certificate component fills it once it is made.
 */
public class ExpCtfBtnFragment extends BaseCoreFragment {

    /**
     * Must be set before onActivityCreated runs; a listener set later is never called for this
     * view.
     */
    private OnAfterCreateListener mOnAfterCreateListener;

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_core_fragment_ctf_btn;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        if (mOnAfterCreateListener != null) {
            mOnAfterCreateListener.onAfterCreate();
        }
    }

    public void setOnAfterCreateListener(OnAfterCreateListener onAfterCreateListener) {
        mOnAfterCreateListener = onAfterCreateListener;
    }

    public TextView getBtnCtf() {
        // Null until the view is inflated, since findView works on the root view.
        return findView(R.id.tv_ctf);
    }

    public interface OnAfterCreateListener {
        void onAfterCreate();
    }
}
