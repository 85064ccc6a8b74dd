package com.nd.android.coresdk.message.body.impl;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.common.enumConst.ProcessorResult;
import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of a "box" message: a card that a later message with the same replace id updates in
 * place. The content is a JSON object; "summary" is the card's one-line text and
 * "need_replace_time" (true when absent) says whether an update moves the card to the update's
 * time, or keeps the time of the card it replaces.
 */
public class BoxMessageBody implements IMessageBody {
    private static final long serialVersionUID = 1L;

    public static final String CONTENT_TYPE = "box/json";

    private final String content;
    private String summary = "";
    private boolean needReplaceTime = true;

    public BoxMessageBody(String content) {
        // Null becomes "". The parse below then fails, and the defaults stay.
        this.content = content == null ? "" : content;
        try {
            JSONObject json = new JSONObject(this.content);
            // The second arguments are the values kept when a key is missing. For {"summary":"New
            // order"}, the summary is "New order" and needReplaceTime stays true.
            summary = json.optString("summary", "");
            needReplaceTime = json.optBoolean("need_replace_time", true);
        } catch (JSONException e) {
            // Not a JSON card: no summary, default time rule.
        }
    }

    public String getSummary() {
        return summary;
    }

    public boolean isNeedReplaceTime() {
        return needReplaceTime;
    }

    @Override
    public String getContentType() {
        return CONTENT_TYPE;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getSearchText() {
        // Only the summary is searched, so a non-JSON card never matches a search.
        return summary;
    }

    @Override
    public ProcessorResult processBusiness(@NonNull IMMessage message) {
        return ProcessorResult.CONTINUE;
    }
}
