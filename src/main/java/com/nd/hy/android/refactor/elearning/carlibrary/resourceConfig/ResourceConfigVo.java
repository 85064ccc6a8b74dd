package com.nd.hy.android.refactor.elearning.carlibrary.resourceConfig;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.hy.android.refactor.elearning.carlibrary.temp.TempData;

import java.io.Serializable;
import java.util.List;

/**
 * One resource type of the resource configuration service (/v1/resource_types): its code, its
 * name in the asked language and the card templates it is shown with.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResourceConfigVo implements Serializable {

    @JsonProperty("resource_type")
    private String resourceType;
    @JsonProperty("title")
    private String title;
    /**
     * Null when the answer has none; bindTempDataVo skips such types and gives this type's code to
     * templates without a res_type.
     */
    @JsonProperty("templates")
    private List<TempData> templates;

    public String getResourceType() {
        return resourceType;
    }

    public String getTitle() {
        return title;
    }

    public List<TempData> getTemplates() {
        return templates;
    }
}
