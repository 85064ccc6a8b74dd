/*
 * Turns the answers held by a ProblemContext into UserAnswerBody request objects and sends them to
 * the answer service in one putUserAnswers call. There are two entry points. One builds a body for
 * a single quiz position, and the other scans every stored answer that is waiting or submitting.
 * Both choose an interactive body for IC quizzes and a QTI body for the other handled types, then
 * hand the list to submitAnswer. When the server replies, the answer of each returned question is
 * marked submitted, and the request's end releases the submit state through finishSubmit.
 * restoreUserAnswerJson goes the other way, joining returned subs back into one JSON object.
 */
package com.nd.ele.android.exp.core.data.manager;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.common.utils.MacUtils;
import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.core.data.model.UserAnswerAttachment;
import com.nd.ele.android.exp.core.data.state.ExpStateController;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.quiz.adapter.base.QuizPlayerType;
import com.nd.ele.android.exp.data.model.UserAnswerBody;
import com.nd.ele.android.exp.data.model.UserAnswerInfo;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.language.SerialSparseArray;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.answer.AnswerSubmitState;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 作答提交管理器
 */
public class ExpAnswerSubmitManager {
    public static final String TAG = "ExpSubmitAnswerManager";

    public ExpAnswerSubmitManager() {
    }

    /**
     * Submit the user answer of specified quiz.
     *
     * @param problemContext The ProblemContext for current setting.
     * @param expCoreConfig  The ExpCoreConfig for current setting.
     * @param position       The quiz position.
     * @return The submit observable.
     */
    public static Observable<UserAnswerInfo> submitAnswerInPosition(final ProblemContext problemContext, ExpCoreConfig expCoreConfig, final int position) {
        // Yields at most one body, and the list is empty when the answer's state does not call for
        // sending.
        List<UserAnswerBody> userAnswerBodys = getSubmitAnswerBodyInPositionIfNullCreate(problemContext, position);
        if (userAnswerBodys == null || userAnswerBodys.isEmpty()) {
            // Emits a single null item rather than completing empty, so subscribers must handle a
            // null value.
            return Observable.just(null);
        }

        Observable<List<UserAnswerInfo>> submitObservable = submitAnswer(problemContext, expCoreConfig, userAnswerBodys);

        // The service replies with a list. Only its first entry is kept, which matches the one
        // body sent, and a null or empty reply maps to null.
        Observable<UserAnswerInfo> fixedReturnObservable = submitObservable.map(new Func1<List<UserAnswerInfo>, UserAnswerInfo>() {
            @Override
            public UserAnswerInfo call(List<UserAnswerInfo> userAnswerInfos) {
                return (userAnswerInfos == null || userAnswerInfos.isEmpty()) ? null : userAnswerInfos.get(0);
            }
        });

        return fixedReturnObservable;
    }

    /**
     * If the submitted position quiz's answer is null about the user, it will create a blank answer.
     *
     * @param problemContext Current problemContext instance.
     * @param position       The position of quiz that need to get it's answer body.
     */
    private static List<UserAnswerBody> getSubmitAnswerBodyInPositionIfNullCreate(ProblemContext problemContext, int position) {
        List<UserAnswerBody> userAnswerBodyList = new ArrayList<>();
        Answer userAnswer = problemContext.getUserAnswerIfNullCreate(position);
        // The answer is put in the WAIT_SUBMIT state before the check below, which accepts only
        // waiting or submitting answers.
        userAnswer.setSubmitState(AnswerSubmitState.WAIT_SUBMIT);
        if (isUserAnswerNeedSubmit(userAnswer)) {
            // This path picks the interactive form for interactive quizzes and a QTI body
            // otherwise, as submitAnswerInAll does.
            UserAnswerBody userAnswerBody = ExpResourceManager.getQuizPlayerType(problemContext, position) == QuizPlayerType.IC
                    ? restoreInteractAnswerBody(userAnswer, position)
                    : restoreQtiAnswerBody(userAnswer, position);
            if (userAnswerBody != null) {
                userAnswerBodyList.add(userAnswerBody);
            }
        }
        return userAnswerBodyList;
    }

