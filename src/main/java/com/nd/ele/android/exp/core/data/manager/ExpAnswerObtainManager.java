/*
 * Loads a user's saved exam state from the answer service and writes it into ExpCacheManager and
 * into the ProblemContext that drives the quiz player. getUserPaperAnswer and startPaper fetch the
 * paper-level record and turn its end time and elapsed answer time into a cached StartAnswerInfo.
 * getUserAnswerInfoList pages through the per-question answers and routes each one by player type
 * to a QTI path or an IC path. Both paths rebuild an Answer, mark it as submitted, store the
 * isCando marking flag in its serial expand map and derive the numeric result codes listed on the
 * class. The QTI path also stores the attachments there. The isCando flag must be stored before a
 * result is computed, because the result logic reads it back from the same Answer.
 */
package com.nd.ele.android.exp.core.data.manager;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.common.utils.TimeUtils;
import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.core.data.model.StartAnswerInfo;
import com.nd.ele.android.exp.core.data.model.UserAnswerAttachment;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.quiz.adapter.base.QuizPlayerType;
import com.nd.ele.android.exp.core.utils.ExamPlayerAnalyticsUtil;
import com.nd.ele.android.exp.core.utils.ExpBizUtil;
import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.QuestionTypeInfo;
import com.nd.ele.android.exp.data.model.UserAnswerInfo;
import com.nd.ele.android.exp.data.model.UserPaperAnswer;
import com.nd.ele.android.exp.data.util.UcManagerUtil;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.answer.AnswerSubmitState;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.UnknownQuizType;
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
 * 获取用户答案管理类
 * 结果值: 0 未作答, 1 正确, 2 错误, 16 已完成, 17 部分完成
 */

public class ExpAnswerObtainManager {

    /**
     * Log tag shared by the local-log and debug calls below.
     */
    public static final String TAG = "ExpObtainAnswerManager";

    /**
     * Number of answer records requested per page; it is also the step used to compute the next
     * page's offset.
     */
    private static final int PAGE_SIZE = 100;


    /**
     * 获取用户试卷答案记录
     *
     * @param expCoreConfig  core config
     * @return Observable<Boolean>
     */
    public static Observable<Boolean> getUserPaperAnswer(final ExpCoreConfig expCoreConfig) {
        // The map step emits true once the record has been cached, so subscribers learn only of
        // success; service errors pass through unchanged. The quiz position is reset to 0 here,
        // and startPaper may replace it later.
        return ExpDataLayerHelper.INSTANCE.getAnswerService().getUserPaperAnswer(expCoreConfig.getSessionId())
                                          .map(new Func1<UserPaperAnswer, Boolean>() {
                                              @Override
                                              public Boolean call(UserPaperAnswer userPaperAnswer) {
                                                  updateUserPaperAnswer(userPaperAnswer, 0);
                                                  int problemType = expCoreConfig.getProblemType();
                                                  // 仅对这些试卷类型记录本地日志
                                                  if (problemType == 1 || problemType == 3 ||
                                                      problemType == 4 || problemType == 5) {
                                                      ExpLog.iLocal(TAG, ExpLocalLogManager.formatUserPaperAnswer("getUserPaperAnswer", userPaperAnswer));
                                                  }
                                                  // The continue flag is read from the cache after
                                                  // updateUserPaperAnswer has run, and it chooses
                                                  // which analytics event is sent for this session.
                                                  boolean isContinue = ExpCacheManager.getInstance().isContinue();
                                                  if (isContinue) {
                                                      // 继续考试
                                                      ExamPlayerAnalyticsUtil.continueAssessment(expCoreConfig.getSessionId());
                                                  } else {
                                                      // 重新计时
                                                      ExamPlayerAnalyticsUtil.startAssessment(expCoreConfig.getSessionId());
                                                  }
                                                  return true;
                                              }
                                          });
    }

