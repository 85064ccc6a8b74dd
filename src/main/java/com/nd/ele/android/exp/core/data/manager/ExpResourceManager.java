/*
 * Fetches question data from the resource service for quiz ids taken from ExpPaperManager, turns
 * each Question into a Quiz, and stores it in the ProblemContext at the index ExpPaperManager
 * gives for its id. Wrong-question info for the current user is fetched separately and written per
 * quiz index into ExpCacheManager. Stored quizzes carry their type info and sub types as serial
 * expands, which getQuizPlayerType and getInteractionQuizTitle read back by position. The fetch
 * methods emit a Boolean as a completion signal, while the data itself reaches callers through the
 * context and the cache.
 */
package com.nd.ele.android.exp.core.data.manager;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.nd.ele.android.exp.core.common.utils.NumberUtil;
import com.nd.ele.android.exp.core.data.inject.ExpDataLayerHelper;
import com.nd.ele.android.exp.core.player.quiz.adapter.base.QuizPlayerType;
import com.nd.ele.android.exp.core.utils.ExpCoreUtil;
import com.nd.ele.android.exp.data.model.CourseWareObject;
import com.nd.ele.android.exp.data.model.Question;
import com.nd.ele.android.exp.data.model.QuestionTypeInfo;
import com.nd.ele.android.exp.data.model.SubQuestionType;
import com.nd.ele.android.exp.data.model.wq.WrongQuestion;
import com.nd.ele.android.exp.data.model.wq.WrongQuestionInfo;
import com.nd.ele.android.exp.data.util.UcManagerUtil;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.model.quiz.UnknownQuizType;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.io.IOException;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * 拉取试题信息
 */
public class ExpResourceManager
{
    public static final String TAG       = "ExpResourceManager";

    /** 每页拉取的试题数量 */
    public static final int    QUIZ_PAGE_SIZE  = 20;

    public ExpResourceManager()
    {
    }

    /**
     * Starts the paged chain at offset 0 and page 0, so the Observable emits true only after every
     * page has been fetched and stored, one request after another.
     */
    public static Observable<Boolean> getResponseAllQuizzes(final ProblemContext context)
    {
        return getResponseQuizzes(context, 0, 0, QUIZ_PAGE_SIZE, true);
    }

    /**
     * 获取错题信息
     *
     * @return Observable<Boolean>
     */
    public static Observable<Boolean> getWrongQuestions(final ProblemContext context)
    {
        // Ids for every index from 0 up to the total count go into a single request, not paged.
        final List<String> quizIds = ExpPaperManager.getQuizIds(0, context.getQuizTotalCount());
        return ExpDataLayerHelper.INSTANCE
                .getWqGatewayService()
                .getWrongQuestionInfo(UcManagerUtil.getUserIdLong(), quizIds)
                .doOnNext(new Action1<List<WrongQuestionInfo>>()
                {
                    @Override
                    public void call(List<WrongQuestionInfo> wrongQuestionInfos)
                    {
                        for (int i = 0; i < context.getQuizTotalCount(); i++)
                        {
                            String questionId = ExpPaperManager.findQuizIdByIndex(i);
                            // Each slot is cleared before matching, so a quiz missing from this
                            // response ends with null rather than info from an earlier call, even
                            // when the response is null or empty.
                            ExpCacheManager.getInstance()
                                           .putWrongQuestionInfo(i, null);
                            if (wrongQuestionInfos == null || wrongQuestionInfos.isEmpty())
                            {
                                continue;
                            }

                            for (WrongQuestionInfo wrongQuestionInfo : wrongQuestionInfos)
                            {
                                WrongQuestion wrongQuestion = wrongQuestionInfo.getWrongQuestion();
                                // Info without a WrongQuestion is skipped, and the break keeps
                                // only the first match if the same question is listed twice.
                                if (wrongQuestion != null && questionId.equals(wrongQuestion.getQuestionId()))
                                {
                                    ExpCacheManager.getInstance()
                                                   .putWrongQuestionInfo(i, wrongQuestionInfo);
                                    break;
                                }
                            }
                        }
                    }
                })
                .flatMap(new Func1<List<WrongQuestionInfo>, Observable<Boolean>>()
                {
                    @Override
                    public Observable<Boolean> call(List<WrongQuestionInfo> wrongQuestionInfos)
                    {
                        // The list has already been cached in doOnNext, so only a completion flag
                        // is emitted.
                        return Observable.just(true);
                    }
                });
    }