    /**
     * Submit the user answer of all the quiz in experiment paper.
     *
     * @param problemContext The ProblemContext for current setting.
     * @param expCoreConfig  The ExpCoreConfig for current setting.
     * @return The submit observable.
     */
    public static Observable<List<UserAnswerInfo>> submitAnswerInAll(ProblemContext problemContext, ExpCoreConfig expCoreConfig) {
        List<UserAnswerBody> userAnswerBodyList = getNeedSubmittedAnswerInfoList(problemContext);
        if (userAnswerBodyList == null || userAnswerBodyList.isEmpty()) {
            // Nothing to send, so a single null item is emitted, as in submitAnswerInPosition.
            return Observable.just(null);
        }
        return submitAnswer(problemContext, expCoreConfig, userAnswerBodyList);
    }

    /**
     * Get the user answer body list that needs to be submitted.
     * Returns null if the context has no user answers.
     *
     * @param problemContext The ProblemContext instance for current setting.
     */
    @Nullable
    public static List<UserAnswerBody> getNeedSubmittedAnswerInfoList(ProblemContext problemContext) {
        List<UserAnswerBody> userAnswerBodys = new ArrayList<>();

        SerialSparseArray<Answer> problemAnswers = problemContext.getUserAnswers();
        if (problemAnswers == null) {
            return null;
        }

        // Walks the sparse array by slot and uses keyAt to get the quiz index, because keys are
        // positions that need not be contiguous. For example, answers at 0 and 5 sit in slots 0
        // and 1 with keys 0 and 5.
        for (int i = 0; i < problemAnswers.size(); i++) {
            int quizIndex = problemAnswers.keyAt(i);
            Answer userAnswer = problemContext.getUserAnswerByIndex(quizIndex);
            if (userAnswer == null || !isUserAnswerNeedSubmit(userAnswer)) {
                continue;
            }
            QuizPlayerType quizPlayerType = ExpResourceManager.getQuizPlayerType(problemContext, quizIndex);

            UserAnswerBody userAnswerBody = null;
            // QTI and UNKNOWN both go through the QTI builder. Any other type leaves the body
            // null, so that answer is skipped.
            switch (quizPlayerType) {
                case QTI:
                    userAnswerBody = restoreQtiAnswerBody(userAnswer, quizIndex);
                    break;
                case IC:
                    userAnswerBody = restoreInteractAnswerBody(userAnswer, quizIndex);
                    break;
                case UNKNOWN:
                    userAnswerBody = restoreQtiAnswerBody(userAnswer, quizIndex);
                    break;
                default:
                    break;
            }

            if (userAnswerBody == null) {
                continue;
            }
            userAnswerBodys.add(userAnswerBody);
        }
        return userAnswerBodys;
    }

    /**
     * Builds a QTI body in this order: the question id from the paper by index, the time spent
     * truncated to an int, and attachments from the "attachments" expand. It then adds subs split
     * from the answer JSON and, last, the isCando flag. Attachments without an id or type are
     * dropped, and setAttachments is called only when at least one remains.
     */
    @NonNull
    private static UserAnswerBody restoreQtiAnswerBody(@NonNull Answer userAnswer, int quizIndex) {
        UserAnswerBody userAnswerBody = new UserAnswerBody();
        userAnswerBody.setQuestionId(ExpPaperManager.findQuizIdByIndex(quizIndex));
        userAnswerBody.setCostSeconds((int) userAnswer.getCostSecond());

        // Raw cast, so the elements are taken to be UserAnswerAttachment and are checked only when
        // the loop reads them.
        List<UserAnswerAttachment> attachments = (List) userAnswer.getSerialExpand("attachments");
        List<UserAnswerBody.Attachment> newAttachments = null;
        if (attachments != null && !attachments.isEmpty()) {
            newAttachments = new ArrayList<>();
            for (UserAnswerAttachment attachment : attachments) {

                String attachmentId = attachment.getAttachmentId();
                String attachmentType = attachment.getAttachmentType();
                if (TextUtils.isEmpty(attachmentId) || TextUtils.isEmpty(attachmentType)) {
                    continue;
                }
                UserAnswerBody.Attachment answerBodyAttachment = new UserAnswerBody.Attachment();
                answerBodyAttachment.setId(attachmentId);
                answerBodyAttachment.setType(attachmentType);
                newAttachments.add(answerBodyAttachment);
            }
        }
        if (newAttachments != null && !newAttachments.isEmpty()) {
            userAnswerBody.setAttachments(newAttachments);
        }

        // Split the answer content JSON into one sub per top-level key
        userAnswerBody.setSubs(restoreUserAnswerBodySubs(userAnswer.syncGetContentAndSetSubmittingState()));

        // Must run after setSubs, since it writes the flag into the subs already present or
        // creates a lone sub when there are none.
        restoreAnswerIsCando(userAnswerBody, userAnswer);
        return userAnswerBody;
    }