    /**
     * 开始计时
     *
     * @return Observable<Boolean>
     */
    public static Observable<Boolean> startPaper(final ExpCoreConfig expCoreConfig, final int quizPosition) {
        // The remote start call is made only when the cache reports the paper as not yet started
        // and the config asks for a remote timer. It uses the answer id already held by
        // ExpCacheManager, and the server's reply replaces the cached record and StartAnswerInfo,
        // carrying the given quiz position.
        if (ExpCacheManager.getInstance().isUnStart() && expCoreConfig.isStartRemoteTimer()) {
            return ExpDataLayerHelper.INSTANCE.getAnswerService()
                                              .startPaper(ExpCacheManager.getInstance().getUserPaperAnswerId())
                                              .map(new Func1<UserPaperAnswer, Boolean>() {
                                                  @Override
                                                  public Boolean call(UserPaperAnswer userPaperAnswer) {
                                                      ExpLog.iLocal(TAG, ExpLocalLogManager.formatUserPaperAnswer("startPaper", userPaperAnswer));

                                                      updateUserPaperAnswer(userPaperAnswer, quizPosition);
                                                      return true;
                                                  }
                                              });
        } else {
            // Without a remote start, only the quiz position of the cached StartAnswerInfo is
            // updated, and true is emitted at once.
            ExpCacheManager.getInstance().setStartAnswerInfoQuizPosition(quizPosition);
            return Observable.just(true);
        }
    }

    /**
     * 获取用户答案
     *
     * @param context    试卷容器
     * @param expCoreConfig core config
     * @return boolean
     */
    public static Observable<Boolean> getUserAnswerInfoList(final ProblemContext context, final ExpCoreConfig expCoreConfig) {
        // Starts the page chain at offset 0, page 0; the returned Observable emits only after the
        // last page has been applied to the context.
        return getPageUserAnswerInfoList(context, expCoreConfig, 0, 0);
    }

    /**
     * 获取分页答案列表
     *
     * @param context      试卷容器
     * @param expCoreConfig core config
     * @param startPosition 开始位置 一开始默认为0
     * @param pageNo 页码 一开始默认为0
     */
    private static Observable<Boolean> getPageUserAnswerInfoList(final ProblemContext context, final ExpCoreConfig expCoreConfig,
                                                       final int startPosition, final int pageNo) {
        // The filter limits records to this session and the current user, and is encoded with
        // Uri.encode before it is passed to the service.
        String filter = Uri.encode("session_id eq " + expCoreConfig.getSessionId() + " and user_id eq " + UcManagerUtil.getUserId());
        return ExpDataLayerHelper.INSTANCE.getAnswerService()
                                          .getUserAnswerInfoList(filter, startPosition, PAGE_SIZE)
                                          .doOnNext(new Action1<PagerContainer<UserAnswerInfo>>() {
                                              @Override
                                              public void call(PagerContainer<UserAnswerInfo> userAnswerInfoPagerContainer) {
                                                  // Records are applied to the context as each page
                                                  // arrives, before the code decides whether another
                                                  // page is needed; a null container or an empty page
                                                  // changes nothing.
                                                  if (userAnswerInfoPagerContainer != null) {
                                                      List<UserAnswerInfo> userAnswerInfoList = userAnswerInfoPagerContainer.getItems();
                                                      if (userAnswerInfoList == null || userAnswerInfoList.isEmpty()) {
                                                          return;
                                                      }

                                                      for (UserAnswerInfo userAnswerInfo : userAnswerInfoList) {
                                                          updateUserAnswer(context, userAnswerInfo);
                                                      }
                                                  }
                                              }
                                          })
                                          .flatMap(new Func1<PagerContainer<UserAnswerInfo>, Observable<Boolean>>() {
                                              @Override
                                              public Observable<Boolean> call(PagerContainer<UserAnswerInfo> userAnswerInfoPagerContainer) {
                                                  // startPosition always equals pageNo * PAGE_SIZE, so
                                                  // this is the next page's offset. With a total of
                                                  // 250: page 0 gives 100 < 250 and page 1 gives 200 <
                                                  // 250, so both continue; page 2 gives 300, so the
                                                  // chain stops after three requests and emits a
                                                  // single true.
                                                  int offset = (pageNo + 1) * PAGE_SIZE;
                                                  if (userAnswerInfoPagerContainer != null
                                                      && userAnswerInfoPagerContainer.getTotal() > offset) {
                                                      return getPageUserAnswerInfoList(context, expCoreConfig, offset, pageNo + 1);
                                                  } else {
                                                      return Observable.just(true);
                                                  }
                                              }
                                          });
    }

