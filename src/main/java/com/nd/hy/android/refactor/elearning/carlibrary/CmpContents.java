package com.nd.hy.android.refactor.elearning.carlibrary;

/**
 * @description 组件常量
 */

public class CmpContents {
    /**
     *  cmp跳转明细
     */

    //课程
    public static final String BUSINESS_COURSE_CMP_old ="'cmp://com.nd.sdp.component.elearning-course/ecourse?courseId='+vdata.unit_info.unit_id";

    public static final String BUSINESS_COURSE_CMP = "function GetValue(data) {"
            + "        var vdata = JSON.parse(data);"
            + "        if(vdata&&vdata.unit_info){"
            + "            return 'cmp://com.nd.sdp.component.elearning-course/ecourse?courseId='+vdata.unit_info.unit_id;"
            + "        }"
            + "    }";

    //资源课件
    public static final String OPENCOURSE2_CMP_old="'cmp://com.nd.sdp.component.elearning-businesscourse/course?course_id='+vdata.unit_info.unit_id";

    /**
     * Same shape as the course script, but it addresses the businesscourse component and names the
     * parameter course_id rather than courseId.
     */
    public static final String OPENCOURSE2_CMP ="function GetValue(data) {"
                    +"        var vdata = JSON.parse(data);"
                    +"        if(vdata&&vdata.unit_info){"
                    +"            return 'cmp://com.nd.sdp.component.elearning-businesscourse/course?course_id='+vdata.unit_info.unit_id;"
                    +"        }"
                    +"    }";

    //资源课程
    public static final String OPENCOURSE_CMP_old="'cmp://com.nd.sdp.component.elearning-course/ecourse?courseId='+vdata.unit_info.unit_id";

    /**
     * Produces exactly the same address as BUSINESS_COURSE_CMP for the same data, so both resource
     * kinds open the same page.
     */
    public static final String OPENCOURSE_CMP ="function GetValue(data) {"
                    +"        var vdata = JSON.parse(data);"
                    +"        if(vdata&&vdata.unit_info){"
                    +"            return 'cmp://com.nd.sdp.component.elearning-course/ecourse?courseId='+vdata.unit_info.unit_id;"
                    +"        }"
                    +"    }";

    //专业
    public static final String SPECIALTY_CMP_old="'cmp://com.nd.sdp.component.ele-specialty-course/detail?specialtyId='+vdata.unit_info.extra.node_id+'&startYear='+vdata.unit_info.extra.start_year";

    /**
     * The only script that also requires unit_info.extra and reads two fields from it. For
     * example, node_id "7" gives '...detail?specialtyId=7&startYear=' followed by start_year. If
     * extra lacks one of these fields, JavaScript string concatenation puts the text undefined in
     * its place.
     */
    public static final String SPECIALTY_CMP ="function GetValue(data) {"
                    +"        var vdata = JSON.parse(data);"
                    +"        if(vdata&&vdata.unit_info&&vdata.unit_info.extra){"
                    +"            return 'cmp://com.nd.sdp.component.ele-specialty-course/detail?specialtyId='+vdata.unit_info.extra.node_id+'&startYear='+vdata.unit_info.extra.start_year;"
                    +"        }"
                    +"    }";
    //计划
    public static final String PLAN_CMP_old = "'cmp://com.nd.sdp.component.ele-specialty-course/detail?planId='+vdata.unit_info.unit_id";

    /**
     * Uses the same specialty-course detail page as SPECIALTY_CMP, but passes unit_id as planId
     * and needs no extra object.
     */
    public static final String PLAN_CMP = "function GetValue(data) {"
            + "        var vdata = JSON.parse(data);"
            + "        if(vdata&&vdata.unit_info){"
            + "            return 'cmp://com.nd.sdp.component.ele-specialty-course/detail?planId='+vdata.unit_info.unit_id;"
            + "        }"
            + "    }";

    //能力
    public static final String ABILITY_EXAM_CMP_old = "'cmp://com.nd.sdp.component.elearning-exam-player/ability_prepare?ability_exam_id='+vdata.unit_info.unit_id";

    /**
     * This and the next two scripts share the exam-player component and differ only in path and
     * parameter name; each passes unit_id as the exam id.
     */
    public static final String ABILITY_EXAM_CMP = "function GetValue(data) {"
            + "        var vdata = JSON.parse(data);"
            + "        if(vdata&&vdata.unit_info){"
            + "            return 'cmp://com.nd.sdp.component.elearning-exam-player/ability_prepare?ability_exam_id='+vdata.unit_info.unit_id;"
            + "        }"
            + "    }";

