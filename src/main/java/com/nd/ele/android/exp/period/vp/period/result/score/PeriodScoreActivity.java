/*
 * Launches the periodic exam score page through the base start call, with the session id and
 * latest answer time from its nested Config, and gives the base the page title resource. The
 * Config is filled by its Builder, whose build returns the very instance it set.
 */
package com.nd.ele.android.exp.period.vp.period.result.score;

import android.content.Context;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.base.ExpPageActivity;
import java.io.Serializable;

/**
 * Periodic exam score
 */
public class PeriodScoreActivity extends ExpPageActivity {

    public static void launch(Context context, Config config) {
        start(context, PeriodScoreActivity.class, "session_id", config.getSessionId(), "user_latest_answer_time", config.getUserLatestAnswerTime());
    }

    @Override
    protected int getTitleRes() {
        return R.string.ele_exp_period_score_title;
    }

    /**
     * Which session the score screen shows.
     * Serializable so the screen gets it through its Intent.
     */
    public static class Config implements Serializable {

        private String mSessionId;

        /**
         * A boxed Long, so it stays null unless the builder sets it, and launch hands it on
         * unchanged.
         */
        private Long mUserLatestAnswerTime;

        public String getSessionId() {
            return mSessionId;
        }

        public Long getUserLatestAnswerTime() {
            return mUserLatestAnswerTime;
        }

        public static class Builder {

            /**
             * Shared by every setter and returned by build, so one builder yields exactly one
             * config.
             */
            private final Config mConfig = new Config();

            public Builder setSessionId(String sessionId) {
                mConfig.mSessionId = sessionId;
                return this;
            }

            public Builder setUserLatestAnswerTime(Long userLatestAnswerTime) {
                mConfig.mUserLatestAnswerTime = userLatestAnswerTime;
                return this;
            }

            public Config build() {
                return mConfig;
            }
        }
    }

}
