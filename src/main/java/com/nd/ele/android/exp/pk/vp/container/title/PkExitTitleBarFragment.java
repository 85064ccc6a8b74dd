/*
 * Title bar shown while leaving a PK page: it inflates its own layout and wires the back text view
 * so that a tap finishes the hosting activity.
 */
package com.nd.ele.android.exp.pk.vp.container.title;

import android.os.Bundle;
import android.view.View;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.pk.vp.base.PkBaseFragment;

/**
 * 退出pk页面时的TitleBar
 */
public class PkExitTitleBarFragment extends PkBaseFragment {

    @Override
    protected int getLayoutId() {
        return R.layout.ele_exp_pk_fragment_exit_titlebar;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        findView(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the whole activity, not just this fragment.
                getActivity().finish();
            }
        });
    }
}
