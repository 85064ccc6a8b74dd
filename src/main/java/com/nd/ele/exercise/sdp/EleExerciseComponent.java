/*
 * Plugs the exercise feature into the app-factory component framework and routes requests to it.
 * goPage decodes addresses into parameter objects and opens the matching activity, and getPage
 * maps the main page to MainActivity. receiveEvent forwards events to the in-process EventBus,
 * places header fragments into a caller's container, or returns fragment classes or an instance.
 * onInit registers a deferred readiness Observable whose subscription runs init(), which loads
 * service hosts once per process under the static hasInited flag.
 */
package com.nd.ele.exercise.sdp;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.nd.ele.android.view.base.lazy.LazyInitManager;
import com.nd.ele.exercise.config.Constants;
import com.nd.ele.exercise.config.EleExerciseConfig;
import com.nd.ele.exercise.model.RequestResultParam;
import com.nd.ele.exercise.model.SmartResultParam;
import com.nd.ele.exercise.model.StartExerciseParam;
import com.nd.ele.exercise.view.ExerciseActivity;
import com.nd.ele.exercise.view.ExerciseCatalogFragment;
import com.nd.ele.exercise.view.ExerciseKnowledgeFragment;
import com.nd.ele.exercise.view.ExerciseReportActivity;
import com.nd.ele.exercise.view.ExerciseResultActivity;
import com.nd.ele.exercise.view.ExerciseTopFragment;
import com.nd.ele.exercise.view.ExerciseTopWithoutBtnFragment;
import com.nd.ele.exercise.view.MainActivity;
import com.nd.ele.exercise.view.SmartExerciseBtnFragment;
import com.nd.ele.exercise.view.StartExerciseActivity;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.hy.android.frame.utils.EleConfigPropertyUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

public class EleExerciseComponent extends ComponentBase {
    private static final String TAG = "EleExerciseComponent";
    /**
     * Static, so every instance shares it for the life of the process; init() sets it before
     * reading config, so later calls return immediately.
     */
    private static boolean hasInited = false;

    public EleExerciseComponent() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onInit() {
        // Registering the Observable does not run init() yet; defer inside ready() delays the host
        // lookup until something subscribes to it.
        LazyInitManager.putReadyObservable(Constants.ELE_EXERCISE, EleExerciseComponent.ready());
        registerEvent();
    }

    /**
     * Each event string is passed as both the event and the handler name, with the component id as
     * subscriber; receiveEvent compares eventName with the same literals, ignoring case.
     */
    private void registerEvent() {
        String subscriber = getId();
        String event = "com.nd.ele.exercise.CatalogScrollToPosition";//课程目录滚动到指定位置
        AppFactory.instance().registerEvent(getContext(), event, subscriber, event, true);
        String event1 = "com.nd.ele.exercise.AddExerciseTopView";//添加顶部view，用于目录界面，包含开始练习按钮
        AppFactory.instance().registerEvent(getContext(), event1, subscriber, event1, true);
        String event2 = "com.nd.ele.exercise.AddExerciseTopViewWithoutBtn";//添加顶部view，用于目录界面，不包含开始练习按钮
        AppFactory.instance().registerEvent(getContext(), event2, subscriber, event2, true);
        String event3 = "com.nd.ele.exercise.RefreshTopView";//刷新顶部view
        AppFactory.instance().registerEvent(getContext(), event3, subscriber, event3, true);
        String event4 = "com.nd.ele.exercise.GetCatalogFragmentClass";//获取目录页fragment
        AppFactory.instance().registerEvent(getContext(), event4, subscriber, event4, true);
        String event5 = "com.nd.ele.exercise.GetKnowledgeFragmentClass";//获取知识点页fragment
        AppFactory.instance().registerEvent(getContext(), event5, subscriber, event5, true);
        String event6 = "com.nd.ele.exercise.GetSmartExerciseFragment";//获取智能练习入口界面
        AppFactory.instance().registerEvent(getContext(), event6, subscriber, event6, true);

    }

