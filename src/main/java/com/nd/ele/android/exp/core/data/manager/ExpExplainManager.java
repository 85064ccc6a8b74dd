/*
 * Builds the extra explanation HTML shown under each sub-question (the user's score and their "can
 * do" ability mark) and serializes it to JSON. It also pulls the user's text answer for non-group
 * questions out of the answer's content JSON. getExplainJson takes the display rules from
 * ExpCoreConfig, walks the sub-quizzes and uses the helpers to get each sub-answer's result, score
 * text and CSS colour class. Each HTML block is keyed by the sub-question's responseId, read from
 * its EXPAND_SUB_TYPE extra. getUserAnswerContentNotGroupQuizType flattens the content JSON with
 * getUserAnswerMap and looks up the responseId of the first sub-question. That question is taken
 * from the ProblemContext held by ExpCacheManager, so that context must be set before the call.
 */
package com.nd.ele.android.exp.core.data.manager;

import android.text.TextUtils;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.core.common.utils.NumberUtil;
import com.nd.ele.android.exp.core.data.model.ExtraHtmlInfo;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.data.model.QuestionTypeInfo;
import com.nd.ele.android.exp.data.model.SubQuestionType;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.sdp.imapp.fix.Hack;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExpExplainManager {
    public ExpExplainManager() {
        // Boolean.FALSE unboxes to false, so this branch never runs; it only refers to the Hack
        // class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 生成各子题的附加解析 HTML（得分、能力项），并序列化为 JSON
     * @return 附加解析列表的 JSON，无需展示时为 null
     */
    public static String getExplainJson(ProblemContext problemContext, int quizPosition, ExpCoreConfig expCoreConfig) {
        Quiz quiz = problemContext.getQuiz(quizPosition);
        if (quiz == null) {
            return null;
        }

        // With no config, resultMode stays 0, so the per-type isShowScore setting decides. -1
        // hides scores, 1 forces them off and 2 forces them on.
        int resultMode = 0;
        if (expCoreConfig != null) {
            resultMode = expCoreConfig.getResultMode();
        }
        /** 是否标记能力项 */
        boolean isShowMarkCando = expCoreConfig != null && expCoreConfig.isMarkCando();

        // When neither scores nor ability marks can appear, the method returns null rather than an
        // empty JSON list.
        if (resultMode == -1 && !isShowMarkCando) {
            return null;
        }

        List<ExtraHtmlInfo> extraHtmlInfos = new ArrayList<>();

        List<Quiz> subQuizz = quiz.getSubQuizzes();
        // A quiz with no sub-quizzes returns null even when the config would show something.
        if (subQuizz == null || subQuizz.isEmpty()) {
            return null;
        }

        Answer userAnswer = problemContext.getUserAnswer(quizPosition);

        for (int i = 0; i < subQuizz.size(); i++) {
            Quiz subQuiz = subQuizz.get(i);
            if (subQuiz == null) {
                continue;
            }

            // The responseId needed to attach the HTML comes from this extra, so sub-quizzes
            // without it are skipped.
            SubQuestionType subQuestionType = (SubQuestionType) subQuiz.getSerialExpand("EXPAND_SUB_TYPE");
            if (subQuestionType == null) {
                continue;
            }

            QuestionTypeInfo questionTypeInfo = subQuestionType.getQtInfo();

            // Sub-answers are matched to sub-quizzes by the same index i. A missing sub-answer
            // gives result 0, which getUserScoreColor maps to "wrong".
            int answerResult = getAnswerResult(userAnswer, i);
            if (questionTypeInfo != null) {
                if (resultMode != -1) {
                    boolean isShowScore = questionTypeInfo.isShowScore();
                    // Example: a type with isShowScore true under resultMode 1 shows no score. A
                    // type with isShowScore false under resultMode 2 does show one.
                    if (resultMode == 1) {
                        isShowScore = false;
                    } else if (resultMode == 2) {
                        isShowScore = true;
                    }

                    if (isShowScore) {
                        String userScore = getUserScore(userAnswer, answerResult, i);
                        String userScoreColor = getUserScoreColor(answerResult);
                        String userScoreTitle = AppContextUtil.getString(R.string.ele_exp_core_user_core);
                        // %1$s is the localized title, %2$s the CSS class from getUserScoreColor
                        // (it may be empty), and %3$s the score text from getUserScore.
                        String explainHtml = String.format("<div class=\"im-result\">\n" +
                                "   <div class=\"im-field\">\n" +
                                "       <div class=\"im-field__title\">%1$s</div>\n" +
                                "       <div class=\"im-field__content\">\n" +
                                "           <span class=\"im-answer__item %2$s\">%3$s</span> \n" +
                                "       </div>\n" +
                                "   </div>\n" +
                                "</div>", userScoreTitle, userScoreColor, userScore);

                        // The same responseId can receive two entries, one for the score and one
                        // for the ability mark, in that order.
                        ExtraHtmlInfo extraHtmlInfo = new ExtraHtmlInfo(subQuestionType.getResponseId(), explainHtml);
                        extraHtmlInfos.add(extraHtmlInfo);
                    }
                }

                // The ability text is read from the whole question's answer, not the sub-answer.
                // Every non-objective sub-question with type info therefore gets the same text
                // whenever an isCando flag is present.
                String isCanDoResult = ExpExplainManager.getIsCandoResult(userAnswer);
                String isCanDoResultTitle = AppContextUtil.getString(R.string.ele_exp_core_user_choice);
                if (!TextUtils.isEmpty(isCanDoResult) && !questionTypeInfo.isObjective()) {
                    String explainHtml = String.format("<div class=\"im-result\">\n" +
                            "   <div class=\"im-field\">\n" +
                            "       <div class=\"im-field__title\">%1$s</div>\n" +
                            "       <div class=\"im-field__content\">%2$s</div>\n" +
                            "   </div>\n" +
                            "</div>", isCanDoResultTitle, isCanDoResult);
                    ExtraHtmlInfo extraHtmlInfo = new ExtraHtmlInfo(subQuestionType.getResponseId(), explainHtml);
                    extraHtmlInfos.add(extraHtmlInfo);
                }

            }
        }

        // If serialization fails, the stack trace is printed and null is returned. An empty list
        // still serializes, so callers may receive an empty JSON array instead of null.
        String explainJson = null;
        try {
            explainJson = ObjectMapperUtils.getMapperInstance().writeValueAsString(extraHtmlInfos);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return explainJson;
    }

    /**
     * 获取用户答案能力项程度
     *
     * @param userAnswer 用户答案
     * @return 能力项结果文案，未标记时为 null
     */
    public static String getIsCandoResult(Answer userAnswer) {
        String isCanDoResult = null;

        if (userAnswer != null) {
            Serializable isCando = userAnswer.getSerialExpand("isCando");

            // Only a Boolean stored under "isCando" counts. A missing value or any other type
            // leaves the result null, which hides the ability block.
            if (isCando instanceof Boolean) {

                boolean result = (Boolean) isCando;
                if (result) {
                    isCanDoResult = AppContextUtil.getString(R.string.ele_exp_core_can_do);
                } else {
                    isCanDoResult = AppContextUtil.getString(R.string.ele_exp_core_can_not_do);
                }
            }
        }

        return isCanDoResult;
    }

    /**
     * 获取用户独立子题答案的结果，判题结果
     *
     * @param userAnswer 用户整个题答案
     * @return 独立子题的判题结果，无子题答案时为0
     */
    private static int getAnswerResult(Answer userAnswer, int subQuizPosition) {
        // Defaults to 0 when there is no answer or no sub-answer at index subQuizPosition.
        int result = 0;
        if (userAnswer != null) {
            Answer userSubAnswer = userAnswer.getSubAnswer(subQuizPosition);
            if (userSubAnswer != null) {
                result = userSubAnswer.getResult();
            }
        }

        return result;
    }

    /**
     * 获取用户得分文案
     *
     * @param userAnswer 用户答案
     * @param answerResult 用户答案结果
     * @return 用户得分文案
     */
    private static String getUserScore(Answer userAnswer, int answerResult, int subQuizPosition) {
        String userScore;
        // With no answer at all, the score resource is formatted with 0 and gets no "+" prefix.
        if (userAnswer == null) {
            userScore = AppContextUtil.getString(R.string.ele_exp_core_user_score, 0);
        } else {
            // Result code 16 shows the ele_exp_core_not_correct text instead of a number, even if
            // a score exists.
            if (answerResult == 16) {
                userScore = AppContextUtil.getString(R.string.ele_exp_core_not_correct);
            } else {
                float score = 0;
                Answer userSubAnswer = userAnswer.getSubAnswer(subQuizPosition);
                if (userSubAnswer == null) {
                    score = 0;
                } else {
                    score = userSubAnswer.getScore();
                }

                // Example: score 2.5 gives "+" followed by the score resource formatted with
                // NumberUtil.decimalFormatScore(2.5, 1). A score of 0, including a missing
                // sub-answer, gets no sign.
                String prefixSymbol = "+";
                if (score == 0) {
                    prefixSymbol = "";
                }
                userScore = prefixSymbol + AppContextUtil.getString(R.string.ele_exp_core_user_score,
                        NumberUtil.decimalFormatScore(score, 1));
            }
        }
        return userScore;
    }

    /**
     * 获取用户答案颜色
     *
     * @param answerResult 用户答案结果
     * @return 用户答案颜色
     */
    private static String getUserScoreColor(int answerResult) {
        // Result 1 maps to "correct", and 0 or 2 map to "wrong". Any other code yields an empty
        // class, so the span gets no colour modifier.
        String userScoreColor = "";
        switch (answerResult) {
            case 1:
                userScoreColor = "correct";
                break;
            case 0:
            case 2:
                userScoreColor = "wrong";
                break;
            default:
                break;
        }
        return userScoreColor;
    }

    /**
     * 生成分组小题的模式id
     * @return 第一个子题的 responseId，取不到时为 RESPONSE_1-1
     */
    private static String generateModeId(int quizPosition) {
        // Reads the shared cached ProblemContext, not one passed by the caller. Every missing step
        // falls back to "RESPONSE_1-1".
        ProblemContext problemContext = ExpCacheManager.getInstance().getProblemContext();
        if (problemContext == null) {
            return "RESPONSE_1-1";
        }

        Quiz quiz = problemContext.getQuiz(quizPosition);
        if (quiz == null) {
            return "RESPONSE_1-1";
        }

        List<Quiz> subQuestions = quiz.getSubQuizzes();
        if (subQuestions == null || subQuestions.isEmpty()) {
            return "RESPONSE_1-1";
        }

        Quiz subQuestion = subQuestions.get(0);
        if (subQuestion == null) {
            return "RESPONSE_1-1";
        }

        SubQuestionType subQuestionType = (SubQuestionType) subQuestion.getSerialExpand("EXPAND_SUB_TYPE");
        if (subQuestionType == null) {
            return "RESPONSE_1-1";
        }

        return subQuestionType.getResponseId();
    }

    /**
     * 非分组题（填空，简答题）的用户答案
     *
     * @return 对应模式id的答案内容，无答案时为 null
     */
    public static String getUserAnswerContentNotGroupQuizType(Answer userAnswer, int quizPosition) {
        Map<String, String> userAnswerMap;
        userAnswerMap = getUserAnswerMap(userAnswer);

        if (userAnswerMap == null) {
            return null;
        }

        // Only the first sub-question's responseId is looked up. A key absent from the map gives
        // null.
        String modeId = generateModeId(quizPosition);

        return userAnswerMap.get(modeId);
    }

    /**
     * The JSON is parsed untyped, so the nested maps and lists need unchecked casts.
     */
    @SuppressWarnings(value = "unchecked")
    private static Map<String, String> getUserAnswerMap(Answer userAnswer) {
        Map<String, String> userAnswerMap = null;
        if (userAnswer != null) {
            String qtiAnswerJson = userAnswer.getContentStr();

            if (!TextUtils.isEmpty(qtiAnswerJson)) {
                Map<String, Object> map = null;
                try {
                    // A parse failure leaves map null, and the method then returns null just as
                    // for empty content.
                    map = ObjectMapperUtils.getMapperInstance().readValue(qtiAnswerJson, Map.class);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (map != null && !map.isEmpty()) {
                    // The result map exists only when the parsed map has entries. Entries whose
                    // value is null or not a map are left out.
                    userAnswerMap = new HashMap<>();
                    for (String modeId : map.keySet()) {
                        Object subAnswer = map.get(modeId);
                        if (subAnswer == null) {
                            continue;
                        }

                        if (subAnswer instanceof Map) {
                            Map<String, Object> subAnswerMap = (Map<String, Object>) subAnswer;
                            Object answerValue = subAnswerMap.get("value");

                            // Example: {"RESPONSE_1-1":{"value":["ab","cd"]}} yields "abcd".
                            // Non-string items are skipped, and a missing or non-list value gives
                            // "".
                            String answerContent = "";
                            if (answerValue != null && answerValue instanceof ArrayList) {
                                ArrayList<Object> answerValueList = (ArrayList<Object>) answerValue;
                                Object answerValueContent;
                                for (int j = 0; j < answerValueList.size(); j++) {
                                    answerValueContent = answerValueList.get(j);
                                    if (answerValueContent != null && answerValueContent instanceof String) {
                                        String answerValueContentStr = (String) answerValueContent;
                                        answerContent = answerContent + answerValueContentStr;
                                    }
                                }
                            }
                            userAnswerMap.put(modeId, answerContent);
                        }
                    }
                }
            }
        }
        return userAnswerMap;
    }

}
