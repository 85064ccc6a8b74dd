package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Map;

/**
 * A business course as the business course service gives it: title, cover, status code (10: over
 * and scored) and the switches of its pages ("courseinfo_biz_view").
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BusinessCourse implements Serializable {

    @JsonProperty("id")
    private String id;
    @JsonProperty("title")
    private String title;
    @JsonProperty("front_cover_url")
    private String frontCoverUrl;
    /**
     * Absent from the JSON, this stays 0, as does userStatus.
     */
    @JsonProperty("status_code")
    private int statusCode;
    @JsonProperty("user_status")
    private int userStatus;
    /**
     * Each page's switches are keyed by page name; the inner maps are raw, so a reader has to cast
     * their values.
     */
    @JsonProperty("courseinfo_biz_view")
    private Map<String, Map> courseinfoBizView;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getFrontCoverUrl() {
        return frontCoverUrl;
    }

    public int getStatusCode() {
        return statusCode;
    }

    /** The user's enrolment status in the course (CourseEnrollUtil's STATUS_* codes). */
    public int getUserStatus() {
        return userStatus;
    }

    public Map<String, Map> getCourseinfoBizView() {
        return courseinfoBizView;
    }
}