    @Override
    protected MapScriptable receiveEvent(Context context, String eventName, MapScriptable mapScriptable) {
        // Scroll and refresh events go to the in-process EventBus under the same name with the map
        // object unchanged. These branches, like the Add branches, take their return value from
        // the super call at the end.
        if ("com.nd.ele.exercise.CatalogScrollToPosition".equalsIgnoreCase(eventName)) {
            EventBus.postEvent("com.nd.ele.exercise.CatalogScrollToPosition", mapScriptable);
        } else if ("com.nd.ele.exercise.KnowledgeScrollToPosition".equalsIgnoreCase(eventName)) {
            EventBus.postEvent("com.nd.ele.exercise.KnowledgeScrollToPosition", mapScriptable);
        } else if ("com.nd.ele.exercise.AddExerciseTopView".equalsIgnoreCase(eventName)) {
            addExerciseTopView(mapScriptable);
        } else if ("com.nd.ele.exercise.RefreshTopView".equalsIgnoreCase(eventName)) {
            EventBus.postEvent("com.nd.ele.exercise.RefreshTopView", mapScriptable);
        } else if ("com.nd.ele.exercise.GetCatalogFragmentClass".equalsIgnoreCase(eventName)) {
            // Only the class name is returned, under className, not an instance.
            MapScriptable<String, Object> result = new MapScriptable<>();
            result.put("className", ExerciseCatalogFragment.class.getName());
            return result;
        } else if ("com.nd.ele.exercise.GetKnowledgeFragmentClass".equalsIgnoreCase(eventName)) {
            MapScriptable<String, Object> result = new MapScriptable<>();
            result.put("className", ExerciseKnowledgeFragment.class.getName());
            return result;
        } else if ("com.nd.ele.exercise.AddExerciseTopViewWithoutBtn".equalsIgnoreCase(eventName)) {
            addExerciseTopWithoutBtnView(mapScriptable);
        } else if ("com.nd.ele.exercise.GetSmartExerciseFragment".equalsIgnoreCase(eventName)) {
            // Unlike the class-name events, this builds a configured fragment instance and returns
            // it under fragment_result.
            Fragment fragment = getSmartExerciseFragment(mapScriptable);
            MapScriptable<String, Object> result = new MapScriptable<>();
            result.put("fragment_result", fragment);
            return result;
        }
        return super.receiveEvent(context, eventName, mapScriptable);
    }

    /**
     * Reads its inputs before checking anything. can_start_exercise and is_show_qa must be Boolean
     * entries: unboxing a missing one throws NullPointerException, and a value of another type
     * throws ClassCastException. Only then is course_id checked. A null or empty id throws
     * IllegalArgumentException; otherwise the values go unchanged to
     * SmartExerciseBtnFragment.newInstance.
     */
    private Fragment getSmartExerciseFragment(MapScriptable mapScriptable) {
        String courseId = (String) mapScriptable.get(Constants.COURSE_ID);
        boolean canStartExercise = (Boolean) mapScriptable.get("can_start_exercise");
        String unLearnTip = (String) mapScriptable.get("unlearn_tip");
        boolean isShowQa = (Boolean) mapScriptable.get(Constants.IS_SHOW_QA);
        String qaParam = (String) mapScriptable.get(Constants.QA_PARAM);
        if (TextUtils.isEmpty(courseId)) {
            throw new IllegalArgumentException();
        }

        return SmartExerciseBtnFragment.newInstance(courseId, canStartExercise, unLearnTip, isShowQa, qaParam);

    }

    /**
     * Builds the header fragment with the start button and puts it into the caller's container.
     * The map must hold a Boolean can_start_exercise and an Integer container_id, as unboxing a
     * missing one throws. An empty course_id throws IllegalArgumentException, while a missing
     * fragment_manager silently skips the insertion.
     */
    private void addExerciseTopView(MapScriptable mapScriptable) {
        String courseId = (String) mapScriptable.get(Constants.COURSE_ID);
        boolean canStartExercise = (Boolean) mapScriptable.get("can_start_exercise");
        String unLearnTip = (String) mapScriptable.get("unlearn_tip");
        int containerId = (int) mapScriptable.get("container_id");
        FragmentManager fragmentManager = (FragmentManager) mapScriptable.get("fragment_manager");
        if (TextUtils.isEmpty(courseId)) {
            throw new IllegalArgumentException();
        }
        if (fragmentManager != null) {
            ExerciseTopFragment fragment = ExerciseTopFragment.newInstance(courseId, canStartExercise, unLearnTip);
            FragmentTransaction trx = fragmentManager.beginTransaction();
            // replace removes whatever fragment already sits in the container, so repeating the
            // event swaps in a fresh header instead of stacking a second. commit only schedules
            // the change, and it throws IllegalStateException if the host has already saved its
            // state.
            trx.replace(containerId, fragment);
            trx.commit();
        }
    }

