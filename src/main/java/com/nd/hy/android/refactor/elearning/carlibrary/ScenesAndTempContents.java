/*
 * String codes for templates and scenes. LearningCard joins a record's resource type with a scene
 * code to form its TempFactoty key; for example, "03" plus SCENESCODE_MYSTUDENT gives
 * "03Scenes01". A template code selects the generator registered under it in
 * TempAnalysisDataFactory.
 */
package com.nd.hy.android.refactor.elearning.carlibrary;

/**
 * 场景、模板code
 */

public class ScenesAndTempContents {

    //我的学习的模板

    public static final String TEMP_MYSTUDENT = "Temp01";
    public static final String TEMP_MYSTUDENT_EXAM = "Temp02";
    public static final String TEMP_MYSTUDENT_OLD = "Temp03";

    //我的学习的场景
    public static final String SCENESCODE_MYSTUDENT = "Scenes01";
    public static final String SCENESCODE_MYSTUDENT_OLD = "Scenes02";


    //搜索模板

    public static final String TEMP_SEARCH_EAXM = "Temp10";
    public static final String TEMP_SEARCH_11 = "Temp11";
    public static final String TEMP_SEARCH_QA = "Temp12";
    public static final String TEMP_SEARCH_NOTE = "Temp13";
    public static final String TEMP_SEARCH_APP = "Temp14";
    public static final String TEMP_SEARCH_COURSE = "Temp15";

    //集体搜搜的场景
    public static final String SCENESCODE_SEARCH = "Scenes10";


}
