/*
 * Lists a replay's segments and forwards taps to the hosting activity. SegmentAdapter.load builds
 * the adapter and reads the segments on an io thread. On the main thread it appends them,
 * refreshes the rows and tells an ISegmentActivityCallback activity whether the result is empty; a
 * failed read is reported as empty. This fragment passes -1 as the focus, while the dialog version
 * passes its own through the same load.
 */
package com.nd.sdp.live.impl.list.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.live.core.list.bean.ReplaySegmentList;
import com.nd.sdp.live.core.list.dao.ReplySegmentListDao;
import com.nd.sdp.live.core.play.entity.ReplaySegment;
import com.nd.sdp.live.impl.base.BaseFragment;
import com.nd.sdp.live.impl.play.infs.ISegmentActivityCallback;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The segments tab under a replay: the parts the replay is cut into. A tap plays that part
 * (ISegmentActivityCallback of the play screen).
 */
public class ReplaySegmentFragment extends BaseFragment {

    /**
     * Package-visible so that the dialog version stores its id under the same key.
     */
    static final String BUNDLE_KEY_REPLAY_ID = "BUNDLE_KEY_REPLAY_ID";

    /**
     * Kept only so that onDestroyView can cancel the load.
     */
    private Subscription subscription;

    public static ReplaySegmentFragment newInstance(String replayId) {
        Bundle args = new Bundle();
        args.putString(BUNDLE_KEY_REPLAY_ID, replayId);
        ReplaySegmentFragment fragment = new ReplaySegmentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.live_fragment_list;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A focus of -1 marks no row unless some segment's id is itself -1.
        subscription = SegmentAdapter.load((RecyclerView) view.findViewById(R.id.rv_live_list), getActivity(),
                getArguments().getString(BUNDLE_KEY_REPLAY_ID), -1);
    }

    @Override
    public void onDestroyView() {
        subscription.unsubscribe();
        super.onDestroyView();
    }

    /** The segment rows; the focused one is marked. */
    static class SegmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Filled only by load, and addAll appends, so the rows hold what that one result
         * delivered.
         */
        private final List<ReplaySegment> segments = new ArrayList<ReplaySegment>();
        private final Activity activity;
        private final int focusSegmentId;

        SegmentAdapter(Activity activity, int focusSegmentId) {
            this.activity = activity;
            this.focusSegmentId = focusSegmentId;
        }

        /** Shows the replay's segments in list; the screen hears when there are none. */
        static Subscription load(RecyclerView list, final Activity activity, String replayId, int focusSegmentId) {
            final SegmentAdapter adapter = new SegmentAdapter(activity, focusSegmentId);
            list.setLayoutManager(new LinearLayoutManager(activity));
            list.setAdapter(adapter);
            return new ReplySegmentListDao().getListData(replayId, 0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<ReplaySegmentList>() {
                        @Override
                        public void call(ReplaySegmentList segmentList) {
                            // The rows are appended and then redrawn, and an activity implementing
                            // ISegmentActivityCallback hears whether this result was empty.
                            adapter.segments.addAll(segmentList.items);
                            adapter.notifyDataSetChanged();
                            if (activity instanceof ISegmentActivityCallback) {
                                ((ISegmentActivityCallback) activity).notifyDataIsEmpty(segmentList.items.isEmpty());
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            // A failed read is reported to the activity as an empty list.
                            if (activity instanceof ISegmentActivityCallback) {
                                ((ISegmentActivityCallback) activity).notifyDataIsEmpty(true);
                            }
                        }
                    });
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = activity.getLayoutInflater().inflate(R.layout.live_item_segment, parent, false);
            // A plain holder is enough because onBindViewHolder finds the title view by id each
            // time.
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ReplaySegment segment = segments.get(position);
            TextView title = (TextView) holder.itemView.findViewById(R.id.tv_live_segment_title);
            title.setText(segment.getTitle());
            // The row whose segment id equals the focus id is shown selected; e.g. with focus 3,
            // only segment 3 is marked.
            title.setSelected(segment.getSegment_id() == focusSegmentId);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap is forwarded only when the activity implements the callback;
                    // otherwise it does nothing.
                    if (activity instanceof ISegmentActivityCallback) {
                        ((ISegmentActivityCallback) activity).onDisplayInnerItemClick(segment);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return segments.size();
        }
    }
}