    /**
     * Here page is the start offset handed to ExpPaperManager.getQuizIds, while pageNo counts
     * pages, and each step requests offset (pageNo + 1) * pageSize. With a page size of 20 the
     * offsets run 0, 20, 40 and so on, until getQuizIds returns null or an empty list, which emits
     * true. With getAllQuiz false only one page is fetched, and the result tells whether it held
     * any question.
     */
    private static Observable<Boolean> getResponseQuizzes(final ProblemContext context,
                                                        final int page,
                                                        final int pageNo,
                                                        final int pageSize,
                                                        final boolean getAllQuiz)
    {
        List<String> quizIds = ExpPaperManager.getQuizIds(page, pageSize);
        if (quizIds == null || quizIds.isEmpty())
        {
            return Observable.just(true);
        }

        // doOnNext stores a page in the context before flatMap subscribes to the next page, so
        // pages load strictly in sequence.
        return getQuestionList(context, quizIds)
                .doOnNext(new Action1<List<Question>>()
                {
                    @Override
                    public void call(List<Question> questions)
                    {
                        if (questions != null)
                        {
                            for (Question question : questions)
                            {
                                updateQuestion(context, question);
                            }
                        }
                    }
                })
                .flatMap(new Func1<List<Question>, Observable<Boolean>>()
                {
                    @Override
                    public Observable<Boolean> call(List<Question> questions)
                    {
                        return getAllQuiz ? getResponseQuizzes(context, (pageNo + 1) * pageSize, pageNo + 1, pageSize,
                                true) : Observable.just(questions != null && !questions.isEmpty());
                    }
                });
    }

    /**
     * Problem types 3, 16, 17 and 18 fetch through getQuestionActionList, and every other type
     * through getQuestionStemList, with the same ids.
     */
    private static Observable<List<Question>> getQuestionList(ProblemContext context, List<String> quizIds)
    {
        return context.getProblemType() == 3 ||
                context.getProblemType() == 17 ||
                context.getProblemType() == 16 ||
                context.getProblemType() == 18
                ? ExpDataLayerHelper.INSTANCE
                .getResourceService()
                .getQuestionActionList(quizIds) : ExpDataLayerHelper.INSTANCE.getResourceService().getQuestionStemList(quizIds);
    }

    /**
     * 获取未答试题的试题数据
     */
    public static Observable<Boolean> getResponseUnreadyQuizzes(final ProblemContext context, final int quizPosition)
    {
        // The window starts two positions before the requested one, so position 10 looks up from 8
        // with at most QUIZ_PAGE_SIZE ids. A position below 2 passes a negative start on
        // unchanged.
        final List<String> quizIds = ExpPaperManager.getIdsByUnreadyQuiz(context, quizPosition - 2, QUIZ_PAGE_SIZE);
        if (quizIds == null || quizIds.isEmpty())
        {
            return Observable.just(true);
        }
        return ExpDataLayerHelper.INSTANCE
                .getResourceService().getQuestionStemList(quizIds)
                .doOnNext(new Action1<List<Question>>()
                {
                    @Override
                    public void call(List<Question> questions)
                    {
                        if (questions != null)
                        {
                            for (Question question : questions)
                            {
                                updateQuestion(context, question);
                            }
                        }
                    }
                })
                .map(new Func1<List<Question>, Boolean>()
                {
                    @Override
                    public Boolean call(List<Question> questions)
                    {
                        return true;
                    }
                });
    }

    /**
     * Writes the converted quiz into the context at the index found for the question id, replacing
     * what was there. Only for problem type 3 is the show-result flag set, true just when the
     * user's answer at that index is done.
     */
    @SuppressWarnings("unchecked")
    public static void updateQuestion(ProblemContext context, Question question)
    {
        if (question == null)
        {
            return;
        }

        Quiz quiz = transformQuestionToQuiz(question);
        if (quiz != null)
        {
            // 此处设置 Quiz 是否显示其结果
            int quizIndex = ExpPaperManager.findQuizIndexById(question.getId());
            if (context.getProblemType() == 3)
            {
                Answer userAnswer = context.getUserAnswer(quizIndex);
                quiz.setShowResult(userAnswer != null && userAnswer.isDone());
            }
            context.updateQuizByIndex(quizIndex, quiz);
        }
    }

