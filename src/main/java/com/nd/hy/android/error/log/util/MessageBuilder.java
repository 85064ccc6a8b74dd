/*
 * Static helpers that each put fixed keys into a new JSONObject and return its text.
 * UploadErrorMessage splices these texts unquoted into its own JSON. With org.json, a null value
 * removes its key, so the key is then missing from the text.
 */
package com.nd.hy.android.error.log.util;

import android.content.Context;

import com.nd.hy.android.error.log.model.ErrorType;
import com.nd.hy.android.error.log.model.ResourceType;

import org.json.JSONException;
import org.json.JSONObject;

/** Builds the parts of an error report as JSON texts. */
public final class MessageBuilder {

    private MessageBuilder() {
    }

    public static String buildErrorMessage(Context context, ErrorType errorType, String message) throws JSONException {
        // The time is the milliseconds since the epoch at the moment of building, and the type is
        // the enum constant's name, for example "RESOURCE_PLAY_FAIL".
        return new JSONObject().put("type", errorType.name()).put("message", message)
                .put("time", System.currentTimeMillis()).toString();
    }

    public static String buildResourceMessage(ResourceType resourceType, String title, String resourceId, String url)
            throws JSONException {
        // The type is the enum name, for example "VIDEO".
        return new JSONObject().put("type", resourceType.name()).put("title", title).put("id", resourceId)
                .put("url", url).toString();
    }

    public static String buildRequestMessage(String url, String method, String code, String response) throws JSONException {
        // The code is kept as a string, so it appears quoted in the JSON.
        return new JSONObject().put("url", url).put("method", method).put("code", code).put("response", response)
                .toString();
    }
}
