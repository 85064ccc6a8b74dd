package com.nd.hy.android.elearning.mystudy.module;

import java.io.Serializable;

/**
 * A channel of the my-study page settings, by its type.
 */
public class EleChannelSetting implements Serializable {

    /**
     * Null when the settings give no type.
     */
    private String type;

    public String getType() {
        return type;
    }
}
