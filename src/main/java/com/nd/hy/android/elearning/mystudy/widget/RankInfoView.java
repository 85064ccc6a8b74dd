/*
 * Inflates the rank info layout into itself and shows the user's required-course count. The data
 * comes from two sources: getStudyDataLoader emits what the store kept, and requestStudyData asks
 * the service again. Both feed the observer from getStudyDataObserver, which writes the count
 * text. The rank status is only stored, while its line is shown or hidden.
 */
package com.nd.hy.android.elearning.mystudy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.elearning.mystudy.module.PagerResultUserStudyUnitVo;
import com.nd.hy.android.elearning.mystudy.store.MyStudyStore;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;

/**
 * The study data at the top of my study: how many required courses the user has to study, and
 * the rank line when the rank is shown.
 */
public class RankInfoView extends LinearLayout {

    private final TextView mRequiredCount;
    private final TextView mRankView;
    /**
     * Only stored and returned; this view does not draw with it.
     */
    private int mRankStatus;

    public RankInfoView(Context context) {
        this(context, null);
    }

    public RankInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attached to this layout, so the inflated views become its children and the lookups below
        // find them.
        LayoutInflater.from(context).inflate(R.layout.ele_mystudy_rank_info, this, true);
        mRequiredCount = (TextView) findViewById(R.id.ele_mystudy_tv_required_count);
        mRankView = (TextView) findViewById(R.id.ele_mystudy_tv_rank);
    }

    /** Whether the rank line shows, and its status. */
    public void setmRankStatus(int rankStatus, boolean show) {
        mRankStatus = rankStatus;
        mRankView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public int getRankStatus() {
        return mRankStatus;
    }

    /** The study data asked again from the my-study service. */
    public Observable<PagerResultUserStudyUnitVo> requestStudyData() {
        // Results come on the main thread, so the observer can set the text directly.
        return MyStudyStore.get().requestRequiredCourse(0, 1, null, "0,1").observeOn(AndroidSchedulers.mainThread());
    }

    /** The study data last read, when there is some. */
    public Observable<PagerResultUserStudyUnitVo> getStudyDataLoader() {
        // Deferred, so the store is read when someone subscribes and not when this method is
        // called. With nothing kept, the stream completes without onNext and the count keeps its
        // text.
        return Observable.defer(new Func0<Observable<PagerResultUserStudyUnitVo>>() {
            @Override
            public Observable<PagerResultUserStudyUnitVo> call() {
                PagerResultUserStudyUnitVo kept = MyStudyStore.get().bindRequiredCourse_nolife();
                return kept == null ? Observable.<PagerResultUserStudyUnitVo>empty() : Observable.just(kept);
            }
        });
    }

    public Observer<PagerResultUserStudyUnitVo> getStudyDataObserver() {
        return new Observer<PagerResultUserStudyUnitVo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Errors are only logged, and the count text stays as it was.
                Ln.e(e);
            }

            @Override
            public void onNext(PagerResultUserStudyUnitVo studyData) {
                // Null data shows a count of 0.
                mRequiredCount.setText(getContext().getString(R.string.ele_mystudy_required_count,
                        studyData == null ? 0 : studyData.getTotalCount()));
            }
        };
    }
}
