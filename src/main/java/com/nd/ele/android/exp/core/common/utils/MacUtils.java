package com.nd.ele.android.exp.core.common.utils;

import android.util.Base64;

import com.nd.ele.android.exp.data.util.UcManagerUtil;

import java.nio.charset.StandardCharsets;

/**
 * The validation the answer service is sent with a user's answers: who sends them, for which paper
 * answer, and when.
 */
public final class MacUtils {

    private MacUtils() {
    }

    public static String getUserAnswerMacBody(String userPaperAnswerId) {
        // The user id is a JSON number, the answer id a string, the timestamp epoch milliseconds.
        String body = "{\"user_id\":" + UcManagerUtil.getUserIdLong() + ",\"user_paper_answer_id\":\""
                + userPaperAnswerId + "\",\"timestamp\":" + System.currentTimeMillis() + "}";
        // NO_WRAP keeps the Base64 on one line.
        return Base64.encodeToString(body.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