    /**
     * Same steps and preconditions as addExerciseTopView, differing only in placing
     * ExerciseTopWithoutBtnFragment; a change to the shared map keys belongs in both.
     */
    private void addExerciseTopWithoutBtnView(MapScriptable mapScriptable) {
        String courseId = (String) mapScriptable.get(Constants.COURSE_ID);
        boolean canStartExercise = (Boolean) mapScriptable.get("can_start_exercise");
        String unLearnTip = (String) mapScriptable.get("unlearn_tip");
        int containerId = (int) mapScriptable.get("container_id");
        FragmentManager fragmentManager = (FragmentManager) mapScriptable.get("fragment_manager");
        if (TextUtils.isEmpty(courseId)) {
            throw new IllegalArgumentException();
        }
        if (fragmentManager != null) {
            ExerciseTopWithoutBtnFragment fragment = ExerciseTopWithoutBtnFragment.newInstance(courseId, canStartExercise, unLearnTip);
            FragmentTransaction trx = fragmentManager.beginTransaction();
            trx.replace(containerId, fragment);
            trx.commit();
        }
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Switches on the page name, so a null name throws NullPointerException; unknown names do
     * nothing. Each known name reads its query parameters through the URL-decoding getter, using
     * the keys in Constants. For example, result?session_id=s1&latest_time=t1&course_id=c1 opens
     * ExerciseResultActivity with a RequestResultParam whose first three fields are s1, t1 and c1.
     */
    @Override
    public void goPage(Context context, PageUri page) {

        String pageName = page.getPageName();
        switch (pageName) {
            case "index":
                ExerciseActivity.startActivity(context, page.getParamHaveURLDecoder(Constants.COURSE_ID),
                        page.getParamHaveURLDecoder(Constants.COURSE_TITLE));
                break;
            case Constants.RESULT:
                ExerciseResultActivity.startActivity(context, new RequestResultParam(page.getParamHaveURLDecoder(Constants.SESSION_ID)
                        , page.getParamHaveURLDecoder(Constants.LATEST_TIME)
                        , page.getParamHaveURLDecoder(Constants.COURSE_ID)
                        , page.getParamHaveURLDecoder(Constants.TAG_TYPE)
                        , page.getParamHaveURLDecoder(Constants.TAG_VALUE)
                        , page.getParamHaveURLDecoder(Constants.TAG_NAME)
                        , page.getParamHaveURLDecoder(Constants.IS_SHOW_QA)
                        , page.getParamHaveURLDecoder(Constants.QA_PARAM)));
                break;
            case Constants.SMART_RESULT:
                // Arguments follow SmartResultParam's constructor order, course id first, not the
                // session-first order of the smart_result template.
                ExerciseReportActivity.startActivity(context, new SmartResultParam(page.getParamHaveURLDecoder(Constants.COURSE_ID)
                        , page.getParamHaveURLDecoder(Constants.SESSION_ID)
                        , page.getParamHaveURLDecoder(Constants.LATEST_TIME)
                        , page.getParamHaveURLDecoder(Constants.IS_SHOW_QA)
                        , page.getParamHaveURLDecoder(Constants.QA_PARAM)));
                break;
            case Constants.TAG:
                // Only course id, title, tag type and tag value are set, so the built object's
                // is-show-QA and QA param are null.
                StartExerciseActivity.startActivity(context, new StartExerciseParam.Builder()
                        .setCourseId(page.getParamHaveURLDecoder(Constants.COURSE_ID))
                        .setTitle(page.getParamHaveURLDecoder(Constants.TITLE))
                        .setTagType(page.getParamHaveURLDecoder(Constants.TAG_TYPE))
                        .setTagValue(page.getParamHaveURLDecoder(Constants.TAG_VALUE))
                        .build());
                break;
            default:
                break;
        }
    }

    @Override
    public PageWrapper getPage(Context context, PageUri page) {
        // Only main is served as a wrapped MainActivity page; every other name yields null here.
        if (page.getPageName().equals(Constants.MAIN)) {
            return new PageWrapper(MainActivity.class.getName(), page);
        } else {
            return null;
        }
    }

    @Override
    public void goPageForResult(PageUri page, ICallBackListener callbackListener) {

    }

    /**
     * defer postpones init() until subscription, and subscribeOn moves that config lookup onto an
     * IO thread. observeOn then delivers the single true on the Android main thread. Each
     * subscription calls init() again, but hasInited makes the repeat calls do nothing.
     */
    public static Observable<Boolean> ready() {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Observable<Boolean> call() {
                init();
                return Observable.just(true);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Reads the exercise_gateway and exercise_api hosts from app configuration and passes them,
     * gateway first, to EleExerciseConfig.init. The flag is set before the reads, so if a read
     * throws, the flag stays true and later calls will not retry.
     */
    public static void init() {
        if (!hasInited) {
            hasInited = true;
            String gatewayHost = EleConfigPropertyUtils.getServerHost("exercise_gateway", "host");
            String exerciseHost = EleConfigPropertyUtils.getServerHost("exercise_api", "host");
            EleExerciseConfig.init(gatewayHost, exerciseHost);
        }
    }
}
