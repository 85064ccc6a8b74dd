/*
 * Holds a link message's JSON content: one constructor takes the received string as is, the other
 * builds the object from its parts. The search text is worked out from that string on each call.
 */
package com.nd.android.coresdk.message.body.impl;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.common.enumConst.ProcessorResult;
import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of a link message: a JSON object with the link (an app page), link_web (a web address),
 * title, summary and an optional image; the title and summary are what the search indexes.
 */
public class LinkMessageBody implements IMessageBody {
    private static final long serialVersionUID = 1L;

    public static final String CONTENT_TYPE = "link/json";

    private final String content;

    public LinkMessageBody(String content) {
        // A null content becomes "{}", so getSearchText parses it and returns a single space.
        this.content = content == null ? "{}" : content;
    }

    public LinkMessageBody(String link, String webLink, String title, String summary, String imageUrl) {
        JSONObject json = new JSONObject();
        try {
            // With org.json, putting a null value removes the key, so a missing link or title is
            // left out of the content.
            json.put("link", link);
            json.put("link_web", webLink);
            json.put("title", title);
            json.put("summary", summary);
            if (imageUrl != null) {
                json.put("image", new JSONObject().put("src", imageUrl));
            }
        } catch (JSONException e) {
            // The keys are fixed, so a failure here surfaces as an unchecked error.
            throw new IllegalArgumentException(e);
        }
        this.content = json.toString();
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
        try {
            JSONObject json = new JSONObject(content);
            // Missing keys give empty strings: {"title":"A"} yields "A ", and content that is not
            // JSON yields "".
            return json.optString("title") + " " + json.optString("summary");
        } catch (JSONException e) {
            return "";
        }
    }

    @Override
    public ProcessorResult processBusiness(@NonNull IMMessage message) {
        return ProcessorResult.CONTINUE;
    }
}
