/*
 * Decides whether the player may swipe away from the current quiz, and to which position, then
 * records the quizzes a jump passes over. canDrag is the entry point. For open papers it calls
 * getPaperDragRule, which reads the question's skip setting and branch rules through
 * ExpPaperManager. Once the answer is done, handlerDragRule turns the first matching branch rule
 * into a target position. For survey quizzes canDrag then adds the written-"other" check from
 * IsSurveyQuizCanDrag. putQuizDragRule, given a current and a target index, marks the skipped
 * quizzes as dispensed in ExpCacheManager, clears their finished answers, and stores the origin
 * index under the target.
 */
package com.nd.ele.android.exp.core.player.paper;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.manager.ExpExplainManager;
import com.nd.ele.android.exp.core.data.manager.ExpPaperManager;
import com.nd.ele.android.exp.core.data.model.PaperDragRule;
import com.nd.ele.android.exp.core.data.model.QuizDragRule;
import com.nd.ele.android.exp.core.utils.ExpBizUtil;
import com.nd.ele.android.exp.data.model.PaperQuestion;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.android.problem.core.model.answer.Answer;
import com.nd.hy.android.problem.core.model.quiz.Quiz;
import com.nd.hy.android.problem.core.theatre.ProblemContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * All members are static and the constructor keeps no state, so instances carry nothing.
 */
public class DragRuleHelper {

    public DragRuleHelper() {
    }

    /**
     * 拖拽规则的处理
     * 1.非开放试卷的调查问卷题：以是否能选择“其它”，并填写框是否为空决定是否能拖动。
     * 2.开放试卷的非调查问卷题：以{@link #getPaperDragRule(ProblemContext, int)}结果决定是否能拖动
     * 3.开放试卷的调查问卷题;以是否能选择“其它”，并填写框是否为空,和{@link #getPaperDragRule(ProblemContext, int)}结果共同决定是否能拖动。
     *
     * @param problemContext   答题上下文
     * @param currentPosition  当前题目位置
     * @param isOpenTestPaper  是否开放试卷
     * @return 是否能拖动和允许拖动的目的位置，如果为null,则默认拖动到下一题
     */
    public static PaperDragRule canDrag(ProblemContext problemContext, int currentPosition, boolean isOpenTestPaper) {
        PaperDragRule paperDragRule = null;

        Quiz currentQuiz = problemContext.getQuiz(currentPosition);
        // A position with no quiz, or a quiz that is not a response type, gets no rule at all.
        // Both the branch-rule lookup and the survey check are skipped.
        if (currentQuiz == null || !problemContext.isResponseType(currentPosition)) {
            return paperDragRule;
        }
        if (isOpenTestPaper) {
            paperDragRule = getPaperDragRule(problemContext, currentPosition);
        }

        // A paper rule that already forbids dragging is returned unchanged. Otherwise the survey
        // check sets canDrag and keeps the paper rule's target, or 0 when there was no paper rule.
        // Example: paper rule canDrag true with target 5, and an "other" option chosen with no
        // text, gives canDrag false with target 5.
        if (ExpBizUtil.isSurvey(currentQuiz)) {
            if (paperDragRule == null || paperDragRule.isCanDrag()) {
                paperDragRule = new PaperDragRule.Builder()
                        .setCanDrag(IsSurveyQuizCanDrag(problemContext, currentPosition))
                        .setTargetPosition(paperDragRule == null ? 0 : paperDragRule.getTargetPosition())
                        .build();

            }
        }
        return paperDragRule;

    }


