/*
 * Wraps the list of my-study module settings under the field name module_settings; the getter
 * returns null when it is absent.
 */
package com.nd.hy.android.elearning.mystudy.module;

import java.io.Serializable;
import java.util.List;

/**
 * The modules the my-study page shows.
 */
public class EleModuleSettings implements Serializable {

    private List<EleMyStudySetting> module_settings;

    public List<EleMyStudySetting> getModule_settings() {
        return module_settings;
    }
}
