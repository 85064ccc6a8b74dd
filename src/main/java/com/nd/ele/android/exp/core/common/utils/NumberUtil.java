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
    public static String decimalFormatScore(float score, int decimals) {
        BigDecimal value = new BigDecimal(Float.toString(score)).setScale(decimals, BigDecimal.ROUND_HALF_UP);
        return value.stripTrailingZeros().toPlainString();
    }
}
