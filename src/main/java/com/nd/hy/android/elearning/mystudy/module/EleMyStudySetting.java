package com.nd.hy.android.elearning.mystudy.module;

import java.io.Serializable;

/**
 * One module of the my-study page settings, by its type.
 */
public class EleMyStudySetting implements Serializable {

    /**
     * The type value of the rank module.
     */
    public static final int MODULE_TYPE_RANK = 1;

    /**
     * 0 when the settings give no type, which matches no constant here.
     */
    private int type;

    public int getType() {
        return type;
    }
}
