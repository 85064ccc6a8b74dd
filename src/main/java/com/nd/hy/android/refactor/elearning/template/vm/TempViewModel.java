/*
 * Abstract base for the template view models, holding the values every template shares: mobile
 * URL, project id, scenes code, resource type and an untyped object, plus string keys for images,
 * labels, label colors and progress. Subclasses fill these through the setters in their builder
 * constructors or by assigning the package-private fields directly, and some override the URL and
 * project id accessors with identical bodies.
 */
package com.nd.hy.android.refactor.elearning.template.vm;

import com.nd.sdp.imapp.fix.Hack;

public abstract class TempViewModel {

    public static final String PROJECTID = "projectId";

    public static final String IMAGE01 = "image01";

    public static final String LABEL01 = "label01";
    public static final String LABEL02 = "label02";
    public static final String LABEL03 = "label03";
    public static final String LABEL04 = "label04";
    public static final String LABEL05 = "label05";
    public static final String LABEL06 = "label06";
    public static final String LABEL07 = "label07";
    public static final String LABEL08 = "label08";

    public static final String PROGRESS01 = "progress01";


    public static final String LABEL01_COLOR = "label01_color";
    public static final String LABEL02_COLOR = "label02_color";
    public static final String LABEL03_COLOR = "label03_color";
    public static final String LABEL04_COLOR = "label04_color";
    public static final String LABEL05_COLOR = "label05_color";
    public static final String LABEL06_COLOR = "label06_color";
    public static final String LABEL07_COLOR = "label07_color";
    public static final String LABEL08_COLOR = "label08_color";

    public static final String LABEL01_BG_COLOR = "label01_bg_color";
    public static final String LABEL02_BG_COLOR = "label02_bg_color";
    public static final String LABEL03_BG_COLOR = "label03_bg_color";
    public static final String LABEL04_BG_COLOR = "label04_bg_color";
    public static final String LABEL05_BG_COLOR = "label05_bg_color";
    public static final String LABEL06_BG_COLOR = "label06_bg_color";
    public static final String LABEL07_BG_COLOR = "label07_bg_color";
    public static final String LABEL08_BG_COLOR = "label08_bg_color";
    private String scenesCode;
    private String resType;
    /**
     * Untyped and nullable, and nothing shown checks what is stored here, so callers of getObject
     * must cast the result themselves.
     */
    Object mObject;

    public static final String CONTAINER01 = "container01";

    public static final String IMAGE02 = "image02";
    public static final String IMAGE03 = "image03";
    /**
     * Joined to a label key, this suffix gives that label's color key: LABEL01 + COLOR is
     * "label01_color", equal to LABEL01_COLOR, and BG_COLOR builds the background keys the same
     * way.
     */
    public static final String COLOR = "_color";

    public static final String BG_COLOR = "_bg_color";
    /**
     * This is a different string from PROJECTID ("projectId"), so the two keys are not
     * interchangeable.
     */
    public static final String PROJECT_ID = "project_id";

    public TempViewModel() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getScenesCode() {
        return scenesCode;
    }

    public void setScenesCode(String scenesCode) {
        this.scenesCode = scenesCode;
    }

    public String getResType() {
        return resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public Object getObject() {
        return mObject;
    }

    public void setObject(Object object) {
        mObject = object;
    }

    public String getMobileUrl() {
        return mMobileUrl;
    }

    public void setMobileUrl(String mobileUrl) {
        this.mMobileUrl = mobileUrl;
    }

    public String getProjectId() {
        return mProjectId;
    }

    public void setProjectId(String projectId) {
        this.mProjectId = projectId;
    }

    /**
     * These are package-private so subclasses in this package can assign them without the setters,
     * as their multi-argument constructors do.
     */
    String mMobileUrl;
    String mProjectId;

}
