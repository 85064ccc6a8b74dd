package com.nd.hy.android.lesson.core.utils;

import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.data.model.ResourceType;

/**
 * The ids under which notes and questions of a business course are kept: the context (the
 * course), the target (a resource of a given type) and the address that leads back to the
 * course.
 */
public class NoteUtil {

    /** The custom type of the business course in the note and QA services. */
    public static final String CUSTOM_TYPE = "business_course_new";

    private NoteUtil() {
    }

    /** What a note or question is about. */
    public enum TargetType {
        COURSE, RESOURCE
    }

    public static class Target {
        private final TargetType mTargetType;
        private final ResourceType mResourceType;

        /**
         * resourceType may be null, as for a course target, and the target id then leaves it out.
         */
        public Target(TargetType targetType, ResourceType resourceType) {
            mTargetType = targetType;
            mResourceType = resourceType;
        }

        public TargetType getTargetType() {
            return mTargetType;
        }

        public ResourceType getResourceType() {
            return mResourceType;
        }
    }

    /** The target id: kind, resource type and id, e.g. "resource:LESSON_VIDEO:r1". */
    public static String formatTagetId(Target target, String id) {
        // The kind is lower-cased and the resource type keeps its enum name. COURSE with no type
        // and id "c1" gives "course:c1".
        StringBuilder builder = new StringBuilder(target.getTargetType().name().toLowerCase());
        if (target.getResourceType() != null) {
            builder.append(':').append(target.getResourceType().name());
        }
        return builder.append(':').append(id).toString();
    }

    /** The context id of the course, e.g. "business_course_new:c1". */
    public static String getContextId(PlatformCourseInfo courseInfo) {
        // Built from CUSTOM_TYPE so notes and questions of one course share one context id.
        return CUSTOM_TYPE + ":" + courseInfo.getCourseId();
    }

    /** The address of the business course pages, which notes and questions lead back to. */
    public static String getBizUrl() {
        return "cmp://com.nd.sdp.component.elearning-businesscourse/course";
    }
}