    /**
     * Content is serialized to JSON; if that fails, the trace is printed and the quiz is still
     * returned with null content. Type info and paper question type go under EXPAND_QT_INFO and
     * EXPAND_PAPER_QUESTION_TYPE for lookup by position. Sub types are ordered by
     * ExpCoreUtil.sortSubTypes, then each becomes an id-less sub quiz holding its own type info
     * and the SubQuestionType, added in that order.
     */
    @SuppressWarnings("unchecked")
    public static Quiz transformQuestionToQuiz(Question question)
    {
        if (question == null)
        {
            return null;
        }
        String json = null;
        try
        {
            json = ObjectMapperUtils.getMapperInstance().writeValueAsString(question.getContent());
        }
        catch (JsonProcessingException e)
        {
            ThrowableExtension.printStackTrace(e);
        }

        Quiz quiz = new Quiz(question.getId(), new UnknownQuizType());
        quiz.setContent(json);
        quiz.putSerialExpand("EXPAND_QT_INFO", question.getQtInfo());
        quiz.putSerialExpand("EXPAND_PAPER_QUESTION_TYPE", question.getPaperQuestionType());
        List<SubQuestionType> subQuestionTypes = question.getSubTypes();
        if (subQuestionTypes != null && !subQuestionTypes.isEmpty())
        {
            ExpCoreUtil.sortSubTypes(subQuestionTypes);
            for (SubQuestionType subQuestionType : subQuestionTypes)
            {
                Quiz subQuiz = new Quiz(new UnknownQuizType());
                subQuiz.putSerialExpand("EXPAND_QT_INFO", subQuestionType.getQtInfo());
                subQuiz.putSerialExpand("EXPAND_SUB_TYPE", subQuestionType);
                quiz.addSubQuiz(subQuiz);
            }
        }
        return quiz;
    }

    /**
     * Reads the player mode from the type info stored under EXPAND_QT_INFO: "qti" gives QTI, "ic"
     * gives IC, and any other mode, a missing quiz or missing type info gives UNKNOWN.
     */
    public static QuizPlayerType getQuizPlayerType(ProblemContext problemContext, int quizPosition)
    {
        Quiz quiz = problemContext.getQuiz(quizPosition);
        if (quiz == null)
        {
            return QuizPlayerType.UNKNOWN;
        }
        else
        {
            QuestionTypeInfo questionTypeInfo = (QuestionTypeInfo) quiz.getSerialExpand("EXPAND_QT_INFO");
            if (questionTypeInfo != null)
            {
                String playerMode = questionTypeInfo.getPlayerMode();
                switch (playerMode)
                {
                    case "qti": // 对应[Quiz]
                        return QuizPlayerType.QTI;
                    case "ic":   // 对应[InteractionQuiz]
                        return QuizPlayerType.IC;
                    default:
                        return QuizPlayerType.UNKNOWN;
                }
            }
            else
            {
                return QuizPlayerType.UNKNOWN;
            }
        }
    }

    /**
     * Joins up to three parts: the type name in parentheses, the title parsed from the quiz
     * content as a CourseWareObject, and the score in parentheses, e.g. name Choice and title Q
     * give "(Choice) Q" followed by the score part. Each missing part is left out, and content
     * that fails to parse is logged and drops only the title.
     */
    public static String getInteractionQuizTitle(ProblemContext context, int position)
    {
        Quiz quiz = context.getQuiz(position);
        StringBuilder contentSb = new StringBuilder();
        if (quiz != null)
        {
            QuestionTypeInfo questionTypeInfo = (QuestionTypeInfo) quiz.getSerialExpand("EXPAND_QT_INFO");
            if (questionTypeInfo != null)
            {
                contentSb.append("(" + questionTypeInfo.getName() + ") ");
            }
            try
            {
                CourseWareObject courseWareObject =
                        ObjectMapperUtils.getMapperInstance().readValue(quiz.getContent(), CourseWareObject.class);
                if (courseWareObject != null && courseWareObject.getTitle() != null)
                {
                    contentSb.append(courseWareObject.getTitle());
                }
            }
            catch (IOException e)
            {
                ThrowableExtension.printStackTrace(e);
            }
        }

        // Scores come from the paper, not the quiz, so a score is appended even when no quiz is
        // stored here; only the first entry is formatted, via decimalFormatScore(score, 1) into
        // the score-unit string.
        List<Float> scores = ExpPaperManager.findScoresByIndex(position);
        if (scores != null && !scores.isEmpty())
        {
            String scoreStr = AppContextUtil.getString(com.nd.app.factory.gdzyxxtd.R.string.ele_exp_core_score_unit, NumberUtil.decimalFormatScore(scores.get(0), 1));
            if (scoreStr != null)
            {
                contentSb.append(" (" + scoreStr + ")");
            }
        }

        return contentSb.toString();
    }
}
