package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * The result for one user of a batch enrolment in a business course: the user and the enrolment
 * status the course gave (CourseEnrollUtil's STATUS_* codes, e.g. 1 enrolled, 6 waiting for
 * payment).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BatchResultVoBusinessCourseUserVo implements Serializable {

    @JsonProperty("user_id")
    private String userId;
    /**
     * A missing status reads as 0, the int default.
     */
    @JsonProperty("status")
    private int status;

    public String getUserId() {
        return userId;
    }

    public int getStatus() {
        return status;
    }
}
