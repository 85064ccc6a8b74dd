/*
 * Builds the course page URL, pulls a suffix from a URL, and assembles parameter maps for Q&A. One
 * generateQaParams overload copies the caller's values as they are. The other derives the values
 * from a course and an optional resource, and turns a BizParam into a string with
 * ObjectMapperWrapperUtils.
 */
package com.nd.hy.android.lesson.core.utils;

import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.data.model.BizParam;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 业务课程工具类。 
 */
public class CourseUtil {

    public static final String PAGE_PARAM_LESSON_ID = "course_id";

    public CourseUtil() {

    }

    public static String getCourseComponentUrl(String lessonId) {
        String url = "cmp://com.nd.sdp.component.elearning-businesscourse/course?";
        // lessonId is appended as given, with no encoding; for example, "abc" gives
        // "...course?course_id=abc".
        url += (PAGE_PARAM_LESSON_ID + "=" + lessonId);
        return url;
    }

    public static String getSuffix(String url) {
        if (url != null && url.length() > 0) {
            int lastComma = url.lastIndexOf('.');
            if (lastComma > -1 && lastComma < url.length() - 1) {
                url = url.substring(lastComma + 1);
            }
        }
        return url;
    }

    public static Map<String, String> generateQaParams(String customType,
            String customId, String contextId, String biz_url, String biz_view,
            String target_name, String target_id, BizParam bizParam) {
        // All eight keys are put even when values are null, which HashMap allows; bizParam is
        // written to a string as it is passed.
        HashMap<String, String> paramMap = new HashMap<String, String>(7);
        paramMap.put("custom_type", customType);
        paramMap.put("custom_id", customId);
        paramMap.put("context_id", contextId);
        paramMap.put("biz_url", biz_url);
        paramMap.put("biz_view", biz_view);
        paramMap.put("target_name", target_name);
        paramMap.put("target_id", target_id);
        paramMap.put("biz_param",
                ObjectMapperWrapperUtils.writeValueAsString(bizParam));
        return paramMap;
    }

    public static Map<String, String> generateQaParams(PlatformCourseInfo courseInfo, PlatformResource resource,
                                                       long position) {
        // A null course yields null, not an empty map.
        if (courseInfo == null) {
            return null;
        }
        String course_id = courseInfo.getCourseId();
        String context_id = NoteUtil.getContextId(courseInfo);
        String courseTitle = courseInfo.getTitle();
        HashMap<String, String> paramMap = new HashMap<String, String>(7);
        paramMap.put("custom_type", "business_course_new");
        paramMap.put("custom_id", course_id);
        paramMap.put("context_id", context_id);
        // Unlike the first overload, biz_url is URL-encoded here, using the single-argument
        // URLEncoder.encode and so the platform default charset.
        paramMap.put("biz_url", URLEncoder.encode(NoteUtil.getBizUrl()));
        paramMap.put("biz_view", "course2_biz_view");
        paramMap.put("target_name", courseTitle);
        paramMap.put("target_id", course_id);
        // Without a resource the map keeps seven entries, with target name and id pointing at the
        // course and no biz_param.
        if (resource != null) {
            String resource_id = resource.getResourceId();
            String resourceTitle = resource.getTitle();
            int resourceType = resource.getOriginalType();
            BizParam bizParam = new BizParam.Builder()
                    .setCourseId(course_id)
                    .setResourceId(resource_id)
                    .setResourceType(resourceType)
                    .setLocation(position)
                    .setCataType(resource.isFromKnowledge() ? 1 : 0)
                    .setCataId(resource.isFromKnowledge() ? resource.getKnowledgeId() : resource.getCatalogId())
                    .build();
            // Overwrites the course-level target values; for example, course "Java" and resource
            // "Intro" give "Java > Intro".
            paramMap.put("target_name", courseTitle + " > " + resourceTitle);
            paramMap.put("target_id", resource_id);
            paramMap.put("biz_param",
                    ObjectMapperWrapperUtils.writeValueAsString(bizParam));
        }
        return paramMap;
    }
}