    /**
     * Converts a paper answer record into the cached StartAnswerInfo; a null record leaves the
     * cache unchanged.
     */
    private static void updateUserPaperAnswer(UserPaperAnswer userPaperAnswer, int quizPosition) {
        if (userPaperAnswer != null) {
            StartAnswerInfo startAnswerInfo;
            // The value passed as the StartAnswerInfo start time is the record's end time, parsed
            // to a long by TimeUtils.formatLong.
            long formatStartTimeMS = TimeUtils.formatLong(userPaperAnswer.getEndTime());
            long answerTimeMS;

            //判断是否曾经计过时
            long rawAnswerTimeMS = userPaperAnswer.getAnswerTime();
            // Zero or negative values pass through unchanged so the paper can still be told apart
            // as never timed; positive values are seconds, so 90 becomes 90000 ms.
            if (rawAnswerTimeMS <= 0) {
                answerTimeMS = rawAnswerTimeMS;
            } else {
                answerTimeMS = 1000 * rawAnswerTimeMS;
            }
            startAnswerInfo = new StartAnswerInfo(formatStartTimeMS, answerTimeMS, quizPosition);
            // Both the raw record and the derived start info are cached together, replacing
            // whatever was held before.
            ExpCacheManager.getInstance().setUserPaperAnswer(userPaperAnswer);
            ExpCacheManager.getInstance().setStartAnswerInfo(startAnswerInfo);
        }
    }

    /**
     * Returns the index to open first: 0 for drag-rule response types, otherwise the first quiz
     * whose answer is absent or not done. With five quizzes where 0 to 2 are done and 3 has no
     * answer, it returns 3; if all five are done it returns 4, the last index.
     */
    public static int getFirstResponsePosition(ProblemContext context) {
        int position = 0;

        if (context.isDragRuleResponseType()) {
            position = 0;
        } else {
            for (; position < context.getQuizTotalCount(); position++) {
                Answer answer = context.getUserAnswer(position);
                if (answer == null || !answer.isDone()) {
                    break;
                }
            }

            // With a quiz count of 0 the loop never runs and this clamp yields -1.
            if (position >= context.getQuizTotalCount()) {
                position = context.getQuizTotalCount() - 1;
            }
        }

        return position;
    }

    /**
     * 更新用户答案
     *
     * @param context 试卷容器
     * @param answerInfo 用户答案
     */
    public static void updateUserAnswer(ProblemContext context, UserAnswerInfo answerInfo) {
        if (answerInfo != null) {
            // The server record carries a question id, which is mapped back to its index in the
            // loaded paper before the answer is applied.
            int qtiIndex = ExpPaperManager.findQuizIndexById(answerInfo.getQuestionId());
            updateUserAnswer(context, answerInfo, qtiIndex);
        }
    }

    public static void updateUserAnswer(ProblemContext context, UserAnswerInfo answerInfo, int qtiIndex) {
        if (answerInfo != null) {
            QuizPlayerType playerType = ExpResourceManager.getQuizPlayerType(context, qtiIndex);
            // UNKNOWN player types take the QTI path; any other type is ignored and its answer is
            // not restored.
            switch (playerType) {
                case UNKNOWN:
                case QTI:
                    updateQtiUserAnswer(context, qtiIndex, answerInfo);
                    break;
                case IC:
                    updateParticleUserAnswer(context, qtiIndex, answerInfo);
                    break;
            }
        }
    }

