/*
 * Jackson-mapped set of a broadcast's editable fields, with unknown keys ignored. It has getters
 * only, so the private fields are filled by Jackson through their @JsonProperty annotations, not
 * by callers.
 */
package com.nd.sdp.live.core.mmyzone.dao.req;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;

/**
 * The editable information of a broadcast: name, summary, presenter, banner, catalog, and whether
 * guests and video are allowed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EditBroadcastInfoReq extends MarsNetEntity {

    @JsonProperty("name")
    private String name;

    @JsonProperty("summary")
    private String summary;

    @JsonProperty("presenter")
    private String presenter;

    /**
     * Banner reference kept as a string id.
     */
    @JsonProperty("banner_id")
    private String banner_id;

    /**
     * Catalog id as an int; it stays 0 when absent from the JSON.
     */
    @JsonProperty("catalog_id")
    private int catalog_id;

    /**
     * Guest permission carried as an int flag, not a boolean.
     */
    @JsonProperty("if_guest")
    private int if_guest;

    /**
     * Video permission carried as an int flag, not a boolean.
     */
    @JsonProperty("if_video")
    private int if_video;

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public String getPresenter() {
        return presenter;
    }

    public String getBanner_id() {
        return banner_id;
    }

    public int getCatalog_id() {
        return catalog_id;
    }

    public int getIf_guest() {
        return if_guest;
    }

    public int getIf_video() {
        return if_video;
    }
}
