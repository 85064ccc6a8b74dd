/*
 * Static helpers that each put call arguments into a HashMap and pass it, with an event name, to
 * BaseAnalyticsUtil.triggerAnalyticsEvent; ele2CourseExit sends a name alone. Three naming schemes
 * are used: fixed "ele2_course_*" names with string-valued maps, "e101_" prefixed names that add
 * an op_time timestamp, and "edu_mobileclass_<page>_<action>_<kind>" names assembled from the
 * constants below. No method keeps state between calls, so they can be called in any order.
 */
package com.nd.hy.android.platform.course.core.utils;

import com.nd.sdp.imapp.fix.Hack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程播放器相关打点工具
 */
public class CourseCoreAnalyticsUtil {

    public CourseCoreAnalyticsUtil() {
        // Keeps a reference to Hack for the hotfix framework; never executed
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Keys are courseid, courseid and coursename as passed; HashMap accepts null values, so a null
     * argument is forwarded as a null entry.
     */
    public static void ele2CourseTabSwith(String name, String courseid, String coursename) {
        Map<String, String> event = new HashMap<>();
        event.put("name", name);
        event.put("courseid", courseid);
        event.put("coursename", coursename);
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_tab_switch", event);
    }

    /**
     * The only event sent without a parameter map, through the single-argument overload.
     */
    public static void ele2CourseExit(){
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_exit");
    }

    /**
     * Overloaded by the Object[] version further down. This String version emits
     * "ele2_course_resource_download", while the array version emits an "e101_" event with
     * different keys.
     */
    public static void ele2CourseResourceDownload(String id, String name, String type) {
        Map<String, String> event = new HashMap<>();
        event.put("id", id);
        event.put("name", name);
        event.put("type", type);
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_resource_download", event);
    }

    /**
     * Same three keys as the resource download event, but under the event name "ele2_course_play".
     */
    public static void ele2CoursePlay(String id, String name, String type) {
        Map<String, String> event = new HashMap<>();
        event.put("id", id);
        event.put("name", name);
        event.put("type", type);
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_play", event);
    }

    /**
     * Sends only id and name; the event name is passed with its capital D exactly as written.
     */
    public static void ele2CourseDetail(String id, String name) {
        Map<String, String> event = new HashMap<>();
        event.put("id", id);
        event.put("name", name);
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_Detail", event);
    }

    /**
     * Identifies a section by course and resource ids plus a display name, under the keys
     * courseid, resourceid and name.
     */
    public static void ele2CourseSection(String courseid, String resourceid, String name) {
        Map<String, String> event = new HashMap<>();
        event.put("courseid", courseid);
        event.put("resourceid", resourceid);
        event.put("name", name);
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele2_course_section", event);
    }

    /**
     * Prefixes are concatenated with a suffix: EVENT_PREFIX + "resource_download" gives
     * "e101_course_resource_download".
     */
    private static final String EVENT_PREFIX = "e101_course_";
    private static final String EVENT_PREFIX_VIDEO = "e101_video_";
    /**
     * Filled with System.currentTimeMillis(), milliseconds since the epoch taken at the moment the
     * helper runs.
     */
    private static final String EVENT_PARAM_OP_TIME = "op_time";

    /**
     * 课程下载事件
     * @param objectIds 资源 id
     * @param courseId 课程 id
     */
    public static void ele2CourseResourceDownload(Object[] objectIds, String courseId) {
        Map<String, Object> event = new HashMap<>();
        event.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        // The whole array goes in as a single map value; its elements are not spread into separate
        // keys.
        event.put("object_ids", objectIds);
        event.put("course_id", courseId);
        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX + "resource_download", event);
    }

    /**
     * Shared key for the subject id of "e101_" events; the video full-screen event below uses it.
     */
    private static final String EVENT_PARAM_OBJECT_ID = "object_id";

    /**
     * 单个视频全屏退出事件
     * @param videoId 视频 id
     * @param context context id
     */
    public static void ele2CourseVideoFullScreenExit(String videoId, String context) {
        // Emits "e101_video_fullscreen_exit", with the context argument stored under "context_id".
        Map<String, Object> event = new HashMap<>();
        event.put(EVENT_PARAM_OP_TIME, System.currentTimeMillis());
        event.put(EVENT_PARAM_OBJECT_ID, videoId);
        event.put("context_id", context);
        BaseAnalyticsUtil.triggerAnalyticsEvent(EVENT_PREFIX_VIDEO + "fullscreen_exit", event);
    }




