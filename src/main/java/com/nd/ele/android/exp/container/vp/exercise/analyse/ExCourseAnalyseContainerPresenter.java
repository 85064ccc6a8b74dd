/*
 * Presents the analysis view of a course exercise and handles the actions on wrong questions. On
 * start it shows the loading indicator, builds a paper-player configuration from the container
 * config and hands it to the view. Adding a question to the wrong set and editing its reasons both
 * fire the same app-wide event to open a reason selection dialog. Each passes a parameter map that
 * includes an Observable yielding the wrong-question id. Deleting calls the service on the io
 * scheduler and reports the outcome on the EventBus, and unSubscribe clears any delete still
 * pending.
 */
package com.nd.ele.android.exp.container.vp.exercise.analyse;

import android.support.v4.app.FragmentActivity;

import com.nd.ele.android.exp.core.common.schedulers.BaseSchedulerProvider;
import com.nd.ele.android.exp.core.data.model.DeleteWrongQuestionResult;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.paper.ExpFloatBtnConfig;
import com.nd.ele.android.exp.data.model.exercise.WrongQuestion;
import com.nd.ele.android.exp.data.model.exercise.WrongQuestionBody;
import com.nd.ele.android.exp.data.model.wq.WrongQuestionInfo;
import com.nd.ele.android.exp.data.service.DataLayer;
import com.nd.hy.android.commons.bus.EventBus;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.ArrayList;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.subscriptions.CompositeSubscription;

class ExCourseAnalyseContainerPresenter implements ExCourseAnalyseContainerContract.Presenter {

    public static final String TAG = "ResponseContainerPresenter";

    private final ExCourseAnalyseContainerContract.View mView;
    private final DataLayer mDataLayer;
    private final ExCourseAnalyseContainerConfig mContainerConfig;
    private final BaseSchedulerProvider mSchedulerProvider;

    /**
     * Holds the delete subscriptions; clear() in unSubscribe cancels them and leaves the composite
     * usable for later deletes.
     */
    private CompositeSubscription mSubscriptions;

    ExCourseAnalyseContainerPresenter(ExCourseAnalyseContainerContract.View view,
                                      DataLayer dataLayer,
                                      ExCourseAnalyseContainerConfig containerConfig,
                                      BaseSchedulerProvider schedulerProvider) {
        mView = view;
        mDataLayer = dataLayer;
        mContainerConfig = containerConfig;
        mSchedulerProvider = schedulerProvider;
        mSubscriptions = new CompositeSubscription();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void start() {
        mView.setLoadingIndicator(true);
        showPaperPlayer();
    }

    private void showPaperPlayer() {

        ExpFloatBtnConfig floatBtnConfig = mContainerConfig.getFloatBtnConfig();
        // Both flags default to false when no float-button config was supplied; the null config
        // itself is still passed to the builder.
        boolean isShowFloatingBtn = false;
        boolean dissmissAnswerCard = false;
        if (floatBtnConfig != null) {
            isShowFloatingBtn = floatBtnConfig.isShowQa();
            dissmissAnswerCard = floatBtnConfig.isDismissAnswerCard();
        }

        // The session id comes from the container config, while the problem type, result mode and
        // the add-to-wrong-set and mark flags are fixed for this container.
        ExpCoreConfig expCoreConfig = new ExpCoreConfig.Builder()
                .setSessionId(mContainerConfig.getSessionId())
                .setProblemType(17)
                .setShowAddWrongSetBtn(true)
                .setShowFloatingBtn(isShowFloatingBtn)
                .setFloatBtnConfig(floatBtnConfig)
                .setDismissAnswerCard(dissmissAnswerCard)
                .setResultMode(0)
                .setIsMarkCando(true)
                .build();
        mView.showPaperPlayerFragment(expCoreConfig);
    }

    @Override
    public void unSubscribe() {
        if (mSubscriptions != null) {
            mSubscriptions.clear();
        }
    }

    @Override
    public void addWrongSet(String questionId) {
        // With no activity (the view is detached) the method returns before any request or dialog.
        FragmentActivity activity = (FragmentActivity)mView.getActivity();
        if(activity==null){
            return;
        }
        MapScriptable param = new MapScriptable();
        param.put("WQ_REASON_ID", questionId);
        param.put("WQ_FRAGMENTMANAGER", activity.getSupportFragmentManager());
        // A question being added has no chosen reasons yet, so the dialog starts from an empty
        // selection.
        param.put("WQ_SELECTED_REASON", new ArrayList<>());

        WrongQuestionBody wrongQuestionBody = new WrongQuestionBody(
                mContainerConfig.getCourseId(),
                mContainerConfig.getTagValue(),
                mContainerConfig.getTagType(),
                mContainerConfig.getSessionId(),
                questionId
        );
        // Nothing here subscribes, so the add request runs only if the event's receiver subscribes
        // to this Observable, and no schedulers are set for it here.
        Observable<String> getWqReasonId= mDataLayer.getExerciseCourseService().addWrongQuestion(wrongQuestionBody)
                .flatMap(new Func1<WrongQuestion, Observable<String>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Observable<String> call(WrongQuestion wrongQuestion) {
                        // A null result still emits a value, the empty string, so the stream
                        // completes rather than erroring.
                        String wrongQuestionId = "";
                        if(wrongQuestion!=null){
                            wrongQuestionId = wrongQuestion.getWrongQuestionId();
                        }
                        return Observable.just(wrongQuestionId);
                    }
                });
        param.put("WQ_GET_WQ_ID", getWqReasonId);
        AppFactory.instance()
                .triggerEvent(activity, "WQ_SHOW_REASON_SELECTION_DIALOG", param);
    }

