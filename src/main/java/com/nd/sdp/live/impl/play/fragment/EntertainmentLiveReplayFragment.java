/*
 * Adds its own factory and a segment check to the enterprise replay fragment.
 * isShowSegmentBtnObservable requests this replay's segment list and maps the answer to true when
 * the list has any items.
 */
package com.nd.sdp.live.impl.play.fragment;

import android.os.Bundle;

import com.nd.sdp.live.core.list.bean.ReplaySegmentList;
import com.nd.sdp.live.core.list.dao.ReplySegmentListDao;

import rx.Observable;
import rx.functions.Func1;

/**
 * 娱乐模式：回放播放器, as the enterprise one; its screen shows the segment button when the replay
 * has segments.
 */
public class EntertainmentLiveReplayFragment extends EnterpriseLiveReplayFragment {

    /**
     * Puts the replay id, banner path and conversation id under the inherited keys;
     * isShowSegmentBtnObservable reads the replay id back from here.
     */
    public static EntertainmentLiveReplayFragment newInstance(int replayId, String bannerPath, String conversationId) {
        Bundle args = new Bundle();
        args.putInt(BUNDLE_KEY_REPLAY_ID, replayId);
        args.putString(BUNDLE_KEY_BANNER_PATH, bannerPath);
        args.putString(CHAT_CONVID, conversationId);
        EntertainmentLiveReplayFragment fragment = new EntertainmentLiveReplayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** The play screen's segment button shows when the replay has segments. */
    @Override
    public Observable<Boolean> isShowSegmentBtnObservable() {
        // With no arguments the id falls back to 0. The id is passed to the request as its decimal
        // string, for example 42 becomes "42".
        int replayId = getArguments() == null ? 0 : getArguments().getInt(BUNDLE_KEY_REPLAY_ID);
        return new ReplySegmentListDao().getListData(String.valueOf(replayId), 0)
                .map(new Func1<ReplaySegmentList, Boolean>() {
                    @Override
                    public Boolean call(ReplaySegmentList segments) {
                        // A null or an empty items list both give false. An error from the request
                        // passes through map unchanged, so it arrives as an error and not as
                        // false.
                        return segments.items != null && !segments.items.isEmpty();
                    }
                });
    }
}
