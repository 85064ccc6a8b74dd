/*
 * Carries what the online exam prepare screen needs: an exam id, whether the exam is online or
 * offline, and an exam detail that has already been fetched. It is Serializable, and its fields
 * have getters but no setters. Callers fill the nested Builder, whose build() copies the stored
 * id, type and detail into a new config.
 */
package com.nd.ele.android.exp.period.vp.online.prepare;

import com.nd.ele.android.exp.data.model.PluginConfigItem;
import com.nd.ele.android.exp.data.model.period.OnlineExamDetail;

import java.io.Serializable;
import java.util.List;

/**
 * OnlinePrepare Config
 */
public class OnlinePrepareConfig implements Serializable {
    public enum Type {
        ONLINE,
        OFFLINE
    }

    private String mOnlineExamId;
    /**
     * Stays null when the builder's setType was never called.
     */
    private Type mType;
    private OnlineExamDetail mOnlineExamDetail;

    public String getOnlineExamId() {
        return mOnlineExamId;
    }

    public Type getType() {
        return mType;
    }

    /**
     * Returns false for OFFLINE and also when no type was set, because a null type is not ONLINE.
     */
    public boolean isOnline() {
        return mType == Type.ONLINE;
    }


    public OnlineExamDetail getOnlineExamDetail() {
        return mOnlineExamDetail;
    }


    public static class Builder {
        private String mOnlineExamId;
        private Type mType;
        private List<PluginConfigItem> mAiConfigs;
        private OnlineExamDetail mOnlineExamDetail;

        /**
         * Writes the builder's values straight into the private fields of the target; build()
         * calls it on a fresh instance each time, so one builder can produce several configs
         * holding the same values.
         */
        private void apply(OnlinePrepareConfig onlinePrepareConfig) {
            onlinePrepareConfig.mOnlineExamId = this.mOnlineExamId;
            onlinePrepareConfig.mType = this.mType;
            onlinePrepareConfig.mOnlineExamDetail = this.mOnlineExamDetail;
        }

        public Builder setOnlineExamId(String onlineExamId) {
            this.mOnlineExamId = onlineExamId;
            return this;
        }

        public Builder setType(Type type) {
            this.mType = type;
            return this;
        }

        public Builder setOnlineExamDetail(OnlineExamDetail onlineExamDetail) {
            this.mOnlineExamDetail = onlineExamDetail;
            return this;
        }

        public Builder setAiConfigs(List<PluginConfigItem> aiConfigs) {
            this.mAiConfigs = aiConfigs;
            return this;
        }

        public OnlinePrepareConfig build() {
            OnlinePrepareConfig onlinePrepareConfig = new OnlinePrepareConfig();
            apply(onlinePrepareConfig);
            return onlinePrepareConfig;
        }

    }
}