    /**
     * Interactive answers are sent as one sub holding the whole content string, unsplit, with no
     * time or attachments set.
     */
    @NonNull
    private static UserAnswerBody restoreInteractAnswerBody(@NonNull Answer userAnswer, int quizIndex) {
        UserAnswerBody userAnswerBody = new UserAnswerBody();
        userAnswerBody.setQuestionId(ExpPaperManager.findQuizIdByIndex(quizIndex));

        List<UserAnswerBody.Sub> subs = new ArrayList<>();
        subs.add(new UserAnswerBody.Sub(userAnswer.syncGetContentAndSetSubmittingState()));
        userAnswerBody.setSubs(subs);

        restoreAnswerIsCando(userAnswerBody, userAnswer);
        return userAnswerBody;
    }

    /**
     * restore answerIsCando flag.
     *
     * @param userAnswerBody UserAnswerBody instance in the model layer.
     * @param answer         Answer instance in the component layer.
     */
    private static void restoreAnswerIsCando(@NonNull UserAnswerBody userAnswerBody, @NonNull Answer answer) {
        List<UserAnswerBody.Sub> subs = userAnswerBody.getSubs();
        Boolean isMarkCando = null;
        Serializable isCandoSerialize = answer.getSerialExpand("isCando");
        if (isCandoSerialize instanceof Boolean) {
            isMarkCando = (Boolean) isCandoSerialize;
        }
        
        // There are three cases. With no Boolean under "isCando" the body is left as is. With no
        // subs, a single empty sub carries the flag. Otherwise every sub gets the same flag.
        if (isMarkCando == null) {
            //don't restore
        } else if (subs == null || subs.isEmpty()) {
            List<UserAnswerBody.Sub> newSubs = new ArrayList<>();
            UserAnswerBody.Sub newSub = new UserAnswerBody.Sub();
            newSub.setIsMarkCando(isMarkCando);
            newSubs.add(newSub);
            userAnswerBody.setSubs(newSubs);
        } else {
            for (UserAnswerBody.Sub sub : subs) {
                sub.setIsMarkCando(isMarkCando);
            }
        }
    }

    /**
     * Only answers in the waiting or submitting state are sent, and a null answer counts as not
     * needing it.
     */
    private static boolean isUserAnswerNeedSubmit(Answer userAnswer) {
        return (userAnswer != null && (userAnswer.isWaitSubmit() || userAnswer.isSubmitting()));
    }

