package com.nd.hy.android.refactor.elearning.carlibrary.model;

/**
 * Description : Bundle 保存的key
 */
public class BundleKey {


    /**
     * 精品课程
     */
    public static final String UNIT_TYPE_OPENCOURSE = "open-course";

    /**
     * 精品课程2.0
     */
    public static final String UNIT_TYPE_OPENCOURSE_2 = "opencourse_2";

    /**
     * 微课程
     */
    public static final String UNIT_TYPE_EXERCISE_COURSE = "exercise_course";

    /**
     * 开课计划
     */
    public static final String UNIT_TYPE_PLAN = "plan";

    /**
     * 电子证书
     */
    public static final String UNIT_TYPE_E_CERTIFICATE = "e-certificate";



    /**
     * 线上课程
     */
    public static final String UNIT_TYPE_TRAIN = "auxo-train";

    /**
     * 直播课程
     */
    public static final String UNIT_TYPE_LIVE_COURSE = "live_course";

    /**
     * 离线课程
     */
    public static final String UNIT_TYPE_OFFLINE_COURSE = "offline_course";

    /**
     * 教学课程
     */
    public static final String UNIT_TYPE_TEACHING_COURSE = "teaching_course";

    /**
     * 业务课程
     */
    public static final String UNIT_TYPE_BUSINESS_COURSE = "business_course";

    /**
     * 问题Ds
     */
    public static final String UNIT_TYPE_QA = "qa";

    /**
     * 笔记
     */
    public static final String UNIT_TYPE_NOTE = "note";

    /**
     * 新的鼎甲（讲师）业务模板
     */
    public static final String UNIT_TYPE_LECTURE_NEW = "lecturer_new";

    /**
     * 新的app业务模板
     */
    public static final String UNIT_TYPE_APP_NEW = "app_new";

    /*评测*/

    // 竞赛
    public static final String UNIT_TYPE_EXAM_COMPETITION = "competition";

    // 常规考试
    public static final String UNIT_TYPE_EXAM_STANDARD_EXAM = "standard_exam";

    // 随测
    public static final String UNIT_TYPE_EXAM_CUSTOM_EXAM = "custom_exam";

    //  考点考试
    public static final String UNIT_TYPE_EXAM_DESIGN_METHODLOGY_EXAM = "design_methodlogy_exam";

    //  考点模拟
    public static final String UNIT_TYPE_EXAM_DESIGN_METHODLOGY_EXERCISE = "design_methodlogy_exercise";

    // PK竞赛
    public static final String UNIT_TYPE_EXAM_PK = "pk";

    // 闯关考试
    public static final String UNIT_TYPE_EXAM_BARRIER = "barrier";

    // 等级测试
    public static final String UNIT_TYPE_EXAM_LEVEL_GAME = "level_game";

    //  笔试竞赛 线上考试 ---> 限时测试
    public static final String UNIT_TYPE_EXAM_ONLINE_EXAM= "online_exam";

    //  把原线上考试中的 线下考试单独出来 ----->考试
    public static final String UNIT_TYPE_EXAM_OFFLINE = "offline_exam";

    //  能力评测
    public static final String UNIT_TYPE_EXAM_ABILITY = "ability_exam";

    /**
     * 问卷
     */
    public static final String UNIT_TYPE_QUESTIONNAIRE = "questionnaire";


    /**
     * 云空间中的社区
     */
    public static final String UNIT_TYPE_COMMUNITY = "community";





}
