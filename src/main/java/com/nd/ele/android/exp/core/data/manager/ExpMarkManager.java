/*
 * Fetches the marking records for the current session and user one page at a time and copies each
 * record's status, score, comments and per-sub results into the matching answers of a
 * ProblemContext. getUserQuestionMarkList starts at offset 0. Each page is applied in doOnNext,
 * then flatMap either requests the next page recursively or emits true once the total is covered.
 * updateUserQuestionMark finds the quiz by question id through ExpPaperManager and creates any
 * missing sub-answers before writing their results.
 */
package com.nd.ele.android.exp.core.data.manager;

import android.net.Uri;

import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.utils.ExpCoreUtil;
import com.nd.ele.android.exp.data.model.PagerContainer;
import com.nd.ele.android.exp.data.model.UserQuestionMark;
import com.nd.ele.android.exp.data.util.UcManagerUtil;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.UnknownQuizType;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class ExpMarkManager {

    /**
     * Used both as the request limit and as the step between page offsets.
     */
    private static final int PAGE_SIZE = 100;

    public ExpMarkManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static Observable<Boolean> getUserQuestionMarkList(final ProblemContext problemContext, final ExpCoreConfig expCoreConfig) {
        return getPageUserQuestionMarkList(problemContext, expCoreConfig, 0, 0);
    }

    /**
     * expCoreConfig is dereferenced for the session id, so it must not be null. The filter
     * combines the session and the current user id and is URI-encoded.
     */
    private static Observable<Boolean> getPageUserQuestionMarkList(final ProblemContext problemContext, final ExpCoreConfig expCoreConfig,
                                                                   final int pageStart, final int pageNo) {
        //分页获取用户题目批改记录
        String filter = Uri.encode("session_id eq " + expCoreConfig.getSessionId() +
                " and user_id eq " + UcManagerUtil.getUserId());
        // doOnNext runs before flatMap, so a page's records are already in the context when the
        // next page is requested.
        return ExpDataLayerHelper.INSTANCE.getMarkService().getUserQuestionMarkSearch(filter,
                pageStart, PAGE_SIZE)
                .doOnNext(new Action1<PagerContainer<UserQuestionMark>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void call(PagerContainer<UserQuestionMark> userQuestionMarkPagerContainer) {
                        // An empty or null page changes nothing, but flatMap still checks the
                        // total to decide whether to continue.
                        if (userQuestionMarkPagerContainer == null) {
                            return;
                        }

                        List<UserQuestionMark> userQuestionMarkList = userQuestionMarkPagerContainer.getItems();
                        if (userQuestionMarkList == null || userQuestionMarkList.isEmpty()) {
                            return;
                        }

                        for (UserQuestionMark userQuestionMark : userQuestionMarkList) {
                            updateUserQuestionMark(problemContext, userQuestionMark);
                        }
                    }
                })
                .flatMap(new Func1<PagerContainer<UserQuestionMark>, Observable<Boolean>>() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public Observable<Boolean> call(PagerContainer<UserQuestionMark> userQuestionMarkPagerContainer) {
                        // pageStart and pageNo advance together. Example with total 250: page 0
                        // leads to offset 100 (page 1), then offset 200 (page 2). There
                        // startPosition is 300, which is at least 250, so the chain emits a single
                        // true.
                        int startPosition = (pageNo + 1) * PAGE_SIZE;
                        if (userQuestionMarkPagerContainer == null || userQuestionMarkPagerContainer.getTotal() <= startPosition) {
                            return Observable.just(true);
                        } else {
                            return getPageUserQuestionMarkList(problemContext, expCoreConfig, startPosition, pageNo + 1);
                        }
                    }
                });
    }

    public static void updateUserQuestionMark(ProblemContext problemContext, UserQuestionMark userQuestionMark) {
        if (userQuestionMark != null) {
            int quizPosition = ExpPaperManager.findQuizIndexById(userQuestionMark.getQuestionId());
            // Records whose quiz has no user answer are ignored.
            Answer answer = problemContext.getUserAnswer(quizPosition);
            if (answer != null) {
                // The service status is translated into the answer result code that
                // ExpExplainManager later reads for colour and "not correct" text.
                answer.setResult(ExpCodeTableManager.transformAnswerResult(userQuestionMark.getStatus()));
                answer.setScore(userQuestionMark.getScore());
                answer.putSerialExpand("comments", userQuestionMark.getComments());
                List<UserQuestionMark.Sub> subList = userQuestionMark.getSubs();
                if (subList != null) {
                    // Sorted first because list position i is used directly as the sub-answer and
                    // sub-question index.
                    ExpCoreUtil.sortMarks(subList);

                    UserQuestionMark.Sub userQuestionMarkSub;
                    for (int i = 0; i < subList.size(); i++) {
                        userQuestionMarkSub = subList.get(i);
                        // A null entry is skipped, but i still advances, so later subs keep their
                        // positions.
                        if (userQuestionMarkSub == null) {
                            continue;
                        }

                        // A missing sub-answer is created with the sub-question's quiz type, or
                        // with UnknownQuizType when that is not available, and stored at index i
                        // before its result and score are set.
                        Answer subAnswer = answer.getSubAnswer(i);
                        if (subAnswer == null) {
                            Quiz quiz = problemContext.getQuiz(quizPosition);
                            if (quiz != null) {
                                Quiz subQuestion = quiz.getSubQuestion(i);
                                if (subQuestion != null) {
                                    subAnswer = new Answer(subQuestion.getQuizType());
                                }
                            }

                            if (subAnswer == null) {
                                subAnswer = new Answer(new UnknownQuizType());
                            }

                            answer.addSubAnswer(i, subAnswer);
                        }

                        subAnswer.setResult(ExpCodeTableManager.transformAnswerResult(userQuestionMarkSub.getStatus()));
                        subAnswer.setScore(userQuestionMarkSub.getScore());
                    }
                }
            }
        }
    }
}