    //线下考试
    public static final String OFFLINE_EXAM_CMP_old = "'cmp://com.nd.sdp.component.elearning-exam-player/offline_exam?offline_exam_id='+vdata.unit_info.unit_id";

    public static final String OFFLINE_EXAM_CMP = "function GetValue(data) {"
            + "        var vdata = JSON.parse(data);"
            + "        if(vdata&&vdata.unit_info){"
            + "            return 'cmp://com.nd.sdp.component.elearning-exam-player/offline_exam?offline_exam_id='+vdata.unit_info.unit_id;"
            + "        }"
            + "    }";

    //线上考试
    public static final String ONLINE_EXAM_CMP_old ="'cmp://com.nd.sdp.component.elearning-exam-player/online_exam?online_exam_id='+vdata.unit_info.unit_id";

    public static final String ONLINE_EXAM_CMP = "function GetValue(data) {"
            + "        var vdata = JSON.parse(data);"
            + "        if(vdata&&vdata.unit_info){"
            + "            return 'cmp://com.nd.sdp.component.elearning-exam-player/online_exam?online_exam_id='+vdata.unit_info.unit_id;"
            + "        }"
            + "    }";

    //考试
    public static final String EXAM_CMP_old = "'cmp://com.nd.hy.e-exam/exam_preparation?exam_id='+vdata.unit_info.unit_id";

    /**
     * Targets a different component from the three exam-player scripts above. EXERCISE_CMP uses
     * this same component with another path.
     */
    public static final String EXAM_CMP = "function GetValue(data) {"
            + "        var vdata = JSON.parse(data);"
            + "        if(vdata&&vdata.unit_info){"
            + "            return 'cmp://com.nd.hy.e-exam/exam_preparation?exam_id='+vdata.unit_info.unit_id;"
            + "        }"
            + "    }";

    //考试竞赛
    public static final String COMPETITION_CMP_old = "'cmp://com.nd.elearning.exam-center/competition_prepare?exam_id='+vdata.unit_info.unit_id";

    /**
     * Uses the same exam_id parameter name as EXAM_CMP, but with a different component and path.
     */
    public static final String COMPETITION_CMP= "function GetValue(data) {"
            + "        var vdata = JSON.parse(data);"
            + "        if(vdata&&vdata.unit_info){"
            + "            return 'cmp://com.nd.elearning.exam-center/competition_prepare?exam_id='+vdata.unit_info.unit_id;"
            + "        }"
            + "    }";

    //关卡地图
    public static final String LEVEL_GAME_CMP_old = "'cmp://com.nd.sdp.component.elearning-barrier/barrier_map?barrier_map_id='+vdata.unit_info.unit_id";

    /**
     * As in every script here, a falsy unit_info (missing, null, 0 or empty string) makes GetValue
     * return undefined.
     */
    public static final String LEVEL_GAME_CMP = "function GetValue(data) {"
            + "        var vdata = JSON.parse(data);"
            + "        if(vdata&&vdata.unit_info){"
            + "            return 'cmp://com.nd.sdp.component.elearning-barrier/barrier_map?barrier_map_id='+vdata.unit_info.unit_id;"
            + "        }"
            + "    }";

    //培训
    public static final String TRAIN_CMP_old = "'cmp://com.nd.elearning.train/etraincert?trainId='+vdata.unit_info.unit_id";

    /**
     * Path and parameter are etraincert and trainId. The id is appended as is, so it has to be
     * valid inside an address already.
     */
    public static final String TRAIN_CMP = "function GetValue(data) {"
            + "        var vdata = JSON.parse(data);"
            + "        if(vdata&&vdata.unit_info){"
            + "            return 'cmp://com.nd.elearning.train/etraincert?trainId='+vdata.unit_info.unit_id;"
            + "        }"
            + "    }";

    //练习
    public static final String EXERCISE_CMP_old = "'cmp://com.nd.hy.e-exam/exercise_preparation?exercise_id='+vdata.unit_info.unit_id";
    /**
     * Its exercise_preparation path sits beside exam_preparation in the same component that
     * EXAM_CMP uses.
     */
    public static final String EXERCISE_CMP = "function GetValue(data) {"
            + "        var vdata = JSON.parse(data);"
            + "        if(vdata&&vdata.unit_info){"
            + "            return 'cmp://com.nd.hy.e-exam/exercise_preparation?exercise_id='+vdata.unit_info.unit_id;"
            + "        }"
            + "    }";
}
