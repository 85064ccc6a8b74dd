package com.nd.hy.android.refactor.elearning.carlibrary.temp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Map;

/**
 * One card template of a resource type in a scene: the template code that draws it, the
 * expressions that give its page address and project id, and its content map (slot name, such as
 * "label01", to the expression read from the bound item).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TempData implements Serializable {

    @JsonProperty("res_type")
    private String resType;
    /**
     * Together with res_type this forms the key TempFactoty registers under; a template missing
     * either one is not registered.
     */
    @JsonProperty("scenes_code")
    private String scenesCode;
    @JsonProperty("template_code")
    private String templateCode;
    @JsonProperty("mobile_url")
    private String mobileUrl;
    @JsonProperty("project_id")
    private String projectId;
    /**
     * Slot name to expression text; label01_color and label01_bg_color (the slot name plus a
     * suffix) give the colours of label01.
     */
    @JsonProperty("content")
    private Map<String, Object> content;

    public String getResType() {
        return resType;
    }

    /**
     * Filled in by bindTempDataVo from the resource type when the answer left it out.
     */
    public void setResType(String resType) {
        this.resType = resType;
    }

    public String getScenesCode() {
        return scenesCode;
    }

    public void setScenesCode(String scenesCode) {
        this.scenesCode = scenesCode;
    }

    public String getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public String getMobileUrl() {
        return mobileUrl;
    }

    public void setMobileUrl(String mobileUrl) {
        this.mobileUrl = mobileUrl;
    }

    public String getProjectId() {
        return projectId;
    }

    public void setProjectId(String projectId) {
        this.projectId = projectId;
    }

    public Map<String, Object> getContent() {
        return content;
    }

    public void setContent(Map<String, Object> content) {
        this.content = content;
    }
}
