/*
 * Jackson maps each field to the snake_case key on it. Null fields are not written, so a question
 * sends only the values it has, and unknown keys in a response are skipped. The ten-argument
 * constructor fills the place fields, the pictures and the keyword, and leaves id, title and
 * content null. Title and content have setters, and id is only ever filled when Jackson reads the
 * service's answer.
 */
package com.nd.hy.android.sdp.qa.view.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A question to ask (and the question the service answers with, with its id): where it is asked
 * (target, custom type and id, context, business view and its parameters), its title and text and
 * the pictures attached.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class CreateQuestionVo implements Serializable {

    /**
     * There is no setter, so id is null on a question built in code.
     */
    @JsonProperty("id")
    private String id;
    @JsonProperty("title")
    private String title;
    @JsonProperty("content")
    private String content;
    @JsonProperty("target_id")
    private String targetId;
    @JsonProperty("target_name")
    private String targetName;
    @JsonProperty("custom_id")
    private String customId;
    @JsonProperty("custom_type")
    private String customType;
    @JsonProperty("context_id")
    private String contextId;
    @JsonProperty("biz_url")
    private String bizUrl;
    @JsonProperty("biz_param")
    private String bizParam;
    @JsonProperty("biz_view")
    private String bizView;
    /**
     * A null list is left out of the JSON entirely, while an empty list is written as [].
     */
    @JsonProperty("attach_pictures")
    private List<AttachImageUrl> attachPictures;
    /**
     * keyword has no setter, so it comes only from the constructor or from a response that is
     * read.
     */
    @JsonProperty("keyword")
    private String keyword;

    /**
     * Jackson uses this constructor when reading, and every field starts null.
     */
    public CreateQuestionVo() {
    }

    /**
     * Argument order matters: all arguments except the list are Strings, so two swapped values
     * still compile and are sent under the wrong keys.
     */
    public CreateQuestionVo(String targetId, String targetName, String customId, String customType, String contextId,
                            String bizUrl, String bizParam, String bizView, List<AttachImageUrl> attachPictures,
                            String keyword) {
        this.targetId = targetId;
        this.targetName = targetName;
        this.customId = customId;
        this.customType = customType;
        this.contextId = contextId;
        this.bizUrl = bizUrl;
        this.bizParam = bizParam;
        this.bizView = bizView;
        this.attachPictures = attachPictures;
        this.keyword = keyword;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getCustomId() {
        return customId;
    }

    public String getCustomType() {
        return customType;
    }

    public String getKeyword() {
        return keyword;
    }

    public List<AttachImageUrl> getAttachPictures() {
        return attachPictures;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public void setCustomType(String customType) {
        this.customType = customType;
    }

    public void setContextId(String contextId) {
        this.contextId = contextId;
    }

    public void setBizUrl(String bizUrl) {
        this.bizUrl = bizUrl;
    }

    public void setBizParam(String bizParam) {
        this.bizParam = bizParam;
    }

    public void setBizView(String bizView) {
        this.bizView = bizView;
    }
}