    private static void updateQtiUserAnswer(ProblemContext context, int position, UserAnswerInfo answerInfo) {

        if (answerInfo != null) {
            // Reuses the Answer already held at this position or creates one; the finished object
            // is written back with updateAnswerByIndex at the end.
            Answer answer = context.getUserAnswerIfNullCreate(position);
            // The sub-answers are rebuilt into one JSON string that serves both as the answer
            // content and as the source for the result calculation below.
            String userAnswer = ExpAnswerSubmitManager.restoreUserAnswerJson(answerInfo.getSubs());
            answer.setContent(userAnswer);
            ArrayList<UserAnswerAttachment> attachmentList = coverAttachments(answerInfo.getAttachments());
            // coverAttachments yields null for an empty list; a non-empty list stored here later
            // forces the result to 16.
            answer.putSerialExpand("attachments", attachmentList);

            Map answerMap = null;
            // 设置用户答案中间层结果
            if (!TextUtils.isEmpty(userAnswer)) {
                // Unparseable JSON is only printed; answerMap stays null, and the result falls
                // back to 0, or to 16 when attachments exist.
                try {
                    answerMap = ObjectMapperUtils.getMapperInstance().readValue(userAnswer, Map.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // 保存用户是否已经批改过
            updateUserAnswerIsCando(answer, answerInfo);
            // Must run after updateUserAnswerIsCando, since the result logic reads the isCando
            // flag from this same Answer.
            updateQtiUserAnswerResult(context, answer, answerMap, position);
            // Restored answers are marked as already submitted.
            answer.setSubmitState(AnswerSubmitState.SUCCESS_SUBMIT);
            answer.setCostSecond(answerInfo.getCostSeconds());
            context.updateAnswerByIndex(position, answer);
        }
    }

    /**
     * Derives one result per sub-question, plus an overall result for the quiz at qtiIndex, from
     * the parsed answer map. Each Map-valued entry is one sub-question, taken in the map's
     * iteration order and matched to sub-answer slots by position. Non-Map entries are skipped
     * without advancing subIndex, but they still count in answerMap.size() for the totals.
     */
    public static void updateQtiUserAnswerResult(ProblemContext problemContext, Answer answer, Map answerMap, int qtiIndex) {
        if (answer != null) {


            int rightCount = 0;
            int doneCount = 0;

            int resultState = 0;

            // A null or empty map leaves resultState at 0, unless attachments below raise it to
            // 16.
            if (answerMap != null && !answerMap.isEmpty()) {


                int subIndex = 0;
                for (Object key : answerMap.keySet()) {
                    Object value = answerMap.get(key);
                    if (value == null || !(value instanceof Map)) {
                        continue;
                    }

                    int subState = 0;

                    Answer subAnswer = answer.getSubAnswer(subIndex);
                    // Missing sub-answers are created so that every counted sub-question can
                    // receive a result, with the sub-question's type when it exists.
                    if (subAnswer == null) {
                        ExpLog.d(TAG, "subUserAnswer is null.");
                        Quiz quiz = problemContext.getQuiz(qtiIndex);
                        if (quiz != null) {
                            Quiz subQuiz = quiz.getSubQuestion(subIndex);
                            if (subQuiz != null) {
                                subAnswer = new Answer(subQuiz.getQuizType());
                            }
                        }
                        if (subAnswer == null) {
                            subAnswer = new Answer(new UnknownQuizType());
                        }
                        answer.addSubAnswer(subIndex, subAnswer);
                    }

                    if (value != null) {
                        Map m = (Map) value;
                        Object stateObj = m.get("state");
                        // A sub-question whose state is the string PASSED counts as both right and
                        // done, with result 1.
                        if (stateObj != null && stateObj instanceof String && "PASSED".equals(stateObj)) {
                            // 回答正确
                            rightCount++;
                            doneCount++;
                            subState = 1;
                        } else {
                            Object valueObjs = m.get("value");
                            if (valueObjs != null && valueObjs instanceof ArrayList) {
                                ArrayList valueArray = (ArrayList) valueObjs;
                                // Only the first usable item decides. Null items and blank or
                                // whitespace-only strings are skipped, and the first other item
                                // marks the sub-question done with 16 before the loop breaks; a
                                // list made only of blanks leaves it at 0.
                                for (final Object object : valueArray) {
                                    // 非空的必须
                                    if (object != null) {
                                        if (object instanceof String) {
                                            String objStr = (String) object;
                                            objStr = objStr.trim();
                                            if (TextUtils.isEmpty(objStr)) {
                                                continue;
                                            }
                                        }
                                        doneCount++;
                                        // 设置为已完成
                                        subState = 16;
                                        // For problem type 3 the done state is re-graded from the
                                        // sub-question's type info: non-objective becomes 1 and
                                        // counts as right, objective becomes 2.
                                        if (problemContext.getProblemType() == 3) {
                                            Quiz quiz = problemContext.getQuiz(qtiIndex);
                                            QuestionTypeInfo questionTypeInfo = null;
                                            if (quiz != null) {
                                                Quiz subQuiz = quiz.getSubQuestion(subIndex);
                                                questionTypeInfo = (QuestionTypeInfo) subQuiz.getSerialExpand("EXPAND_QT_INFO");
                                            }
                                            subState = formatQtiAnalyseAnswerResult(questionTypeInfo, subState);
                                            if (subState == 1) {
                                                rightCount++;
                                            }
                                        }
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    // 是否批注过
                    Quiz quiz = problemContext.getQuiz(qtiIndex);
                    if (quiz != null) {
                        quiz.getSubQuestion(subIndex);
                    }
                    // Marking support is checked on the parent quiz, and the isCando flag comes
                    // from the parent Answer, so the same flag applies to every sub-question of
                    // this quiz.
                    if (ExpBizUtil.supportCandoMark(quiz)) {
                        Boolean isCando = isCando(answer);
                        if (isCando != null) {
                            // An unanswered sub-question that has been marked still counts as
                            // done.
                            if (subState == 0) {
                                // 没答案 : 判断是否已经批改
                                doneCount++;
                            }
                            // true forces the sub-question to right, adding to rightCount only if
                            // it was not already counted; false forces 2 and takes back any right
                            // count it had.
                            if (isCando) {
                                if (subState != 1) {
                                    // 已批改
                                    subState = 1;
                                    rightCount++;
                                }

                            } else {
                                if (subState == 1) {
                                    rightCount--;
                                }
                                // 已释疑
                                subState = 2;
                            }
                        }
                    }
                    // The result goes to the existing or newly created sub-answer in this slot.
                    subAnswer.setResult(subState);
                    subIndex++;
                }

                // Checks run in order: all right gives 1, none done gives 0, otherwise 16 if every
                // entry was done, else 17. For three sub-questions where one is PASSED, one has
                // value [" ", "A"] and one has value [], rightCount is 1 and doneCount is 2, so
                // the result is 17.
                if (rightCount == answerMap.size()) {
                    // 全对
                    resultState = 1;
                } else if (doneCount <= 0) {
                    // 全部未做
                    resultState = 0;
                } else {
                    // 全部完成为已完成, 否则为部分完成
                    if (doneCount == answerMap.size()) {
                        resultState = 16;
                    } else {
                        resultState = 17;
                    }
                    // For problem type 3 an overall 16 is re-graded from the whole quiz's type
                    // info; a 17 is left as it is.
                    if (problemContext.getProblemType() == 3) {
                        Quiz quiz = problemContext.getQuiz(qtiIndex);
                        QuestionTypeInfo questionTypeInfo = null;
                        if (quiz != null) {
                            questionTypeInfo = (QuestionTypeInfo) quiz.getSerialExpand("EXPAND_QT_INFO");
                        }
                        resultState = formatQtiAnalyseAnswerResult(questionTypeInfo, resultState);
                    }
                }

            }
            // Any attachment replaces the computed value with 16, even a result of 1 or 2.
            List<UserAnswerAttachment> attachmentList = getUserAnswerAttachmentList(answer);
            if (attachmentList != null && !attachmentList.isEmpty()) {
                resultState = 16;
            }
            answer.setResult(resultState);

        }

    }

    /**
     * IC answers use only the first sub: its JSON answer becomes the content, and the isCando flag
     * decides the result.
     */
    private static void updateParticleUserAnswer(ProblemContext context, int position, UserAnswerInfo answerInfo) {
        if (answerInfo != null) {
            List<UserAnswerInfo.Sub> subList = answerInfo.getSubs();
            if (subList != null && !subList.isEmpty()) {
                UserAnswerInfo.Sub sub = subList.get(0);
                if (sub != null) {
                    Map answerMap = null;
                    try {
                        // A parse failure is only printed and leaves answerMap null.
                        answerMap = ObjectMapperUtils.getMapperInstance().readValue(sub.getAnswer(), Map.class);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Answer answer = context.getUserAnswerIfNullCreate(position);
                    // 保存用户是否已经批改过
                    updateUserAnswerIsCando(answer, answerInfo);
                    answer.setContent(sub.getAnswer());
                    // The value set here is replaced by updateUserAnswerResult on the next line,
                    // which yields 16, or 1 or 2 when a marking flag exists.
                    answer.setResult(formatParticleUserAnswerResult(answerMap));
                    updateUserAnswerResult(answer);
                    answer.setSubmitState(AnswerSubmitState.SUCCESS_SUBMIT);
                    context.updateAnswerByIndex(position, answer);
                }
            }
        }
    }

    /**
     * Copies the marking flag of the first sub into the Answer, or null when there are no subs, so
     * the result methods can read it back later.
     */
    private static void updateUserAnswerIsCando(@NonNull Answer answer, @NonNull UserAnswerInfo answerInfo) {
        List<UserAnswerInfo.Sub> subList = answerInfo.getSubs();
        Boolean isCando = null;
        if (subList != null && !subList.isEmpty()) {
            UserAnswerInfo.Sub sub = subList.get(0);
            // (已释疑:false  已批改:true)
            isCando = sub.isMarkCando();
        }
        answer.putSerialExpand("isCando", isCando);
    }


    /**
     * Only a 16 state is converted, and only when type info exists: non-objective questions become
     * 1, objective ones 2. For example, objective info with 16 gives 2, while any info with 17
     * stays 17.
     */
    private static int formatQtiAnalyseAnswerResult(QuestionTypeInfo questionTypeInfo, int analyseAnswerResultState) {

        if (questionTypeInfo == null) {
            return analyseAnswerResultState;
        }

        if (analyseAnswerResultState != 16) {
            // 不是已完成
            return analyseAnswerResultState;
        }
        if (!questionTypeInfo.isObjective()) {
            // 非客观题全部改为正确
            return 1;
        } else {
            // 全部错误
            return 2;
        }
    }

    /**
     * Returns 0 for anything that is not a Map or whose answerState is NO_ANSWER; any other map,
     * including one without an answerState key, returns 16.
     */
    public static int formatParticleUserAnswerResult(Object answerContent) {
        if (answerContent == null || !(answerContent instanceof Map)) {
            return 0;
        }
        Map content = (Map) answerContent;
        Object answerState = content.get("answerState");
        boolean answerNotYet = "NO_ANSWER".equals(answerState);
        return answerNotYet ? 0 : 16;
    }

    /**
     * Maps the stored tri-state isCando flag to a result: null gives 16, true gives 1, false gives
     * 2.
     */
    public static void updateUserAnswerResult(@NonNull Answer answer) {
        int result = 16;

        Boolean isCando = isCando(answer);
        if (isCando == null) {
            result = 16;
        } else {
            if (isCando) {
                result = 1;
            } else {
                result = 2;
            }
        }
        answer.setResult(result);
    }

    /**
     * Copies the id, url and type of each server attachment; null or empty input yields null
     * rather than an empty list.
     */
    private static ArrayList<UserAnswerAttachment> coverAttachments(List<UserAnswerInfo.Attachment> attachments) {
        ArrayList<UserAnswerAttachment> attachmentList = null;
        if (attachments != null && !attachments.isEmpty()) {
            attachmentList = new ArrayList<>(attachments.size());
            for (UserAnswerInfo.Attachment attachment : attachments) {
                UserAnswerAttachment userAnswerAttachment = new UserAnswerAttachment(attachment.getId(), attachment.getUrl(), attachment.getType());
                attachmentList.add(userAnswerAttachment);
            }
        }
        return attachmentList;
    }

    public static ArrayList<UserAnswerAttachment> getUserAnswerAttachmentList(Answer answer) {
        if (answer == null) {
            return null;
        }

        Serializable attachmentList = answer.getSerialExpand("attachments");
        // Anything stored under this key that is not an ArrayList is treated as having no
        // attachments.
        return (attachmentList instanceof ArrayList ? (ArrayList<UserAnswerAttachment>) attachmentList : null);
    }

    /**
     * Tri-state read of the marking flag: null when the answer is null, or when the key is absent
     * or holds a non-Boolean value.
     */
    public static Boolean isCando(Answer answer) {
        if (answer == null) {
            return null;
        }

        Serializable isCandoObj = answer.getSerialExpand("isCando");
        return isCandoObj instanceof Boolean ? (Boolean) isCandoObj : null;
    }

    /**
     * Updates one quiz's marking flag and its result at once: true sets 1, false sets 2. Passing
     * null stores null but leaves the current result unchanged.
     */
    public static void updateUserAnswerCando(ProblemContext problemContext, int qtiIndex, Boolean isCando) {
        Answer answer = problemContext.getUserAnswerIfNullCreate(qtiIndex);
        answer.putSerialExpand("isCando", isCando);

        if (isCando != null) {
            if (isCando) {
                answer.setResult(1);
            } else {
                answer.setResult(2);
            }
        }

        problemContext.updateAnswerByIndex(qtiIndex, answer);
    }

}
