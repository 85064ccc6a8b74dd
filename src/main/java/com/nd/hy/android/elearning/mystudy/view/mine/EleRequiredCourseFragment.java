/*
 * Lists required courses in a paged tab. bindDefer shows the result read from MyStudyStore, and
 * requestData fetches the page for the current page number. Both paths set the shared totalCount,
 * convert items to card objects and apply the same card transformer before the base class
 * subscriber. An event about the required-course count triggers a refresh.
 */
package com.nd.hy.android.elearning.mystudy.view.mine;

import com.nd.hy.android.commons.bus.ann.ReceiveEvents;
import com.nd.hy.android.elearning.mystudy.module.PagerResultUserStudyUnitVo;
import com.nd.hy.android.elearning.mystudy.store.MyStudyStore;
import com.nd.hy.android.elearning.mystudy.util.CommonUtils;
import com.nd.hy.android.elearning.mystudy.util.TransformerUtil;
import com.nd.hy.android.elearning.mystudy.view.base.BaseTabRecycleFragment;
import com.nd.hy.android.elearning.mystudy.view.base.adapter.BaseTabAdapter;
import com.nd.hy.android.elearning.mystudy.view.mine.adapter.EleRequireCourseAdapter;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import rx.Observable;
import rx.functions.Func0;
import rx.functions.Func1;

public class EleRequiredCourseFragment extends BaseTabRecycleFragment<Object> {

    public EleRequiredCourseFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Only isNewUi is stored on the new fragment; it picks the adapter layout and is passed to the
     * item conversion.
     */
    public static EleRequiredCourseFragment newInstance(boolean isShowHeaderView, boolean isNewUi) {
        final EleRequiredCourseFragment fragment = new EleRequiredCourseFragment();
        fragment.isNewUi = isNewUi;
        return fragment;
    }

    @Override
    public BaseTabAdapter<Object> getBaseTabAdapter(boolean isNewUi) {
        return new EleRequireCourseAdapter(getActivity(), this.data,this, isNewUi);
    }

    @Override
    public void onTabListItemClick(int position) {

    }

    @Override
    public void bindDefer() {
        // defer delays the store read until subscription, so the data reflects the store at that
        // moment, not when the chain is built. Its subscriber is created with true, while the
        // network path uses false.
        this.bindLifecycle(Observable.defer(new Func0<Observable<PagerResultUserStudyUnitVo>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Observable<PagerResultUserStudyUnitVo> call() {
                return Observable.just(MyStudyStore.get().bindRequiredCourse_nolife());
            }
        }).map(new Func1<PagerResultUserStudyUnitVo, List<Object>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public List<Object> call(PagerResultUserStudyUnitVo pagerResultUserStudyUnitVo) {

                // A null store result gives a null list and leaves totalCount unchanged.
                if(pagerResultUserStudyUnitVo != null)
                {
                    totalCount = pagerResultUserStudyUnitVo.getTotalCount();
                    // This mapping matches the one in requestData; change both together so stored
                    // and fetched pages convert alike.
                    return CommonUtils.convertData(pagerResultUserStudyUnitVo.getItems(),true,true,false,isNewUi);
                }

                return null;
            }
        }).compose(TransformerUtil.<List<Object>>applyListCardConversion(isNewUi))).subscribe(this.<List<Object>>getRequestSubscriber(true));
    }

    @Override
    public void requestData() {
        // Asks for page mPageNo of size page_Size, with a null third argument and the status
        // filter "0,1".
        Observable<List<Object>> obs = MyStudyStore.get().requestRequiredCourse(mPageNo, page_Size,null, "0,1").map(new Func1<PagerResultUserStudyUnitVo, List<Object>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public List<Object> call(PagerResultUserStudyUnitVo pagerResultUserStudyUnitVo) {

                if(pagerResultUserStudyUnitVo != null)
                {
                    totalCount = pagerResultUserStudyUnitVo.getTotalCount();
                    return CommonUtils.convertData(pagerResultUserStudyUnitVo.getItems(),true,true,false,isNewUi);
                }

                return null;
            }
        }).compose(TransformerUtil.<List<Object>>applyListCardConversion(isNewUi));
        // Bound to the fragment lifecycle before subscribing, as bindDefer is.
        this.bindLifecycle(obs).subscribe(this.<List<Object>>getRequestSubscriber(false));
    }


    /**
     * Each post of this named event reloads the list through the base class refresh.
     */
    @ReceiveEvents(name = "event_on_study_status_require_count_changed")
    private void onRequireCountChanged() {
        this.requestRefreshData();
    }


}
