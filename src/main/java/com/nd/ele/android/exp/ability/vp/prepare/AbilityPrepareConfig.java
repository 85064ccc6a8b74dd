package com.nd.ele.android.exp.ability.vp.prepare;

import java.io.Serializable;

/**
 * Which ability exam the prepare screen shows.
 * Serializable so the screen gets it through its Intent.
 */
public class AbilityPrepareConfig implements Serializable {

    /**
     * Null until set, and launch then passes it as the text "null".
     */
    private String mAbilityExamId;

    public String getAbilityExamId() {
        return mAbilityExamId;
    }

    public static class Builder {

        /**
         * build returns this same object, so setting a value after build changes a config already
         * built.
         */
        private final AbilityPrepareConfig mConfig = new AbilityPrepareConfig();

        public Builder setAbilityExamId(String abilityExamId) {
            mConfig.mAbilityExamId = abilityExamId;
            return this;
        }

        public AbilityPrepareConfig build() {
            return mConfig;
        }
    }
}
