/*
 * Static helpers that read and fill a shared singleton cache (ExpCacheManager), which maps
 * sequential quiz positions to PaperQuestion objects and holds answer-card groupings.
 * initQuizIdAndAnswerCardInfo must run first: it numbers every question across all paper parts and
 * stores them with one answer card per part. The lookup methods then convert between position, id,
 * scores and wrong-question info by reading that same map, and getIdsByUnreadyQuiz picks ids in a
 * window around the current position. initErrorAnalysePaper and initAnswerPaper filter the cached
 * cards by the user's answers, and getQuizScoreJson builds per-response score labels, with
 * optional scoring-rule text, as JSON.
 */
package com.nd.ele.android.exp.core.data.manager;

import android.text.TextUtils;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.core.common.utils.NumberUtil;
import com.nd.ele.android.exp.core.extra.card.AnswerCardInfo;
import com.nd.ele.android.exp.core.utils.ExpBizUtil;
import com.nd.ele.android.exp.data.model.Paper;
import com.nd.ele.android.exp.data.model.PaperQuestion;
import com.nd.ele.android.exp.data.model.ScoreRule;
import com.nd.ele.android.exp.data.model.SubQuestionType;
import com.nd.ele.android.exp.data.model.wq.WrongQuestionInfo;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpPaperManager {

    /**
     * Log tag used by the debug line in getQuizScoreJson.
     */
    public static final String TAG = "ExpPaperManager";

    public ExpPaperManager() {
        // Boolean.FALSE unboxes to false, so the print never runs; the branch only makes the
        // constructor reference the Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * find WqInfo by a problem index
     *
     * @param problemIndex - problem index
     *
     * @return Wq info
     */
    public static WrongQuestionInfo findWqInfoByIndex(int problemIndex) {
        HashMap<Integer, WrongQuestionInfo> wrongInfoMap = ExpCacheManager.getInstance().getWrongQuestionInfo();
        // The wrong-question map is keyed by the index the problem context returns for this
        // position, not by the position itself.
        int position = ExpCacheManager.getInstance().getProblemContext().getQuizIndexByPosition(problemIndex);
        if (wrongInfoMap != null) {
            return wrongInfoMap.get(position);
        }
        return null;
    }

    /**
     * find problem index by a problem quizId
     *
     * @param quizId - problem quizId
     *
     * @return problem index
     */
    public static int findQuizIndexById(String quizId) {
        // Both null and empty ids return -1 without touching the cache.
        if (TextUtils.isEmpty(quizId)) {
            return -1;
        }
        HashMap<Integer, PaperQuestion> quizIdMap = ExpCacheManager.getInstance().getPaperQuestionMap();
        if (quizIdMap == null || quizIdMap.isEmpty()) {
            return -1;
        }
        // Linear scan over the whole map; with duplicate ids, the first entry met in the map's
        // iteration order is returned.
        for (Map.Entry<Integer, PaperQuestion> entry : quizIdMap.entrySet()) {
            PaperQuestion paperQuestion = entry.getValue();
            if (paperQuestion != null && quizId.equals(paperQuestion.getId())) {
                return entry.getKey();
            }
        }
        return -1;
    }

    /**
     * find quizId by a problem index
     *
     * @param problemIndex - problem index
     *
     * @return problem quizId
     */
    public static String findQuizIdByIndex(int problemIndex) {
        HashMap<Integer, PaperQuestion> quizIdMap = ExpCacheManager.getInstance().getPaperQuestionMap();
        String quizId = null;
        // The size check assumes keys run 0..size-1, as initQuizIdAndAnswerCardInfo assigns them:
        // with 5 entries, index 5 returns null, while a position that has no entry returns an
        // empty string.
        if (quizIdMap != null && problemIndex < quizIdMap.size()) {
            PaperQuestion paperQuestion = quizIdMap.get(problemIndex);
            quizId = paperQuestion == null ? "" : paperQuestion.getId();
        }
        return quizId;
    }

    /**
     * 根据题目的QuizId 获取List<题目>中定位的位置
     *
     * @param locationQuestionId  题目的QuizId
     * @return List<题目>中定位的位置
     */
    public static int findLocationPosition(String locationQuestionId) {
        int locationPosition = findQuizIndexById(locationQuestionId);
        // An unknown or empty id falls back to position 0, the first question, instead of -1.
        return locationPosition < 0 ? 0 : locationPosition;
    }

    /**
     * find PaperQuestion by a problem index
     *
     * @param problemIndex - problem index
     *
     * @return PaperQuestion
     */
    public static PaperQuestion findPaperQuestionByIndex(int problemIndex) {
        HashMap<Integer, PaperQuestion> quizIdMap = ExpCacheManager.getInstance().getPaperQuestionMap();
        PaperQuestion quizId = null;
        if (quizIdMap != null) {
            // Same size-based bound as findQuizIdByIndex; a missing map or an out-of-range index
            // gives null.
            if (problemIndex < quizIdMap.size()) {
                quizId = quizIdMap.get(problemIndex);
            }
        }
        return quizId;
    }

    /**
     * find scores List<Float> by a problem index
     *
     * @param problemIndex - problem index
     *
     * @return float list
     */
    public static List<Float> findScoresByIndex(int problemIndex) {
        HashMap<Integer, PaperQuestion> quizIdMap = ExpCacheManager.getInstance().getPaperQuestionMap();
        List<Float> quizId = null;
        if (quizIdMap != null) {
            if (problemIndex < quizIdMap.size()) {
                PaperQuestion question = quizIdMap.get(problemIndex);
                if (question != null) {
                    // Element i of this list is treated by getQuizScoreJson as the score of
                    // sub-question i of the quiz at this position.
                    quizId = question.getScores();
                }
            }
        }
        return quizId;
    }

    /**
     * 初始化 QuizIdArray & AnswerCard
     */
    public static void initQuizIdAndAnswerCardInfo(ProblemContext context, List<Paper.Part> parts) {
        // A null part list leaves both the cache and the context's total count untouched.
        if (parts != null) {
            // The counter runs across parts, so indexes are global: a part with 3 questions gets
            // 0, 1, 2, and the next part with 2 questions gets 3, 4.
            int questionCount = 0;
            for (Paper.Part part : parts) {
                // A part whose question list is null produces no card; an empty list still adds a
                // card with no indexes.
                List<PaperQuestion> paperQuestions = part.getPaperQuestions();
                if (paperQuestions != null) {
                    AnswerCardInfo answerCardInfo = new AnswerCardInfo();
                    answerCardInfo.setTitle(part.getTitle());
                    for (PaperQuestion paperQuestion : paperQuestions) {
                        // Null questions are skipped and use up no index, which keeps map keys
                        // contiguous.
                        if (paperQuestion != null) {
                            answerCardInfo.addQuizIndexes(questionCount);
                            ExpCacheManager.getInstance().putQuizId(questionCount, paperQuestion);
                            questionCount++;
                        }
                    }
                    ExpCacheManager.getInstance().addAnswerCardInfo(answerCardInfo);
                }
            }
            // The total comes from the cache map's size after all puts, not from the local
            // counter.
            context.setTotalQuizCount(ExpCacheManager.getInstance().getQuizIdMapSize());
        }
    }

    /**
     * GET QuizIdS
     *
     * @param start - start
     * @param num   - num
     *
     * @return String list
     */
    public static List<String> getQuizIds(int start, int num) {
        HashMap<Integer, PaperQuestion> quizIdMap = ExpCacheManager.getInstance().getPaperQuestionMap();
        List<String> quizIds = null;
        // A start at or past the map size returns null rather than an empty list.
        if (quizIdMap != null && start < quizIdMap.size()) {
            // The count is clamped to the map's end: with 10 entries, start 8 and num 5 become num
            // 2, covering positions 8 and 9.
            if (start + num >= quizIdMap.size()) {
                num = quizIdMap.size() - start;
            }
            quizIds = new ArrayList<>();
            for (int i = 0; i < num; i++) {
                PaperQuestion question = quizIdMap.get(i + start);
                // Missing entries are skipped, so the list can be shorter than num.
                if (question != null) {
                    quizIds.add(question.getId());
                }
            }
        }
        return quizIds;
    }

    public static List<String> getIdsByUnreadyQuiz(ProblemContext problemContext, int curIndex) {
        // The window starts two positions before the current one and spans 20 positions; for
        // example, curIndex 5 gives positions 3 to 22, before clamping.
        return getIdsByUnreadyQuiz(problemContext, curIndex - 2, 20);
    }

    /**
     * GET QuizIdS
     *
     * @param start - start
     * @param num   - num
     *
     * @return String list
     */
    public static List<String> getIdsByUnreadyQuiz(ProblemContext problemContext, int start, int num) {
        HashMap<Integer, PaperQuestion> quizIdMap = ExpCacheManager.getInstance().getPaperQuestionMap();
        List<String> quizIds = null;
        if (quizIdMap != null && start < quizIdMap.size()) {
            // A negative start is clamped after the size check; curIndex 0 gives start -2, which
            // becomes 0.
            if (start < 0) {
                start = 0;
            }

            // Clamped in the same way as getQuizIds, so the loop below stays inside the map.
            if (start + num >= quizIdMap.size()) {
                num = quizIdMap.size() - start;
            }
            quizIds = new ArrayList<>();
            for (int i = start; i < num + start; i++) {
                // Only positions the problem context reports as not ready are collected, so a
                // fully loaded window gives an empty list.
                if (!problemContext.isQuizReady(i)) {
                    PaperQuestion question = quizIdMap.get(i);
                    if (question != null) {
                        quizIds.add(question.getId());
                    }
                }
            }
        }
        return quizIds;
    }

    /**
     * 初始化 需要 错题解析的试卷
     */
    @SuppressWarnings("unused")
    public static void initErrorAnalysePaper(ProblemContext problemContext) {
        // Reads the cards built by initQuizIdAndAnswerCardInfo and walks them in order with a
        // running index, which matches the global numbering because that method assigned indexes
        // contiguously card by card.
        List<AnswerCardInfo> cacheList = ExpCacheManager.getInstance().getAnswerCardInfoList();
        List<Integer> newAnswerCard = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < cacheList.size(); i++) {
            AnswerCardInfo answerCardInfo = new AnswerCardInfo();
            List<Integer> indexList = new ArrayList<>();
            for (int j = 0; j < cacheList.get(i).getQuizIndexes().size(); j++) {
                Answer answer = problemContext.getUserAnswer(index);
                // Keeps questions with no answer and those whose result code is 0, 2 or 3.
                if (answer == null || answer.getResult() == 2
                        || answer.getResult() == 3
                        || answer.getResult() == 0) {
                    newAnswerCard.add(index);
                    indexList.add(index);
                }
                index++;
            }
            // Cards with no kept questions are dropped; the kept ones reuse the original card's
            // title.
            if (indexList.size() > 0) {
                answerCardInfo.setTitle(cacheList.get(i).getTitle());
                answerCardInfo.setQuizIndexes(indexList);
                ExpCacheManager.getInstance().addErrorAnswerCardInfo(answerCardInfo);
            }
        }
        // The flat list holds the kept indexes from all cards in paper order.
        problemContext.setErrorQuizIndexes(newAnswerCard);
    }

    /**
     * 初始化 需要 完成解析的试卷
     */
    @SuppressWarnings("unused")
    public static void initAnswerPaper(ProblemContext problemContext) {
        List<AnswerCardInfo> cacheList = ExpCacheManager.getInstance().getAnswerCardInfoList();
        List<Integer> newAnswerCard = new ArrayList<>();
        int index = 0;
        for (int i = 0; i < cacheList.size(); i++) {
            AnswerCardInfo answerCardInfo = new AnswerCardInfo();
            List<Integer> indexList = new ArrayList<>();
            for (int j = 0; j < cacheList.get(i).getQuizIndexes().size(); j++) {
                Answer answer = problemContext.getUserAnswer(index);
                // Keeps only questions whose answer exists and is marked done.
                if (answer != null && answer.isDone()) {
                    newAnswerCard.add(index);
                    indexList.add(index);
                }
                index++;
            }
            if (indexList.size() > 0) {
                answerCardInfo.setTitle(cacheList.get(i).getTitle());
                answerCardInfo.setQuizIndexes(indexList);
                // Like the error variant, a card with no done questions is not added.
                ExpCacheManager.getInstance().addDoneAnswerCardInfoList(answerCardInfo);
            }
        }
        problemContext.setAnswerQuizIndexes(newAnswerCard);
    }

    public static String getQuizScoreJson(Quiz quiz, int quizIndex) {
        List<Float> scores = ExpPaperManager.findScoresByIndex(quizIndex);
        String scoreJson = null;
        // With no scores or no quiz, the result is null and nothing is logged.
        if (scores != null && quiz != null) {
            Map<String, Object> mapScore = new HashMap<>();
            for (int i = 0; i < scores.size(); i++) {
                // Zero or negative scores get no label and no entry in the JSON.
                if (scores.get(i) <= 0) {
                    continue;
                }
                // If rule text exists, it is appended after a comma following the formatted score.
                String scoreRule = getScoreRule(quizIndex, i);
                String scoreStr = AppContextUtil.getString(R.string.ele_exp_core_score_unit,
                        NumberUtil.decimalFormatScore(scores.get(i), 1));
                if (!TextUtils.isEmpty(scoreRule)) {
                    scoreStr += AppContextUtil.getString(R.string.ele_exp_core_comma);
                    scoreStr += scoreRule;
                }
                Map<String, String> content = new HashMap<>();
                // The label is an HTML span placed inside full-width parentheses and stored under
                // the key "suffix".
                content.put("suffix",
                        "<span class=\"_question-score\" style=\"white-space: pre-wrap;\">（" + scoreStr + "）</span>");
                // The key is the response id of sub-quiz i; a quiz without matching sub-quizzes
                // always gets the default id, so a later score overwrites an earlier one under
                // that key.
                String responseId = generateModeId(quiz, i);
                mapScore.put(responseId, content);
            }
            try {
                // An empty map, for example when scores are [0, 0], leaves the result null instead
                // of "{}".
                if (mapScore.size() > 0) {
                    scoreJson = ObjectMapperUtils.getMapperInstance().writeValueAsString(mapScore);
                }
            } catch (JsonProcessingException e) {
                // A serialization failure is only printed, and the method returns null.
                e.printStackTrace();
            }
            ExpLog.d(TAG, "quizIndex = " + quizIndex + "; scoreJson = " + scoreJson);
        }

        return scoreJson;
    }

    public static String getScoreRule(int quizIndex, int index) {
        String scoreRule = null;
        // Rule text is produced only when the cache's show-score-rule flag is on; otherwise the
        // result is null.
        if (ExpCacheManager.getInstance().isShowScoreRule()) {
            Quiz quiz = ExpCacheManager.getInstance().getProblemContext().getQuiz(quizIndex);
            if (quiz != null) {
                List<Quiz> subQuizzes = quiz.getSubQuizzes();
                // Without sub-quizzes, the whole quiz's rule is used whatever the index; with
                // sub-quizzes, an index past their count gives null.
                if (subQuizzes == null || subQuizzes.isEmpty()) {
                    scoreRule = getScoreRule(quiz, quizIndex);
                } else if (subQuizzes != null && index < subQuizzes.size()) {
                    Quiz subQuiz = subQuizzes.get(index);
                    // The sub-quiz is checked for its own type, but the score rule is still read
                    // from the parent position's PaperQuestion.
                    scoreRule = getScoreRule(subQuiz, quizIndex);
                }
            }
        }
        return scoreRule;
    }

    @SuppressWarnings("all")
    private static String getScoreRule(Quiz quiz, int quizIndex) {
        String scoreRuleJson = null;
        // Only multi-choice quizzes get rule text; every other type returns null.
        if (ExpBizUtil.isMultiChoice(quiz)) {
            HashMap<Integer, PaperQuestion> paperQuestionMap = ExpCacheManager.getInstance().getPaperQuestionMap();
            if (paperQuestionMap != null) {
                PaperQuestion paperQuestion = paperQuestionMap.get(quizIndex);
                if (paperQuestion != null) {
                    ScoreRule scoreRule = paperQuestion.getScoreRule();
                    // A missing rule or an empty rule type falls back to the default rule text.
                    if (scoreRule != null && !TextUtils.isEmpty(scoreRule.getRuleType())) {
                        if ("omit".equals(scoreRule.getRuleType())) {
                            scoreRuleJson = AppContextUtil.getString(R.string.ele_exp_core_score_rule_omit
                                    , NumberUtil.decimalFormatScore((float) scoreRule.getOmitScore(), 1));
                        } else if ("omit-num".equals(scoreRule.getRuleType())) {
                            StringBuilder stringBuilder = new StringBuilder(
                                    AppContextUtil.getString(R.string.ele_exp_core_score_rule_omit_num_prefix));
                            int omitNum = scoreRule.getOmitNum();
                            double[] omitNumScores = scoreRule.getOmitNumScores();
                            // The prefix is used only when omitNum is positive and enough
                            // per-count scores exist; otherwise this branch returns null.
                            if (omitNum > 0 && omitNumScores != null && omitNumScores.length >= omitNum) {
                                // Produces one phrase per omitted count 1..omitNum using
                                // omitNumScores[i-1]; with omitNum 2 and scores [1, 2], the
                                // phrases show 1 and 2.0 for counts 1 and 2.
                                for (int i = 1; i <= omitNum; i++) {
                                    stringBuilder.append(
                                        AppContextUtil.getString(R.string.ele_exp_core_score_rule_omit_num, i,
                                                NumberUtil.decimalFormatScore((float) omitNumScores[i - 1], 1)));
                                }
                                // Then a closing phrase with omitNum and the overall omit score,
                                // and the suffix.
                                stringBuilder.append(AppContextUtil.getString(R.string.ele_exp_core_score_rule_omit_num_max,
                                        omitNum,
                                        NumberUtil.decimalFormatScore((float) scoreRule.getOmitScore(), 1)));
                                stringBuilder.append(AppContextUtil
                                        .getString(R.string.ele_exp_core_score_rule_omit_num_suffix));
                                return stringBuilder.toString();
                            }
                        } else if ("plus-minus".equals(scoreRule.getRuleType())) {
                            scoreRuleJson = AppContextUtil.getString(R.string.ele_exp_core_score_rule_plus_minus,
                                    NumberUtil.decimalFormatScore((float) scoreRule.getOptionCorrectScore(), 1),
                                    NumberUtil.decimalFormatScore((float) scoreRule.getOptionWrongScore(), 1));
                        }
                    } else {
                        scoreRuleJson = AppContextUtil.getString(R.string.ele_exp_core_score_rule_default);
                    }
                }
            }
        }
        return scoreRuleJson;
    }

    /*生成题目的responseID*/
    private static String generateModeId(Quiz quiz, int i) {

        // Default id, returned when there is no sub-quiz at position i or it has no sub-type.
        String responseId = "RESPONSE_1-1";
        if (quiz != null) {
            List<Quiz> subQuizzes = quiz.getSubQuizzes();
            if (subQuizzes != null && !subQuizzes.isEmpty() && i < subQuizzes.size()) {
                Quiz subQuiz = subQuizzes.get(i);
                if (subQuiz != null) {
                    // The sub-type is read from the sub-quiz's serial expand data under
                    // "EXPAND_SUB_TYPE" and cast to SubQuestionType.
                    SubQuestionType questionType =
                            (SubQuestionType) subQuiz.getSerialExpand("EXPAND_SUB_TYPE");
                    if (questionType != null) {
                        responseId = questionType.getResponseId();
                    }
                }
            }
        }
        return responseId;
    }
}