    @Override
    public void deleteWrongQuestion(com.nd.ele.android.exp.data.model.wq.WrongQuestion wrongQuestion) {
        if (wrongQuestion != null) {
            // The result starts as failed so the error callback can post the same object
            // unchanged; only the success callback flips it to true.
            final DeleteWrongQuestionResult wrongQuestionResult = new DeleteWrongQuestionResult();
            wrongQuestionResult.setQuestionId(wrongQuestion.getQuestionId());
            wrongQuestionResult.setSuccess(false);
            Subscription subscription = mDataLayer.getWqService()
                    .deleteWrongQuestion(wrongQuestion.getWrongQuestionId())
                    .subscribeOn(mSchedulerProvider.io())
                    .observeOn(mSchedulerProvider.ui())
                    .subscribe(new Action1<Void>() {
                                   {
                                       if (Boolean.FALSE) {
                                           System.out.println(Hack.class);
                                       }
                                   }

                                   @Override
                                   public void call(Void aVoid) {
                                       wrongQuestionResult.setSuccess(true);
                                       // Both callbacks post the same event name carrying the
                                       // question id, so listeners tell outcomes apart only by the
                                       // success flag.
                                       EventBus.postEvent("ele.exp.core.DELETE_WRONG_QUESTION_CALLBACK", wrongQuestionResult);
                                   }
                               }, new Action1<Throwable>() {
                                   {
                                       if (Boolean.FALSE) {
                                           System.out.println(Hack.class);
                                       }
                                   }

                                   @Override
                                   public void call(Throwable throwable) {
                                       EventBus.postEvent("ele.exp.core.DELETE_WRONG_QUESTION_CALLBACK", wrongQuestionResult);
                                   }
                               }
                    );
            // Tracking the subscription lets unSubscribe cancel an in-flight delete, in which case
            // no callback event is posted at all.
            mSubscriptions.add(subscription);
        }
    }

    @Override
    public void editWrongReasons(final WrongQuestionInfo wrongQuestionInfo) {
        // A null info, activity or wrong question ends the call silently with no dialog.
        if(wrongQuestionInfo!=null) {
            FragmentActivity activity = (FragmentActivity)mView.getActivity();
            com.nd.ele.android.exp.data.model.wq.WrongQuestion wrongQuestion= wrongQuestionInfo.getWrongQuestion();
            if(activity==null||wrongQuestion==null){
                return;
            }
            MapScriptable param = new MapScriptable();
            param.put("WQ_REASON_ID", wrongQuestion.getQuestionId());
            param.put("WQ_FRAGMENTMANAGER", activity.getSupportFragmentManager());
            // The dialog opens with the user's existing reason tags preselected, unlike the empty
            // list used when adding.
            param.put("WQ_SELECTED_REASON", wrongQuestionInfo.getUserTags());
            // The wrong-question id is already known here, so it is wrapped directly to give the
            // dialog the same Observable contract as addWrongSet.
            Observable<String> getWqReasonId = Observable.just(wrongQuestion.getWrongQuestionId());
            param.put("WQ_GET_WQ_ID", getWqReasonId);

            AppFactory.instance()
                      .triggerEvent(activity, "WQ_SHOW_REASON_SELECTION_DIALOG", param);
        }
    }
}