    /**
     * Returns false only when the first option key that is enabled in EXTRA_SETTINGS and has a
     * non-empty chosen "value" list comes with an "extra" list that is missing, empty or holds no
     * non-empty string. Every other path returns true.
     */
    private static boolean IsSurveyQuizCanDrag(ProblemContext problemContext, int currentPosition) {
        boolean isCanDrag;

        Quiz currentQuiz = problemContext.getQuiz(currentPosition);
        // A missing quiz counts as draggable.
        isCanDrag = currentQuiz == null;
        if (isCanDrag) {
            return isCanDrag;
        }

        // EXTRA_SETTINGS maps answer keys to whether a written "other" entry is allowed. When it
        // is absent or empty there is nothing to enforce.
        String extra_settings = (String) currentQuiz.getSerialExpand("EXTRA_SETTINGS");//  "{\"1\":true}"
        if (TextUtils.isEmpty(extra_settings)) {
            return true;
        }
        // Malformed JSON here is not caught by this method, unlike the answer parse below.
        Map<String, Boolean> optionOtherSettings = new Gson().fromJson(extra_settings, new TypeToken<Map<String, Boolean>>() {
        }.getType());//{"1":true}
        Answer userAnswer = problemContext.getUserAnswer(currentPosition);
        Map<String, Object> qtiAnswerMap = null;
        if (userAnswer != null) {
            try {
                // A parse failure is only printed. qtiAnswerMap then stays null and the method
                // returns true.
                qtiAnswerMap = ObjectMapperUtils.getMapperInstance().readValue(userAnswer.getContentStr(), Map.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        /**
         * userAnswerJson = {"101001":{"id":"101001","qid":"152298","value":["1","2"],"extra":["好想要"]}}
         */


        if (qtiAnswerMap == null || optionOtherSettings == null || optionOtherSettings.isEmpty()) {
            // With no parsed answer or no settings, there is nothing to enforce.
            return true;
        }
        Set<String> keySet = optionOtherSettings.keySet();

        // Each settings key is looked up in the answer map. The entry is expected to be a map with
        // a "value" list of chosen options and an "extra" list of written text.
        for (String key : keySet) {
            Object o = qtiAnswerMap.get(key);
            if (o == null || !(o instanceof Map)) {
                continue;
            }
            Object valueObj = ((Map) o).get("value");
            //valueObj == null 不用判断是否包含“其它”选项
            if (valueObj == null || !(valueObj instanceof ArrayList)) {
                continue;
            }
            // A key with no chosen options needs no written text and is passed over.
            if (((ArrayList) valueObj).isEmpty()) {
                continue;
            }

            //现在不是选择项,开始判断是否能填写其它
            Boolean isAllowWriteOther = optionOtherSettings.get(key);
            // Keys set to false skip the written-text check.
            if (!isAllowWriteOther) {
                continue;
            }

            Map<String, Object> answerMap = (Map<String, Object>) qtiAnswerMap.get(key);
            if (answerMap == null) {
                continue;
            }
            Object extraObj = answerMap.get("extra");
            // From here every path returns, so the first qualifying key alone decides and later
            // keys are never read. Example: settings {"1":true} with answer
            // {"1":{"value":["2"],"extra":[""]}} gives false, while "extra":["abc"] gives true.
            if (!(extraObj instanceof List)) {
                return false;
            }
            if (((List) extraObj).isEmpty()) {
                return false;
            }
            //cast {"101001":{"id":"101001","qid":"152298","value":["1","2"],"extra":["好想要"]}}

            // 任一填写内容非空即可拖动
            for (Object text : (List) extraObj) {
                if (text instanceof String && !TextUtils.isEmpty((String) text)) {
                    return true;
                }
            }
            return false;
        }
        // No key qualified, for example because every enabled option was left unchosen, so
        // dragging is allowed.
        return true;
    }

    /**
     * Returns null when the question is not found, or when the answer is done and no branch rule
     * applies; the player then moves to the next quiz. Returns a blocking rule with a tip when the
     * answer is not done and a rule requires it. A null session control counts the same as
     * skipping allowed.
     */
    private static PaperDragRule getPaperDragRule(ProblemContext problemContext, int currentPosition) {
        PaperQuestion question = ExpPaperManager.findPaperQuestionByIndex(currentPosition);
        if (question == null) {
            return null;
        }
        PaperDragRule paperDragRule = null;
        List<PaperQuestion.BranchRule> branchRules = question.getBranchRules();
        Answer answer = problemContext.getUserAnswer(currentPosition);
        // Only a finished answer can satisfy branch rules or a no-skip setting.
        boolean isComplete = answer != null && answer.isDone();
        if (question.getItemSessionControl() == null || question.getItemSessionControl().isAllowSkipping()) {
            //需要根据题目级跳题规则和是否作答计算能否拖动
            if (branchRules != null && !branchRules.isEmpty()) {
                if (isComplete) {
                    // If no branch rule matches, handlerDragRule returns null and the default move
                    // applies.
                    paperDragRule = handlerDragRule(problemContext, branchRules, currentPosition);
                } else {
                    // Skipping is allowed but branching depends on the answer, so an unanswered
                    // quiz is held with the branch-rule tip.
                    paperDragRule = new PaperDragRule.Builder()
                            .setCanDrag(false)
                            .setTipMsg(AppContextUtil.getString(R.string.ele_exp_core_drag_rule))
                            .build();
                }
            }

        } else {
            //允许跳题是false，需要已作答并满足题目级跳题规则才能拖动否则不可以拖动
            if (isComplete) {
                if (branchRules != null && !branchRules.isEmpty()) {
                    paperDragRule = handlerDragRule(problemContext, branchRules, currentPosition);
                }
            } else {
                // The tip tells which condition blocks the move: the plain no-skip message when
                // there are no branch rules, otherwise the branch-rule message.
                int tipStrId;
                if (branchRules == null || branchRules.isEmpty()) {
                    tipStrId = R.string.ele_exp_core_drag_not_allow_skipping;
                } else {
                    tipStrId = R.string.ele_exp_core_drag_rule;
                }
                paperDragRule = new PaperDragRule.Builder()
                        .setCanDrag(false)
                        .setTipMsg(AppContextUtil.getString(tipStrId))
                        .build();
            }
        }
        return paperDragRule;
    }

    /**
     * Walks the rules in list order. The first rule whose logic is "NOT_NULL", or equals the
     * answer text built by ExpExplainManager, wins. Rules with empty logic are ignored. Returns
     * null when there is no answer or nothing matches.
     */
    private static PaperDragRule handlerDragRule(ProblemContext problemContext, List<PaperQuestion.BranchRule> branchRules, int currentPosition) {
        if (branchRules == null || branchRules.isEmpty())
            return null;


        PaperDragRule paperDragRule = null;
        Answer answer = problemContext.getUserAnswer(currentPosition);
        if (answer == null) {
            return paperDragRule;
        }
        for (PaperQuestion.BranchRule branchRule : branchRules) {
            String logic = branchRule.getLogic();
            if (!TextUtils.isEmpty(logic)) {

                String enterInfo = ExpExplainManager.getUserAnswerContentNotGroupQuizType(answer, currentPosition);//"EX-工学题1'A-单选题选了A':AA"
                if (logic.equals("NOT_NULL") || logic.equals(enterInfo)) {

                    String wsId = branchRule.getTarget();//小题的UUID或者("EXIT_TEST" 或 ""或string.empty)
                    // "EXIT_TEST" targets the position equal to the current quiz count. Any other
                    // target is treated as a quiz id and resolved to its index.
                    if ("EXIT_TEST".equals(wsId)) {
                        paperDragRule = new PaperDragRule.Builder()
                                .setCanDrag(true)
                                .setTargetPosition(problemContext.getCurrentQuizCount())
                                .build();
                    } else {
                        paperDragRule = new PaperDragRule.Builder()
                                .setCanDrag(true)
                                .setTargetPosition(ExpPaperManager.findQuizIndexById(branchRule.getTarget()))
                                .build();
                    }
                    return paperDragRule;
                }
            }
        }
        return paperDragRule;
    }

    /**
     * Does nothing unless both indices are non-negative. Example: current 2 and target 5 mark
     * quizzes 3 and 4 as dispensed and reset them if done, then store a rule built from index 2 at
     * position 5. When the target is at or before current + 1, no quiz is marked, but the target
     * entry is still stored.
     */
    public static void putQuizDragRule(ProblemContext problemContext, int currentPosition, int targetPosition) {
        if (currentPosition >= 0 && targetPosition >= 0) {
            //将可拖动跨过的题目的drop设为true，并清空该题的选项状态
            int currentQuizIndex = currentPosition;
            for (int i = currentQuizIndex + 1; i < targetPosition; i++) {
                QuizDragRule tempQuizDragRule = ExpCacheManager.getInstance().getQuizDragRule(i);
                // An existing cache entry is updated in place; a new entry is created only when
                // none exists.
                if (tempQuizDragRule != null) {
                    tempQuizDragRule.setDispense(true);
                } else {
                    ExpCacheManager.getInstance().putQuizDragRule(i,
                            new QuizDragRule(i, true));
                }

                // 只清空已经答完题的状态
                Answer tempAnswer = problemContext.getUserAnswer(i);
                // Only finished answers are reset, to empty content in the waiting-submit state.
                // Unfinished ones are left as they are.
                if (tempAnswer != null && tempAnswer.isDone()) {
                    tempAnswer.syncSetContentAndSetWaitSubmitState(""); //清空并设等待提交状态
                }

            }
            // The target's entry records the index the jump started from.
            ExpCacheManager.getInstance().putQuizDragRule(
                    targetPosition, new QuizDragRule(currentQuizIndex));
        }
    }

}
