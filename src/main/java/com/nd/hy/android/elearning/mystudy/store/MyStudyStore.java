package com.nd.hy.android.elearning.mystudy.store;

import com.nd.hy.android.elearning.mystudy.module.PagerResultUserStudyUnitVo;
import com.nd.hy.android.elearning.mystudy.request.EleMyStudyServiceManager;

import rx.Observable;
import rx.functions.Action1;

/**
 * The user's required courses from the my-study service; the first page last read is kept so a
 * list shows it at once before asking again.
 */
public class MyStudyStore {

    private static final String TYPE_REQUIRED = "required";
    private static final MyStudyStore INSTANCE = new MyStudyStore();

    /**
     * Volatile, because it is written on the thread the answer arrives on and read from whatever
     * thread a list asks on.
     */
    private volatile PagerResultUserStudyUnitVo mRequiredCourse;

    public static MyStudyStore get() {
        return INSTANCE;
    }

    public Observable<PagerResultUserStudyUnitVo> requestRequiredCourse(final int pageNo, int pageSize, String sourceType,
                                                                        String status) {
        // A new client each time; nothing is requested until the result is subscribed.
        return new EleMyStudyServiceManager().mCollectClientApi().getUserStudyUnits(TYPE_REQUIRED, sourceType, pageNo, pageSize, status)
                .doOnNext(new Action1<PagerResultUserStudyUnitVo>() {
                    @Override
                    public void call(PagerResultUserStudyUnitVo result) {
                        // Only the first page is kept, so the kept list never mixes pages; later
                        // pages pass through without being kept.
                        if (pageNo == 0) {
                            mRequiredCourse = result;
                        }
                    }
                });
    }

    /** The first page of required courses last read, null before any. */
    public PagerResultUserStudyUnitVo bindRequiredCourse_nolife() {
        return mRequiredCourse;
    }
}
