package com.nd.hy.android.lesson.core.utils;

import com.nd.hy.android.lesson.core.model.PlatformCourseInfo;
import com.nd.hy.android.lesson.core.model.PlatformResource;

import java.util.Map;

/**
 * The free experience of a course: a resource whose "exp_config" is enabled may be studied by a
 * user who is not enrolled in the course.
 */
public final class ExperienceUtil {

    private ExperienceUtil() {
    }

    public static boolean isCanExperience(PlatformResource resource, PlatformCourseInfo courseInfo) {
        Object config = resource.getExData().get("exp_config");
        // Only a Map whose "enabled" is Boolean.TRUE counts. A missing config, a null, or the
        // string "true" gives false.
        if (!(config instanceof Map) || !Boolean.TRUE.equals(((Map) config).get("enabled"))) {
            return false;
        }
        Object status = courseInfo.getExData().get(CourseEnrollUtil.KEY_ELENROLL_STATUS);
        // An enrolled user is not on a trial. A missing or non-Integer status counts as not
        // enrolled.
        return !(status instanceof Integer) || (Integer) status != CourseEnrollUtil.STATUS_ALEADY_ENROLLED;
    }
}