    /**
     * Parses the content as a JSON object and splits it into one sub per top-level key, each
     * re-wrapped as a one-key object. For example, {"a":1,"b":[2]} gives subs {"a":1} and
     * {"b":[2]}. An object with zero or one key is kept whole as a single sub, and a parse failure
     * yields null subs.
     */
    private static List<UserAnswerBody.Sub> restoreUserAnswerBodySubs(String userAnswerJson) {
        Map<String, Object> userAnswerMap = null;
        try {
            userAnswerMap = ObjectMapperUtils.getMapperInstance().readValue(userAnswerJson, Map.class);
        } catch (IOException e) {
            e.printStackTrace();
        }

        List<UserAnswerBody.Sub> subs = null;
        if (userAnswerMap == null) {
            subs = null;
        } else {
            subs = new ArrayList<>();
            if (userAnswerMap.size() <= 1) {
                UserAnswerBody.Sub sub = new UserAnswerBody.Sub(userAnswerJson);
                subs.add(sub);
            } else {
                for (Object key : userAnswerMap.keySet()) {
                    Object subAnswerObj = userAnswerMap.get(key);
                    String subAnswerValueJson = null;
                    try {
                        subAnswerValueJson = ObjectMapperUtils.getMapperInstance().writeValueAsString(subAnswerObj);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // A value that fails to serialize drops only that key, and the other keys
                    // still become subs.
                    if (subAnswerValueJson != null) {
                        String subAnswerJson = "{\"" + key + "\":" + subAnswerValueJson + "}";
                        UserAnswerBody.Sub sub = new UserAnswerBody.Sub(subAnswerJson);
                        subs.add(sub);
                    }
                }
            }
        }
        return subs;
    }

    /**
     * Submit the user answer info List to the server.
     *
     * @param problemContext      The ProblemContext for current setting.
     * @param expCoreConfig       The ExpCoreConfig for current setting.
     * @param userUserAnswerBodys The UserAnswerBody list need to submit.
     * @return The submit observable.
     */
    public static Observable<List<UserAnswerInfo>> submitAnswer(final ProblemContext problemContext,
                                                                ExpCoreConfig expCoreConfig,
                                                                List<UserAnswerBody> userUserAnswerBodys) {
        if (userUserAnswerBodys == null || userUserAnswerBodys.isEmpty()) {
            return Observable.just(null);
        }

        // This return and the one above do not touch the state controller, so finishSubmit runs
        // only on paths where the request was made.
        String userPaperAnswerId = ExpCacheManager.getInstance().getUserPaperAnswerId();
        if (TextUtils.isEmpty(userPaperAnswerId)) {
            return Observable.just(null);
        }

        // The MAC validation is derived from the same answer id and sent alongside it.
        String validation = MacUtils.getUserAnswerMacBody(userPaperAnswerId);
        // On a reply, each returned info is matched back to its quiz through the question id, and
        // that stored answer is marked submitted. Infos whose index has no stored answer are
        // skipped, and finishSubmit runs once after the loop.
        return ExpDataLayerHelper.INSTANCE.getAnswerService()
                .putUserAnswers(userPaperAnswerId, validation, userUserAnswerBodys)
                .doOnNext(new Action1<List<UserAnswerInfo>>() {
                    @Override
                    public void call(List<UserAnswerInfo> userAnswerInfos) {
                        // A null reply still releases the submit state and logs an error, but
                        // marks no answer as submitted.
                        if (userAnswerInfos == null) {
                            ExpStateController.getInstance().getAnswerController().finishSubmit();
                            ExpLog.e("ExpSubmitAnswerManager#submitAnswer()", "userAnswerInfos is null.");
                            return;
                        }
                        for (UserAnswerInfo userAnswerInfo : userAnswerInfos) {
                            String questionId = userAnswerInfo.getQuestionId();
                            int quizIndex = ExpPaperManager.findQuizIndexById(questionId);
                            Answer userAnswer = problemContext.getUserAnswerByIndex(quizIndex);
                            if (userAnswer != null) {
                                userAnswer.syncSetSubmitSuccess();

                                ExpLog.iLocal(TAG, "action=submitSuccess; userPaperAnswerId="
                                        + ExpCacheManager.getInstance().getUserPaperAnswerId()
                                        + "; position=" + quizIndex +
                                        "; questionId=" + questionId + "; current qtiAnswer=" + userAnswer.getContentStr() +
                                        "; submitState=" + userAnswer.getSubmitState());
                            }
                        }
                        ExpStateController.getInstance().getAnswerController().finishSubmit();
                        ExpLog.d("ExpSubmitAnswerManager#submitAnswer()", "success");
                    }
                }).doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error only releases the submit state. The answers keep their current
                        // state, and doOnError passes the error on to the subscriber.
                        ExpStateController.getInstance().getAnswerController().finishSubmit();
                    }
                });
    }

    /**
     * Rebuilds one JSON object by stripping the outer braces of each sub answer and joining the
     * inner parts with commas. For example, {"a":1} and {"b":2} give {"a":1,"b":2}. Each answer is
     * taken to be a brace-wrapped object, null subs and null answers are skipped, and a null or
     * empty list returns null.
     */
    @Nullable
    public static String restoreUserAnswerJson(List<UserAnswerInfo.Sub> subs) {
        if (subs == null || subs.isEmpty()) {
            return null;
        }
        StringBuilder userAnswerJson = new StringBuilder();
        userAnswerJson.append("{");
        for (int index = 0; index < subs.size(); index++) {
            UserAnswerInfo.Sub sub = subs.get(index);
            if (sub == null) {
                continue;
            }
            String subAnswer = sub.getAnswer();
            if (subAnswer != null) {
                // The comma is decided by list index, so it is written before every kept entry
                // after index 0.
                if (index > 0) {
                    userAnswerJson.append(",");
                }
                userAnswerJson.append(subAnswer.substring(1, subAnswer.length() - 1));
            }
        }
        userAnswerJson.append("}");

        return userAnswerJson.toString();
    }
}
