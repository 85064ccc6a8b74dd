/*
 * Shows a replay's segments as a dialog. newInstance stores the replay id under the key that
 * ReplaySegmentFragment uses, and onCreateView hands the list, activity, id and focused segment to
 * the shared SegmentAdapter.load.
 */
package com.nd.sdp.live.impl.list.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.gdzyxxtd.R;

import rx.Subscription;

/**
 * The segments of a replay as a sheet over the entertainment play screen, the segment played now
 * marked.
 */
public class ReplaySegmentDialogFragment extends DialogFragment {

    /**
     * -1 unless setFocusSegmentId runs before the view is created, because load reads it only at
     * that point.
     */
    private int focusSegmentId = -1;
    private Subscription subscription;

    public static ReplaySegmentDialogFragment newInstance(String replayId) {
        Bundle args = new Bundle();
        args.putString(ReplaySegmentFragment.BUNDLE_KEY_REPLAY_ID, replayId);
        ReplaySegmentDialogFragment fragment = new ReplaySegmentDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setFocusSegmentId(int focusSegmentId) {
        this.focusSegmentId = focusSegmentId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.live_fragment_list, container, false);
        // The returned subscription is kept so that onDestroyView can cancel the load.
        subscription = ReplaySegmentFragment.SegmentAdapter.load((RecyclerView) view.findViewById(R.id.rv_live_list),
                getActivity(), getArguments().getString(ReplaySegmentFragment.BUNDLE_KEY_REPLAY_ID), focusSegmentId);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stops the segment load so that its result never reaches a destroyed view.
        subscription.unsubscribe();
        super.onDestroyView();
    }
}
