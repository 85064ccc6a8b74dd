package com.nd.ele.android.exp.period.vp.online.history;

import android.content.Context;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.base.ExpPageActivity;

import java.io.Serializable;

/**
 * The user's past sessions of an online exam.
 */
public class OnlineHistoryListActivity extends ExpPageActivity {

    public static void launch(Context context, Config config) {
        start(context, OnlineHistoryListActivity.class, "online_exam_id", config.mOnlineExamId,
                "pass_model", config.mPassModel, "is_mark_cando", config.mIsMarkCando);
    }

    @Override
    protected int getTitleRes() {
        return R.string.ele_exp_ped_history_score;
    }

    public static class Config implements Serializable {

        private String mOnlineExamId;
        private int mPassModel;
        private boolean mIsMarkCando;

        public static class Builder {

            private final Config mConfig = new Config();

            public Builder setOnlineExamId(String onlineExamId) {
                mConfig.mOnlineExamId = onlineExamId;
                return this;
            }

            public Builder setPassModel(int passModel) {
                mConfig.mPassModel = passModel;
                return this;
            }

            public Builder setIsMarkCando(boolean isMarkCando) {
                mConfig.mIsMarkCando = isMarkCando;
                return this;
            }

            public Config build() {
                return mConfig;
            }
        }
    }
}
