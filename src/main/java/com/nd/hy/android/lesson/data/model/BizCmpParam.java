package com.nd.hy.android.lesson.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * What a note taken in another component's player is attached to: the course, the target (id and
 * name), the resource and its type, and the note context.
 */
public class BizCmpParam implements Serializable {

    @JsonProperty("course_id")
    private final String courseId;
    @JsonProperty("target_id")
    private final String targetId;
    @JsonProperty("target_name")
    private final String targetName;
    @JsonProperty("resource_id")
    private final String resourceId;
    /**
     * An int code here, unlike the enum name used in NoteUtil's target id.
     */
    @JsonProperty("resource_type")
    private final int resourceType;
    @JsonProperty("context_id")
    private final String contextId;

    /**
     * Fields are final and set only here. There are no getters, so Jackson writes the fields
     * through their annotations.
     */
    public BizCmpParam(String courseId, String targetId, String targetName, String resourceId, int resourceType, String contextId) {
        this.courseId = courseId;
        this.targetId = targetId;
        this.targetName = targetName;
        this.resourceId = resourceId;
        this.resourceType = resourceType;
        this.contextId = contextId;
    }
}
