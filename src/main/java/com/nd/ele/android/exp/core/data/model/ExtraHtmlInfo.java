package com.nd.ele.android.exp.core.data.model;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Html the QTI player page shows after one response of a question (its explanation, score or
 * remarks), given as JSON to the page.
 */
public class ExtraHtmlInfo {

    /**
     * The JSON names "response_id" and "html" come from the annotations; renaming the Java fields
     * leaves the JSON unchanged.
     */
    @JsonProperty("response_id")
    private final String mResponseId;

    @JsonProperty("html")
    private final String mHtml;

    public ExtraHtmlInfo(String responseId, String html) {
        mResponseId = responseId;
        mHtml = html;
    }

    public String getResponseId() {
        return mResponseId;
    }

    public String getHtml() {
        return mHtml;
    }
}
