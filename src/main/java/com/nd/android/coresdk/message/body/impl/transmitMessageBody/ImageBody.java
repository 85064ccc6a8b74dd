/*
 * Adds the shown width and height to a file body's JSON; FileBody.getContent calls the overridden
 * toJson, so both values go into the sent content.
 */
package com.nd.android.coresdk.message.body.impl.transmitMessageBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of a picture message: a file with the picture's width and height as it is shown.
 */
public class ImageBody extends FileBody {
    private static final long serialVersionUID = 1L;

    public static final String CONTENT_TYPE = "image/json";

    private int width;
    private int height;

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String getContentType() {
        return CONTENT_TYPE;
    }

    @Override
    protected JSONObject toJson() {
        try {
            // Extends the parent's object, so an unset size shows as "width":0,"height":0 beside
            // name, size and the rest.
            return super.toJson().put("width", width).put("height", height);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getSearchText() {
        // Picture names are not searchable, unlike plain files.
        return "";
    }
}
