/*
 * Shows an anchor's name, signature and fan count. onViewCreated finds the three text views,
 * builds a LiveAnchorPresenter for the anchor id in the arguments and asks it for the user info,
 * which comes back through setAnchorUserInfo or loadAnchorUserFail. onDestroyView destroys the
 * presenter before the view goes.
 */
package com.nd.sdp.live.impl.list.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.live.core.list.bean.AnchorUser;
import com.nd.sdp.live.core.list.presenter.LiveAnchorContract;
import com.nd.sdp.live.core.list.presenter.imp.LiveAnchorPresenter;
import com.nd.sdp.live.impl.base.BaseFragment;

/**
 * The anchor tab under a play screen: the anchor's name, signature and fans.
 */
public class SmartAnchorFragment extends BaseFragment implements LiveAnchorContract.View {

    private static final String BUNDLE_KEY_ANCHOR_ID = "BUNDLE_KEY_ANCHOR_ID";
    private static final String BUNDLE_KEY_SCOPE_TYPE = "BUNDLE_KEY_SCOPE_TYPE";

    private LiveAnchorContract.Presenter presenter;
    private TextView tvName;
    private TextView tvSignature;
    private TextView tvFans;

    /**
     * scopeType is stored in the arguments, but this fragment does not read it back.
     */
    public static SmartAnchorFragment newInstance(long anchorId, int scopeType) {
        Bundle args = new Bundle();
        args.putLong(BUNDLE_KEY_ANCHOR_ID, anchorId);
        args.putInt(BUNDLE_KEY_SCOPE_TYPE, scopeType);
        SmartAnchorFragment fragment = new SmartAnchorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.live_fragment_anchor;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvName = (TextView) view.findViewById(R.id.tv_live_anchor_name);
        tvSignature = (TextView) view.findViewById(R.id.tv_live_anchor_signature);
        tvFans = (TextView) view.findViewById(R.id.tv_live_anchor_fans);
        // The presenter is built only after the text views are found, so its callbacks have views
        // to fill.
        presenter = new LiveAnchorPresenter(getArguments().getLong(BUNDLE_KEY_ANCHOR_ID), this, getResources());
        presenter.requestAnchorUserInfo();
    }

    @Override
    public void onDestroyView() {
        presenter.destroy();
        super.onDestroyView();
    }

    @Override
    public void setAnchorUserInfo(AnchorUser anchorUser) {
        // A result that arrives after the view is destroyed is dropped, so the stale text views
        // are not written.
        if (!canOperateView()) {
            return;
        }
        tvName.setText(anchorUser.getNickName());
        tvSignature.setText(anchorUser.getSignature());
        // The fans line is the fans label, a space and the follow count, e.g. the label followed
        // by " 12".
        tvFans.setText(getString(R.string.live_uc_fans) + " " + anchorUser.getFollow_num());
    }

    @Override
    public boolean canOperateView() {
        // The fragment can be operated only while it holds a view, between onCreateView and
        // onDestroyView.
        return getView() != null;
    }

    @Override
    public void loadAnchorUserFail(String message) {
        if (canOperateView()) {
            // The failure message takes the name's place, and the signature and fans stay as they
            // were.
            tvName.setText(message);
        }
    }
}
