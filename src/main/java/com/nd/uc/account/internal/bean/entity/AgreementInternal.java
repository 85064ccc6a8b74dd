/*
 * One language version of an agreement, read from the agreement service's JSON and cached locally
 * in the same JSON form. Jackson is set to use fields only and ignore getters, so reading and
 * writing go through the annotated fields. This lets the cached copy round-trip even though
 * getItems returns a different element type.
 */
package com.nd.uc.account.internal.bean.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.uc.account.bean.Agreement;

import java.util.ArrayList;
import java.util.List;

/**
 * 一种语言的协议（协议服务的应答项，也以同样的 JSON 缓存在本地）
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
        isGetterVisibility = JsonAutoDetect.Visibility.NONE)
public class AgreementInternal implements Agreement {

    @JsonProperty("language")
    private String mLanguage;

    @JsonProperty("update_time")
    private long mUpdateTime;

    @JsonProperty("protocol_content")
    private String mProtocolContent;

    @JsonProperty("items")
    private List<AgreementDetailInternal> mItems;

    @Override
    public String getLanguage() {
        return mLanguage;
    }

    @Override
    public List<AgreementDetail> getItems() {
        // Returns a new list typed to the public interface, so changes to it do not touch mItems.
        // A missing items array stays null rather than becoming empty.
        return mItems == null ? null : new ArrayList<AgreementDetail>(mItems);
    }

    @Override
    public long getUpdateTime() {
        return mUpdateTime;
    }

    @Override
    public String getProtocolContent() {
        return mProtocolContent;
    }

    /**
     * One agreement entry within the language version. It uses the same field-only JSON mapping,
     * so it serializes back in the form it was read.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    @JsonAutoDetect(fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE,
            isGetterVisibility = JsonAutoDetect.Visibility.NONE)
    public static class AgreementDetailInternal implements AgreementDetail {

        /**
         * Passed through as the server's number, with no meaning assigned to its values here.
         */
        @JsonProperty("ag_type")
        private int mAgType;

        @JsonProperty("ag_id")
        private long mAgId;

        @JsonProperty("ag_name")
        private String mAgName;

        /**
         * Both link fields are returned exactly as the server sent them, with nothing checked.
         */
        @JsonProperty("ag_content_url")
        private String mAgContentUrl;

        @JsonProperty("hyperlink")
        private String mHyperlink;

        @Override
        public int getAgType() {
            return mAgType;
        }

        @Override
        public long getAgId() {
            return mAgId;
        }

        @Override
        public String getAgName() {
            return mAgName;
        }

        @Override
        public String getAgContentUrl() {
            return mAgContentUrl;
        }

        @Override
        public String getHyperlink() {
            return mHyperlink;
        }
    }
}
