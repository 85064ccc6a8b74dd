/*
 * A serializable data holder that Jackson fills from the note service's JSON, each field under its
 * snake_case key. Unknown keys are ignored, so extra fields in a reply don't break parsing.
 * Getters and setters are plain, with no checks. contextId has no setter, so here it is filled
 * only by parsing.
 */
package com.nd.ele.android.note.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * A note as the note service keeps it: whose it is, on what target (a course or a resource) and
 * in which context, its text, whether others may see it, and its counts.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Note implements Serializable {

    /**
     * The note's id; the list adapter matches notes by it when one is changed or removed.
     */
    @JsonProperty("id")
    private String id;
    /**
     * Numeric here, while NoteUserListVo carries user ids as strings.
     */
    @JsonProperty("user_id")
    private long userId;
    @JsonProperty("target_id")
    private String targetId;
    @JsonProperty("target_name")
    private String targetName;
    @JsonProperty("context_id")
    private String contextId;
    @JsonProperty("project_id")
    private String projectId;
    @JsonProperty("content")
    private String content;
    /**
     * Jackson links this field and getOpen through the internal name open, so both read and write
     * the key is_open.
     */
    @JsonProperty("is_open")
    private boolean open;
    /**
     * Times stay as the strings the server sends; nothing in this class parses them.
     */
    @JsonProperty("create_time")
    private String createTime;
    @JsonProperty("update_time")
    private String updateTime;
    /**
     * Both counts are 0 when the reply lacks their key.
     */
    @JsonProperty("report_count")
    private int reportCount;
    @JsonProperty("praise_count")
    private int praiseCount;
    /**
     * Null when the reply has no excerpt_note_id key.
     */
    @JsonProperty("excerpt_note_id")
    private String excerptNoteId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getContextId() {
        return contextId;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean getOpen() {
        return open;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getReportCount() {
        return reportCount;
    }

    public void setReportCount(int reportCount) {
        this.reportCount = reportCount;
    }

    public int getPraiseCount() {
        return praiseCount;
    }

    public void setPraiseCount(int praiseCount) {
        this.praiseCount = praiseCount;
    }

    public String getExcerptNoteId() {
        return excerptNoteId;
    }

    public void setExcerptNoteId(String excerptNoteId) {
        this.excerptNoteId = excerptNoteId;
    }
}
