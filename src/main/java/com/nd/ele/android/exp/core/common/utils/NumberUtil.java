package com.nd.ele.android.exp.core.common.utils;

import java.math.BigDecimal;

/**
 * Scores as the exam pages show them.
 */
public final class NumberUtil {

    private NumberUtil() {
    }

    /**
     * The score with at most the given decimals, trailing zeros dropped: 80.0 gives "80", 2.55
     * with one decimal gives "2.6".
     */
    public static String decimalFormatScore(double score, int decimals) {
        // a float score keeps its own digits (2.55f is 2.55, not 2.5499999523)
        String digits = (double) (float) score == score ? Float.toString((float) score) : Double.toString(score);
        BigDecimal value = new BigDecimal(digits).setScale(decimals, BigDecimal.ROUND_HALF_UP);
        return value.stripTrailingZeros().toPlainString();
    }
}
