/*
 * Ranking settings read from JSON, all kept as strings: type, rank URL, status and the URL widget
 * type.
 */
package com.nd.ele.android.exp.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

public class RankConfig implements Serializable {
    /**
     * A string, so match it against urlType with equals; the value "1" is text, not a number.
     */
    public static final String RANKING_URL_TYPE_RECT = "1";

    @JsonProperty("type")
    private String type;

    @JsonProperty("rank_url")
    private String rankUrl;
    @JsonProperty("status")
    private String status;

    /**
     * 排名url 控件类型
     */
    @JsonProperty("url_type")
    private String urlType;

    public String getRankUrl() {
        return rankUrl;
    }

    public String getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getUrlType() {
        return urlType;
    }
}
