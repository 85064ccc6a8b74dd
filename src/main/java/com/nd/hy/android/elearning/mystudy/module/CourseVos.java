package com.nd.hy.android.elearning.mystudy.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A course of the study reminder: its name and how many of its tasks are left to do.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CourseVos implements Serializable {

    @JsonProperty("course_id")
    private String courseId;
    @JsonProperty("course_name")
    private String courseName;
    /**
     * An Integer, so a missing count stays null instead of 0; unboxing it then throws.
     */
    @JsonProperty("leave_task_count")
    private Integer leaveTaskCount;

    public String getCourseId() {
        return courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public Integer getLeaveTaskCount() {
        return leaveTaskCount;
    }
}
