package com.nd.android.coresdk.message.body.impl.systemMessageBody;

import android.support.annotation.NonNull;
import android.util.Log;

import com.nd.android.coresdk.common.enumConst.ProcessorResult;
import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.impl.IMMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Body of a system message ("ntf/json"): a JSON object whose "command" says what happened. On
 * receipt the processor of its command acts on it and says whether it is kept.
 */
public class SystemMessageBody implements IMessageBody {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "SystemMessageBody";

    public static final String CONTENT_TYPE = "ntf/json";

    private final String content;

    public SystemMessageBody(String content) {
        this.content = content == null ? "" : content;
    }

    /** The message's JSON; an empty object when the content is not JSON. */
    public JSONObject getJSONObject() {
        try {
            // The content is parsed on every call, so each caller gets its own object.
            return new JSONObject(content);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public String getCommand() {
        // This gives "" when the content is not JSON or has no "command".
        return getJSONObject().optString("command");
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
        return "";
    }

    /** Runs the command's processor, if one is known; a message it does not keep goes no further. */
    @Override
    public ProcessorResult processBusiness(@NonNull IMMessage message) {
        Class processorClass = SysMsgProcessorFactory.getInstance().getProcessor(getCommand());
        // A command with no processor is kept as it is.
        if (processorClass == null) {
            return ProcessorResult.CONTINUE;
        }
        BaseSysMsgProcessor processor;
        try {
            // The class needs a public no-argument constructor and must extend
            // BaseSysMsgProcessor. Otherwise the message is kept unprocessed.
            processor = (BaseSysMsgProcessor) processorClass.newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            Log.w(TAG, "no processor for " + getCommand(), e);
            return ProcessorResult.CONTINUE;
        }
        // The JSON has to be set first, because procSelfBusiness reads mMessageObject.
        processor.setMessageObject(getJSONObject());
        processor.procSelfBusiness();
        // When needStore is false, FINISH stops the message here, so it is not kept.
        return processor.needStore() ? ProcessorResult.CONTINUE : ProcessorResult.FINISH;
    }
}