    //edu_mobileclass_homepage_Entering_load            进入课堂,
    //edu_mobileclass_homepage_startele_click           点击进入电子课堂,
    //edu_mobileclass_homepage_Favouritechange_click    点击收藏,
    //edu_mobileclass_homepage_share_click              点击分享,
    //edu_mobileclass_homepage_tryload_click            马上试学,
    //edu_mobileclass_download_choiceall_click          点击全选,
    //edu_mobileclass_download_load_click               点击缓存,
    //edu_mobileclass_homepage_giveupele_click          点击退出课程,
    //edu_mobileclass_homepage_Viewtab_clickandslid     进入章节列表,
    //edu_mobileclass_intrduction_viewevaluate_click    进入课程评价,
    //edu_mobileclass_chapter_viewelecontent_click      点击电子教材,
    //edu_mobileclass_chapter_practice_click            点击进入知识点练习,
    //edu_mobileclass_exam_starexam_click               点击进入考试,
    //edu_mobileclass_homepage_outpage_anyway           退出课堂
    private static final String EVENT_PREFIX_DOMAIN = "edu";
    /**
     * The edu events are built as domain_component_page_action_kind; each method picks one page
     * segment from these constants and supplies the action and kind inline.
     */
    private static final String EVENT_PREFIX_COMPONENT = "mobileclass";
    private static final String EVENT_PREFIX_HOMEPAGE = "homepage";
    private static final String EVENT_PREFIX_DOWNLOAD = "download";
    /**
     * Goes into the event name verbatim, so editing this spelling changes every introduction event
     * name.
     */
    private static final String EVENT_PREFIX_INTRODUCTION = "intrduction";
    private static final String EVENT_PREFIX_CHAPTER = "chapter";
    private static final String EVENT_PREFIX_EXAM = "exam";

    /**
     * 进入课堂
     * @param courseId 课程 id
     */
    public static void ele2CourseEnterCourse(String courseId) {
        Map<String, Object> event = new HashMap<>();
        event.put("course_id", courseId);
        // Traced: "edu" + "_" + "mobileclass" + "_" + "homepage" + "_" + "Entering" + "_" +
        // "load". Segments are case-sensitive, so the capital E stays in the result.
        String action = new StringBuilder()
                .append(EVENT_PREFIX_DOMAIN).append("_")
                .append(EVENT_PREFIX_COMPONENT).append("_")
                .append(EVENT_PREFIX_HOMEPAGE).append("_")
                .append("Entering").append("_")
                .append("load").toString();
        BaseAnalyticsUtil.triggerAnalyticsEvent(action, event);
    }

    /**
     * 点击进入电子课堂
     * @param courseId 课程 id
     */
    public static void ele2CourseStartClick(String courseId) {
        Map<String, Object> event = new HashMap<>();
        event.put("course_id", courseId);
        // Same builder pattern as above, with action "startele" and kind "click" under the
        // homepage segment.
        String action = new StringBuilder()
                .append(EVENT_PREFIX_DOMAIN).append("_")
                .append(EVENT_PREFIX_COMPONENT).append("_")
                .append(EVENT_PREFIX_HOMEPAGE).append("_")
                .append("startele").append("_")
                .append("click").toString();
        BaseAnalyticsUtil.triggerAnalyticsEvent(action, event);
    }

    /**
     * 点击收藏
     * @param courseId 课程id
     * @param favorite 是否收藏
     */
    public static void ele2CourseFavouritechangeClick(String courseId, boolean favorite) {
        Map<String, Object> event = new HashMap<>();
        event.put("course_id", courseId);
        // The boolean is autoboxed to Boolean and stored as is, not converted to a string.
        event.put("is_fav", favorite);
        // A fixed component tag that only this edu event carries in its map.
        event.put("component","e101-collection");
        String action = new StringBuilder()
                .append(EVENT_PREFIX_DOMAIN).append("_")
                .append(EVENT_PREFIX_COMPONENT).append("_")
                .append(EVENT_PREFIX_HOMEPAGE).append("_")
                .append("Favouritechange").append("_")
                .append("click").toString();
        BaseAnalyticsUtil.triggerAnalyticsEvent(action, event);
    }

