package com.nd.ele.android.exp.core.utils;

import com.nd.ele.android.exp.data.model.SubQuestionType;
import com.nd.ele.android.exp.data.model.UserQuestionMark;

import com.nd.ele.android.exp.data.model.NewModuleSetting;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Helpers of the answering player.
 */
public final class ExpCoreUtil {

    private ExpCoreUtil() {
    }

    /** Puts the responses of a question in their order: RESPONSE_1-1, RESPONSE_2-1, ... */
    public static void sortSubTypes(List<SubQuestionType> subQuestionTypes) {
        // Sorts in place and needs a non-null list. Collections.sort is stable, so ids whose
        // numbers match keep their list order.
        Collections.sort(subQuestionTypes, new Comparator<SubQuestionType>() {
            @Override
            public int compare(SubQuestionType left, SubQuestionType right) {
                // Elements must not be null here; only sortMarks maps a null element to a null id.
                return compareResponseIds(left.getResponseId(), right.getResponseId());
            }
        });
    }

    /** Puts the marks of a question's responses in the order of the responses. */
    public static void sortMarks(List<UserQuestionMark.Sub> subs) {
        Collections.sort(subs, new Comparator<UserQuestionMark.Sub>() {
            @Override
            public int compare(UserQuestionMark.Sub left, UserQuestionMark.Sub right) {
                // A null sub or a null id sorts last, like an id with no numbers.
                return compareResponseIds(left == null ? null : left.getResponseId(),
                        right == null ? null : right.getResponseId());
            }
        });
    }

    /** Compares "RESPONSE_a-b" ids by their numbers, so RESPONSE_10-1 comes after RESPONSE_2-1. */
    private static int compareResponseIds(String left, String right) {
        int[] leftNumbers = responseNumbers(left);
        int[] rightNumbers = responseNumbers(right);
        int compare = Integer.compare(leftNumbers[0], rightNumbers[0]);
        return compare != 0 ? compare : Integer.compare(leftNumbers[1], rightNumbers[1]);
    }

    private static int[] responseNumbers(String responseId) {
        // Defaulting to MAX_VALUE puts a missing or unreadable number after every parsed one, e.g.
        // "RESPONSE_2" gives {2, MAX} and sorts after RESPONSE_2-1.
        int[] numbers = {Integer.MAX_VALUE, Integer.MAX_VALUE};
        if (responseId != null) {
            // Only digits and dashes are kept, so "RESPONSE_10-1" becomes "10-1" and gives {10,
            // 1}. Parts past the second are ignored.
            String[] parts = responseId.replaceAll("[^0-9-]", "").split("-");
            for (int i = 0; i < parts.length && i < 2; i++) {
                try {
                    numbers[i] = Integer.parseInt(parts[i]);
                } catch (NumberFormatException e) {
                    // Reached for an empty part (no digits before a dash) and for digit runs
                    // beyond int range.
                    numbers[i] = Integer.MAX_VALUE;
                }
            }
        }
        return numbers;
    }

    /** Whether the module of the type is open in the settings (the first of that type decides). */
    public static boolean isTypeStatusOpen(List<NewModuleSetting> moduleSettings, int type) {
        // A null list reads as closed.
        if (moduleSettings != null) {
            for (NewModuleSetting moduleSetting : moduleSettings) {
                // Only the first setting of the type counts; later ones with the same type are
                // ignored.
                if (moduleSetting.getType() == type) {
                    return moduleSetting.isStatusOpen();
                }
            }
        }
        return false;
    }

    /**
     * What the Q&A component is opened with for a question about an exam: the target (its type and
     * id), the question and its answer if any, the business view, the exam's name and id.
     */
    public static Map<String, String> generateQaParams(String targetType, String targetId, String questionId,
                                                       String answerId, String bizView, String examName, String examId) {
        // LinkedHashMap keeps the keys in the order put. Null arguments are stored as null values,
        // not dropped.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("target_type", targetType);
        params.put("target_id", targetId);
        params.put("question_id", questionId);
        params.put("answer_id", answerId);
        params.put("biz_view", bizView);
        params.put("title", examName);
        params.put("exam_id", examId);
        return params;
    }
}
