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
        // Half up on the kept digits: 2.45 with one decimal gives 2.5, not 2.4 as half-even would.
        BigDecimal value = new BigDecimal(digits).setScale(decimals, BigDecimal.ROUND_HALF_UP);
        return value.stripTrailingZeros().toPlainString();
    }

    /** A rate from 0 to 1 as a whole percentage: 0.375 gives "38%". */
    public static String formatPercent(double rate) {
        // Math.round rounds half up and nothing is clamped: 0.125 gives "13%", 1.5 gives "150%".
        return Math.round(rate * 100) + "%";
    }

    /** Points with their sign: 3 gives "+3", -2 gives "-2", 0 gives "0". */
    public static String formatPoint(int point) {
        return point > 0 ? "+" + point : String.valueOf(point);
    }
}