    /**
     * 点击分享
     * @param courseId 课程 id
     */
    public static void ele2CourseShareClick(String courseId) {
        Map<String, Object> event = new HashMap<>();
        event.put("course_id", courseId);
        // Only course_id is sent; the action segment is "share" with kind "click".
        String action = new StringBuilder()
                .append(EVENT_PREFIX_DOMAIN).append("_")
                .append(EVENT_PREFIX_COMPONENT).append("_")
                .append(EVENT_PREFIX_HOMEPAGE).append("_")
                .append("share").append("_")
                .append("click").toString();
        BaseAnalyticsUtil.triggerAnalyticsEvent(action, event);
    }

    /**
     * 马上试学
     * @param courseId 课程 id
     */
    public static void ele2CourseTryloadClick(String courseId) {
        Map<String, Object> event = new HashMap<>();
        event.put("course_id", courseId);
        // The action segment is "tryload" under the homepage page segment.
        String action = new StringBuilder()
                .append(EVENT_PREFIX_DOMAIN).append("_")
                .append(EVENT_PREFIX_COMPONENT).append("_")
                .append(EVENT_PREFIX_HOMEPAGE).append("_")
                .append("tryload").append("_")
                .append("click").toString();
        BaseAnalyticsUtil.triggerAnalyticsEvent(action, event);
    }

    /**
     * 点击全选
     * @param courseId 课程 id
     */
    public static void ele2CourseChoiceAllClick(String courseId) {
        Map<String, Object> event = new HashMap<>();
        event.put("course_id", courseId);
        // Uses the download page segment instead of homepage, giving
        // edu_mobileclass_download_choiceall_click.
        String action = new StringBuilder()
                .append(EVENT_PREFIX_DOMAIN).append("_")
                .append(EVENT_PREFIX_COMPONENT).append("_")
                .append(EVENT_PREFIX_DOWNLOAD).append("_")
                .append("choiceall").append("_")
                .append("click").toString();
        BaseAnalyticsUtil.triggerAnalyticsEvent(action, event);
    }

    /**
     * 点击缓存
     * @param courseId 课程 id
     * @param resourceIds 需要缓存的资源列表
     */
    public static void ele2CourseLoadClick(String courseId, List<String> resourceIds) {
        Map<String, Object> event = new HashMap<>();
        event.put("course_id", courseId);
        // The list is stored as one map value under "resource_id_list"; an empty list is still
        // sent.
        event.put("resource_id_list",resourceIds);
        String action = new StringBuilder()
                .append(EVENT_PREFIX_DOMAIN).append("_")
                .append(EVENT_PREFIX_COMPONENT).append("_")
                .append(EVENT_PREFIX_DOWNLOAD).append("_")
                .append("load").append("_")
                .append("click").toString();
        BaseAnalyticsUtil.triggerAnalyticsEvent(action, event);
    }

    /**
     * 点击退出课程
     * @param courseId 课程 id
     */
    public static void ele2CourseGiveupeleClick(String courseId) {
        Map<String, Object> event = new HashMap<>();
        event.put("course_id", courseId);
        // Homepage segment with action "giveupele"; a separate event from ele2CourseOutPageAnyway,
        // which uses "outpage".
        String action = new StringBuilder()
                .append(EVENT_PREFIX_DOMAIN).append("_")
                .append(EVENT_PREFIX_COMPONENT).append("_")
                .append(EVENT_PREFIX_HOMEPAGE).append("_")
                .append("giveupele").append("_")
                .append("click").toString();
        BaseAnalyticsUtil.triggerAnalyticsEvent(action, event);
    }

    /**
     * 进入章节列表
     * @param courseId 课程 id
     */
    public static void ele2CourseViewtabClickandSlid(String courseId) {
        Map<String, Object> event = new HashMap<>();
        event.put("course_id", courseId);
        // The only edu event whose kind segment is "clickandslid" rather than "click", and its
        // action keeps the capital V of "Viewtab".
        String action = new StringBuilder()
                .append(EVENT_PREFIX_DOMAIN).append("_")
                .append(EVENT_PREFIX_COMPONENT).append("_")
                .append(EVENT_PREFIX_HOMEPAGE).append("_")
                .append("Viewtab").append("_")
                .append("clickandslid").toString();
        BaseAnalyticsUtil.triggerAnalyticsEvent(action, event);
    }

