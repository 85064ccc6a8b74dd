package com.nd.android.coresdk.message.body.impl.transmitMessageBody;

import android.support.annotation.NonNull;

import com.nd.android.coresdk.common.enumConst.ProcessorResult;
import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of a message that carries a file: its name, size and type, where it is on this device,
 * and its id in the content service once uploaded (dentry id). The content is a JSON object of
 * these; the name is what the search indexes.
 */
public class FileBody implements IMessageBody {
    private static final long serialVersionUID = 1L;

    public static final String CONTENT_TYPE = "file/json";

    /**
     * The string fields start as "" but the setters take null. org.json then drops that key from
     * the content.
     */
    private String name = "";
    private long fileSize;
    private String mime = "";
    private String path = "";
    private String dentryId = "";

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public String getMime() {
        return mime;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public void setDentryId(String dentryId) {
        this.dentryId = dentryId;
    }

    public String getDentryId() {
        return dentryId;
    }

    @Override
    public String getContentType() {
        return CONTENT_TYPE;
    }

    @Override
    public String getContent() {
        // The content is rebuilt from the fields on each call, so a setter used after sending
        // changes later calls. Example:
        // {"name":"a.pdf","size":1024,"mime":"application/pdf","path":"...","dentry_id":""}.
        return toJson().toString();
    }

    /**
     * Subclasses add their keys to this object, as ImageBody does.
     */
    protected JSONObject toJson() {
        try {
            return new JSONObject().put("name", name).put("size", fileSize).put("mime", mime)
                    .put("path", path).put("dentry_id", dentryId);
        } catch (JSONException e) {
            // The keys are constants and the values are strings or a long, so this is not
            // expected.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public String getSearchText() {
        return name;
    }

    @Override
    public ProcessorResult processBusiness(@NonNull IMMessage message) {
        return ProcessorResult.CONTINUE;
    }
}
