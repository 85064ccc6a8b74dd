/*
 * Sends user-interaction analytics for course screens: each public static method builds an event
 * name and optional parameters and passes them to BaseAnalyticsUtil.triggerAnalyticsEvent. Three
 * naming schemes appear. The first uses fixed ele2_course_ literals. The second joins an
 * e101_course_ or e101_video_ prefix directly to an action. The third joins domain, component,
 * page, action and kind with underscores into an edu_mobileclass name. Methods hold no state
 * between calls: each builds a new HashMap when it needs parameters, and the e101 ones stamp the
 * moment of the call as op_time.
 */
package com.nd.hy.android.lesson.core.utils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseAnalyticsUtil {

    /**
     * Prefixes are concatenated without a separator, so the action carries its own words:
     * e101_course_ plus study_start gives e101_course_study_start.
     */
    private static final String EVENT_PREFIX = "e101_course_";
    private static final String EVENT_PREFIX_VIDEO = "e101_video_";

    /**
     * Keys shared by the e101 events: op_time holds System.currentTimeMillis() at the call, and
     * object_id holds the resource or course id.
     */
    private static final String EVENT_PARAM_OP_TIME = "op_time";
    private static final String EVENT_PARAM_OBJECT_ID = "object_id";

    /**
     * Segments of the edu event names; for example, domain, component and the homepage segment
     * produce the prefix edu_mobileclass_homepage_ that comes before action and kind.
     */
    private static final String EVENT_PREFIX_DOMAIN = "edu";
    private static final String EVENT_PREFIX_COMPONENT = "mobileclass";
    private static final String EVENT_PREFIX_HOMEPAGE = "homepage";
    private static final String EVENT_PREFIX_INTRODUCTION = "intrduction";
    private static final String EVENT_PREFIX_CHAPTER = "chapter";
    private static final String EVENT_PREFIX_EXAM = "exam";
    private static final String EVENT_PREFIX_PK = "PK";
    private static final String EVENT_PREFIX_DOWNLOAD = "download";


    /**
     * Boolean.FALSE unboxes to false, so the print never runs and the statement only references
     * Hack.
     */
    public CourseAnalyticsUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 统计 - 分享
     */
    public static void ele2CourseShare() {
        // Parameterless events use the single-argument overload with a literal name.
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_share");
    }

    /**
     * 统计 - 收藏
     */
    public static void ele2CourseCollect() {
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_collect");
    }

    /**
     * 统计 - 进入课程评估
     */
    public static void ele2CourseEvacheck() {
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_evacheck");
    }

    /**
     * 统计 - 申请加入课程
     */
    public static void ele2CourseApply() {
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_apply");
    }

    /**
     * 统计 - 继续学习
     */
    public static void ele2CourseContinue() {
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_continue");
    }

    /**
     * 统计 - 返回上节学习列表
     */
    public static void ele2CourseLdlist() {
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_ldlist");
    }

    /**
     * 统计 - 记笔记
     *
     * @param operateParam 参数 eg:笔记内容
     */
    public static void ele2CourseRecord(String operateParam) {
        // The free-text value goes through the two-String overload, with no key of its own.
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_record", operateParam);
    }

    /**
     * 统计 - 弹窗学习
     *
     * @param operateParam 参数 eg:doc
     */
    public static void ele2CoursePlay(String operateParam) {
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_play", operateParam);
    }

    /**
     * 统计 - 反馈
     */
    public static void ele2CourseFeedback() {
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_feedback");
    }

    /**
     * 统计 - 打开课程菜单
     */
    public static void ele2CourseSet() {
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_set");
    }

    /**
     * 统计 - 使用菜单中的选项
     *
     * @param operateParam 参数 eg: download
     */
    public static void ele2CourseSetItem(String operateParam) {
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_setitem", operateParam);
    }

    /**
     * 统计 - 进入模拟考试
     */
    public static void ele2CourseToexam() {
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_toexam");
    }

    /**
     * 统计 - 页面跳转
     *
     * @param id 上个页面id
     * @param name 上个页面名称
     */
    public static void ele2CourseVideoBack(String id, String name) {
        // Both values are put even when null, since HashMap accepts null values.
        Map<String, String> param = new HashMap<>();
        param.put("id", id);
        param.put("name", name);
        // Sent as ele2_course_videoback through the Map overload, unlike the other ele2_course_
        // events, which pass at most one String.
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_videoback", param);
    }

    //新的课程事件
    public static void ele2CoursePreview(String resourceId, String courseId) {
        // A raw Map is used because the values mix a Long timestamp with String ids.
        Map event = new HashMap();
        event.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        event.put(EVENT_PARAM_OBJECT_ID, resourceId);
        event.put("course_id", courseId);
        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX + "resource_preview", event);
    }


    /**
     * Sends e101_course_study_start with the course id as object_id; ele2CourseContinueCourse
     * below differs only in its study_continue action.
     */
    public static void ele2CourseStartCourse(String courseId) {

        Map event = new HashMap();
        event.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        event.put(EVENT_PARAM_OBJECT_ID, courseId);
        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX + "study_start", event);
    }

    public static void ele2CourseContinueCourse(String courseId) {

        Map event = new HashMap();
        event.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        event.put(EVENT_PARAM_OBJECT_ID, courseId);
        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX + "study_continue", event);
    }

    /**
     * The ids array is stored under object_ids as the array object itself, and the course id goes
     * under course_id instead of object_id.
     */
    public static void ele2CourseResourceDownload(Object[] downResourceIds, String courseId) {
        Map event = new HashMap();
        event.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        event.put("object_ids", downResourceIds);
        event.put("course_id", courseId);
        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX + "resource_download", event);
    }

    /**
     * Video events share the e101_video_ prefix and carry context_id alongside object_id; this one
     * is named e101_video_play.
     */
    public static void ele2CourseVideoPlay(String resourceId, String context_id) {
        Map event = new HashMap();
        event.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        event.put(EVENT_PARAM_OBJECT_ID, resourceId);
        event.put("context_id", context_id);
        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX_VIDEO + "play", event);
    }

    /**
     * Same payload as the play event; only the action differs, here pause and in the next method
     * restart.
     */
    public static void ele2CourseVideoPause(String resourceId, String context_id) {
        Map event = new HashMap();
        event.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        event.put(EVENT_PARAM_OBJECT_ID, resourceId);
        event.put("context_id", context_id);
        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX_VIDEO + "pause", event);
    }

    public static void ele2CourseVideoRestart(String resourceId, String context_id) {
        Map event = new HashMap();
        event.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        event.put(EVENT_PARAM_OBJECT_ID, resourceId);
        event.put("context_id", context_id);
        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX_VIDEO + "restart", event);
    }

    /**
     * @param beginPos   开始地点进度
     * @param endPos     结束进度
     */
    public static void ele2CourseVideoDrag(String resourceId, int beginPos, int endPos, String context_id) {
        // Positions are boxed as Integer without any ordering check, so a backward drag is
        // reported with endPos smaller than beginPos.
        Map event = new HashMap();
        event.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        event.put(EVENT_PARAM_OBJECT_ID, resourceId);
        event.put("begin_pos", beginPos);
        event.put("end_pos", endPos);
        event.put("context_id", context_id);
        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX_VIDEO + "drag", event);
    }

    /**
     * Sent as e101_video_fullscreen_exit with the same three keys as play.
     */
    public static void ele2CourseVideoFullScreenExit(String resourceId, String context_id) {
        Map event = new HashMap();
        event.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        event.put(EVENT_PARAM_OBJECT_ID, resourceId);
        event.put("context_id", context_id);
        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX_VIDEO + "fullscreen_exit", event);
    }

    /**
     * 课程首页-进入课导
     *
     * @param courseId 属性：课程id
     */
    public static void ele2CourseEnterCourse(String courseId) {
        Map<String, String> param = new HashMap<>();
        param.put("course_id", courseId);
        // Resolves to edu_mobileclass_homepage_Entering_load, keeping the capital E from the
        // literal.
        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX_DOMAIN + "_" + EVENT_PREFIX_COMPONENT + "_" + EVENT_PREFIX_HOMEPAGE + "_" + "Entering" + "_" + "load", param);
    }

    /**
     * 课程首页-开始学习
     *
     * @param courseId 属性：课程id
     */
    public static void ele2CourseStartClick(String courseId) {
        Map<String, String> param = new HashMap<>();
        param.put("course_id", courseId);
        // Resolves to edu_mobileclass_homepage_startele_click, with course_id as the only
        // parameter.
        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX_DOMAIN + "_" + EVENT_PREFIX_COMPONENT + "_" + EVENT_PREFIX_HOMEPAGE + "_" + "startele" + "_" + "click", param);
    }

    /**
     * 课程首页-Favourite
     *
     * @param courseId 属性：课程id
     * @param isFav    属性：是否收藏（true：收藏，false：取消收藏）
     */
    public static void ele2CourseFavouritechangeClick(String courseId, boolean isFav) {
        // A raw map is needed because is_fav is a Boolean beside String values; component is
        // always the fixed e101-collection, unlike ele2CourseViewrankClick, where the caller
        // supplies it.
        Map param = new HashMap();
        param.put("course_id", courseId);
        param.put("is_fav", isFav);
        param.put("component", "e101-collection");
        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX_DOMAIN + "_" + EVENT_PREFIX_COMPONENT + "_" + EVENT_PREFIX_HOMEPAGE + "_" + "Favouritechange" + "_" + "click", param);
    }

    /**
     * 课程首页-分享
     *
     * @param courseId 属性：课程id
     */
    public static void ele2CourseShareClick(String courseId) {
        Map<String, String> param = new HashMap<>();
        param.put("course_id", courseId);
        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX_DOMAIN + "_" + EVENT_PREFIX_COMPONENT + "_" + EVENT_PREFIX_HOMEPAGE + "_" + "share" + "_" + "click", param);
    }

    /**
     * 课程首页-试听课件
     *
     * @param courseId 属性：课程id
     */
    public static void ele2CourseTryloadClick(String courseId) {
        Map<String, String> param = new HashMap<>();
        param.put("course_id", courseId);
        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX_DOMAIN + "_" + EVENT_PREFIX_COMPONENT + "_" + EVENT_PREFIX_HOMEPAGE + "_" + "tryload" + "_" + "click", param);
    }

    /**
     * 课程首页-全选
     *
     * @param courseId 属性：课程id
     */
    public static void ele2CourseChoiceAllClick(String courseId) {
        Map<String, String> param = new HashMap<>();
        param.put("course_id", courseId);
        // Uses the download segment rather than homepage, giving
        // edu_mobileclass_download_choiceall_click.
        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX_DOMAIN + "_" + EVENT_PREFIX_COMPONENT + "_" + EVENT_PREFIX_DOWNLOAD + "_" + "choiceall" + "_" + "click", param);
    }

    /**
     * 课程首页-下载按钮
     *
     * @param courseId          属性：课程id
     * @param downloadResources 属性：下载资源列表
     */
    public static void ele2CourseLoadClick(String courseId, List<String> downloadResources) {
        // The list is put as a single value under resource_id_list, not spread into separate keys.
        Map param = new HashMap();
        param.put("course_id", courseId);
        param.put("resource_id_list", downloadResources);//下载的资源id列表
        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX_DOMAIN + "_" + EVENT_PREFIX_COMPONENT + "_" + EVENT_PREFIX_DOWNLOAD + "_" + "load" + "_" + "click", param);
    }

    /**
     * 课程首页-暂时不考
     *
     * @param courseId 属性：课程id
     */
    public static void ele2CourseGiveupeleClick(String courseId) {
        Map<String, String> param = new HashMap<>();
        param.put("course_id", courseId);
        // Resolves to edu_mobileclass_homepage_giveupele_click, with course_id as the only
        // parameter.
        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX_DOMAIN + "_" + EVENT_PREFIX_COMPONENT + "_" + EVENT_PREFIX_HOMEPAGE + "_" + "giveupele" + "_" + "click", param);
    }

    /**
     * 课程首页-左右滑动
     *
     * @param courseId 属性：课程id
     */
    public static void ele2CourseViewtabClickandSlid(String courseId) {
        Map<String, String> param = new HashMap<>();
        param.put("course_id", courseId);
        // Resolves to edu_mobileclass_homepage_Viewtab_clickandslid.
        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX_DOMAIN + "_" + EVENT_PREFIX_COMPONENT + "_" + EVENT_PREFIX_HOMEPAGE + "_" + "Viewtab" + "_" + "clickandslid", param);
    }

    /**
     * 课程导览-查看评价
     *
     * @param courseId 属性：课程id
     */
    public static void ele2CourseViewEvaluateClick(String courseId) {
        Map<String, String> param = new HashMap<>();
        param.put("course_id", courseId);
        // Built from the introduction segment as it stands:
        // edu_mobileclass_intrduction_viewevaluate_click.
        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX_DOMAIN + "_" + EVENT_PREFIX_COMPONENT + "_" + EVENT_PREFIX_INTRODUCTION + "_" + "viewevaluate" + "_" + "click", param);
    }

    /**
     * 课程导览-排行榜
     *
     * @param courseId  属性：课程id
     * @param component 属性：排行组件名称
     */
    public static void ele2CourseViewrankClick(String courseId, String component) {
        Map<String, String> param = new HashMap<>();
        param.put("course_id", courseId);
        // component is passed through from the caller as given, beside course_id.
        param.put("component", component);
        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX_DOMAIN + "_" + EVENT_PREFIX_COMPONENT + "_" + EVENT_PREFIX_INTRODUCTION + "_" + "viewrank" + "_" + "click", param);
    }

    /**
     * 课程章节-查看课件
     *
     * @param courseId    属性：课程id
     * @param resource_id 属性：资源id
     * @param lesson_id   属性：lesson_id
     * @param knowledgeId 属性：知识点id
     */
    public static void ele2CourseViewelecontentClick(String courseId, String resource_id, String lesson_id, String knowledgeId) {
        // Four String keys; a null lesson or knowledge id is still sent as a key with a null
        // value.
        Map<String, String> param = new HashMap<>();
        param.put("course_id", courseId);
        param.put("resource_id", resource_id);
        param.put("lesson_id", lesson_id);
        param.put("knowledge_id", knowledgeId);
        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX_DOMAIN + "_" + EVENT_PREFIX_COMPONENT + "_" + EVENT_PREFIX_CHAPTER + "_" + "viewelecontent" + "_" + "click", param);
    }

    /**
     * 课程章节-随堂练习
     *
     * @param courseId    属性：课程id
     * @param lesson_id   属性：lesson_id
     * @param knowledgeId 属性：知识点id
     */
    public static void ele2CoursePracticeClick(String courseId, String lesson_id, String knowledgeId) {
        // Same keys as ele2CourseViewelecontentClick without resource_id, sent as
        // edu_mobileclass_chapter_practice_click.
        Map<String, String> param = new HashMap<>();
        param.put("course_id", courseId);
        param.put("lesson_id", lesson_id);
        param.put("knowledge_id", knowledgeId);
        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX_DOMAIN + "_" + EVENT_PREFIX_COMPONENT + "_" + EVENT_PREFIX_CHAPTER + "_" + "practice" + "_" + "click", param);
    }

    /**
     * 课程章节-下一步（评测）
     *
     * @param courseId    属性：课程id
     * @param lesson_id   属性：lesson_id
     * @param knowledgeId 属性：知识点id
     */
    public static void ele2CourseEvaluatingClick(String courseId, String lesson_id, String knowledgeId) {
        Map<String, String> param = new HashMap<>();
        param.put("course_id", courseId);
        param.put("lesson_id", lesson_id);
        param.put("knowledge_id", knowledgeId);
        // Resolves to edu_mobileclass_chapter_evaluating_click; the parameters match the practice
        // event.
        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX_DOMAIN + "_" + EVENT_PREFIX_COMPONENT + "_" + EVENT_PREFIX_CHAPTER + "_" + "evaluating" + "_" + "click", param);
    }

    /**
     * pk-开始排位赛
     *
     * @param courseId 属性：课程id
     * @param pkId     属性：pk赛对应ID
     */
    public static void ele2CourseStartpkClick(String courseId, String pkId) {
        Map<String, String> param = new HashMap<>();
        param.put("course_id", courseId);
        param.put("pk_id", pkId);
        // The PK segment is upper case, so the name is edu_mobileclass_PK_startpk_click.
        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX_DOMAIN + "_" + EVENT_PREFIX_COMPONENT + "_" + EVENT_PREFIX_PK + "_" + "startpk" + "_" + "click", param);
    }

    /**
     * 考试-开始考试
     *
     * @param courseId 属性：课程id
     * @param examId   属性：考试id
     */
    public static void ele2CourseStartExamClick(String courseId, String examId) {
        Map<String, String> param = new HashMap<>();
        param.put("course_id", courseId);
        param.put("exam_id", examId);
        // Resolves to edu_mobileclass_exam_starexam_click, with exam_id beside course_id.
        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX_DOMAIN + "_" + EVENT_PREFIX_COMPONENT + "_" + EVENT_PREFIX_EXAM + "_" + "starexam" + "_" + "click", param);
    }

    /**
     * 课程首页-考前还是选择退出
     *
     * @param courseId 属性：课程id
     */
    public static void ele2CourseOutPageAnyway(String courseId) {
        Map<String, String> param = new HashMap<>();
        param.put("course_id", courseId);
        // Resolves to edu_mobileclass_homepage_outpage_anyway; the last segment is anyway, not
        // click.
        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX_DOMAIN + "_" + EVENT_PREFIX_COMPONENT + "_" + EVENT_PREFIX_HOMEPAGE + "_" + "outpage" + "_" + "anyway", param);
    }

}