    /**
     * 进入课程评价
     * @param courseId 课程 id
     */
    public static void ele2CourseViewEvaluateClick(String courseId) {
        Map<String, Object> event = new HashMap<>();
        event.put("course_id", courseId);
        // Takes its page segment from EVENT_PREFIX_INTRODUCTION, so its name carries that
        // constant's spelling.
        String action = new StringBuilder()
                .append(EVENT_PREFIX_DOMAIN).append("_")
                .append(EVENT_PREFIX_COMPONENT).append("_")
                .append(EVENT_PREFIX_INTRODUCTION).append("_")
                .append("viewevaluate").append("_")
                .append("click").toString();
        BaseAnalyticsUtil.triggerAnalyticsEvent(action, event);
    }

    /**
     * 点击进入电子教材
     * @param courseId 课程id
     * @param resourceId 资源id
     * @param lessonId 节id
     * @param kldgId 知识点id
     */
    public static void ele2CourseViewelecontentClick(String courseId, String resourceId, String lessonId, String kldgId) {
        // Carries four ids; kldgId is stored under the key "knowledge_id", not under a name
        // matching the parameter.
        Map<String, Object> event = new HashMap<>();
        event.put("course_id", courseId);
        event.put("resource_id",resourceId);
        event.put("lesson_id", lessonId);
        event.put("knowledge_id", kldgId);
        String action = new StringBuilder()
                .append(EVENT_PREFIX_DOMAIN).append("_")
                .append(EVENT_PREFIX_COMPONENT).append("_")
                .append(EVENT_PREFIX_CHAPTER).append("_")
                .append("viewelecontent").append("_")
                .append("click").toString();
        BaseAnalyticsUtil.triggerAnalyticsEvent(action, event);
    }

    /**
     * 点击进入知识点练习
     * @param courseId 课程 id
     * @param lessonId 节 id
     * @param kldgId 知识点 id
     */
    public static void ele2CoursePracticeClick(String courseId, String lessonId, String kldgId) {
        // Like the e-textbook event but without a resource id, and with action "practice" under
        // the chapter segment.
        Map<String, Object> event = new HashMap<>();
        event.put("course_id", courseId);
        event.put("lesson_id", lessonId);
        event.put("knowledge_id", kldgId);
        String action = new StringBuilder()
                .append(EVENT_PREFIX_DOMAIN).append("_")
                .append(EVENT_PREFIX_COMPONENT).append("_")
                .append(EVENT_PREFIX_CHAPTER).append("_")
                .append("practice").append("_")
                .append("click").toString();
        BaseAnalyticsUtil.triggerAnalyticsEvent(action, event);
    }

    /**
     * 点击进入考试
     * @param courseId 课程 id
     * @param examId 考试 id
     */
    public static void ele2CourseStartExamClick(String courseId, String examId) {
        // Uses the exam page segment; the action segment is "starexam", exactly as written.
        Map<String, Object> event = new HashMap<>();
        event.put("course_id", courseId);
        event.put("exam_id", examId);
        String action = new StringBuilder()
                .append(EVENT_PREFIX_DOMAIN).append("_")
                .append(EVENT_PREFIX_COMPONENT).append("_")
                .append(EVENT_PREFIX_EXAM).append("_")
                .append("starexam").append("_")
                .append("click").toString();
        BaseAnalyticsUtil.triggerAnalyticsEvent(action, event);
    }

    /**
     * 退出课堂
     * @param courseId 课程 id
     */
    public static void ele2CourseOutPageAnyway(String courseId) {
        // The kind segment is "anyway", giving edu_mobileclass_homepage_outpage_anyway with only
        // course_id as a parameter.
        Map<String, Object> event = new HashMap<>();
        event.put("course_id", courseId);
        String action = new StringBuilder()
                .append(EVENT_PREFIX_DOMAIN).append("_")
                .append(EVENT_PREFIX_COMPONENT).append("_")
                .append(EVENT_PREFIX_HOMEPAGE).append("_")
                .append("outpage").append("_")
                .append("anyway").toString();
        BaseAnalyticsUtil.triggerAnalyticsEvent(action, event);
    }

}
