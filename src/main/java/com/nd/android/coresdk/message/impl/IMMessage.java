package com.nd.android.coresdk.message.impl;

import com.nd.android.coresdk.common.orm.frame.annotation.Id;
import com.nd.android.coresdk.common.orm.frame.annotation.Table;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.coresdk.common.IMSDKGlobalVariable;
import com.nd.android.coresdk.common.enumConst.ProcessorResult;
import com.nd.android.coresdk.message.body.interfaces.IMessageBody;
import com.nd.android.coresdk.message.ext.MessageExt;
import com.nd.android.coresdk.message.interfaces.IMessage;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * A message of the IM core. The stored form is the row of the message table (the fields below,
 * named as the table's columns); the working form adds the decoded body, the header and extension
 * maps, and where the message came from.
 * <p>
 * header is the message's header lines ("Name: value" separated by CRLF), rawMessage the encoded
 * body, ext the local extensions as a JSON object. {@link #pack()} writes the working form into
 * the stored one; {@link #initHeaderAndExt()} and {@link #initData()} read it back.
 * <p>
 * Decoding a body and saving extensions at once need the rest of the IM core, reached through
 * {@link Delegate} (set by the core when it starts).
 */
@Table(name = "messages")
public class IMMessage implements IMessage, Comparable<IMMessage>, Serializable {
    private static final long serialVersionUID = 1L;
    private static final String TAG = "IMMessage";

    /** The header naming the body's content type. */
    public static final String HEADER_CONTENT_TYPE = "Content-Type";

    /** Qos flag bit: the server confirms the delivery of a sent message. */
    public static final int QOS_FLAG_FEEDBACK = 1;

    /**
     * What a message needs from the rest of the IM core.
     */
    public interface Delegate {
        /** Decodes the body of a stored message from its content type and rawMessage; null if it cannot. */
        IMessageBody decodeBody(IMMessage message);

        /** Saves the message's extensions (the ext column) of a stored message now. */
        void saveExt(IMMessage message);
    }

    /**
     * Read into a local before use, so the null check and the call see the same delegate.
     */
    private static volatile Delegate sDelegate;

    public static void setDelegate(Delegate delegate) {
        sDelegate = delegate;
    }

    // ---- stored columns ----
    @Id(column = "localMsgId")
    private String localMsgId;
    private String conversationId;
    private long msgId;
    private long msgSeq;
    private long inboxMsgId;
    private long time;
    private String sender;
    private String contentType;
    private int status;
    private boolean isRead;
    private int recall_flag;
    private int flag;
    private String replaceId;
    private int platformType;
    private int conversationType;
    private int qosFlag;
    private String header;
    private String rawMessage;
    private String ext;

    // ---- working form, not stored ----
    private transient IMessageBody body;
    private transient int messageOrigin;
    /**
     * New messages are kept by default.
     */
    private transient boolean saveDb = true;
    private transient Map<String, String> headerMap;
    private transient Map<String, String> extMap;

    /** For rows read from the message table. */
    public IMMessage() {
    }

    public IMMessage(IMessageBody body) {
        setBody(body);
    }

    // ---- body ----

    public IMessageBody getBody() {
        return body;
    }

    /** Sets the body; its content type becomes the message's content type. */
    public void setBody(IMessageBody body) {
        this.body = body;
        // A body without a content type keeps the message's current one.
        if (body != null && !TextUtils.isEmpty(body.getContentType())) {
            contentType = body.getContentType();
            // The header map is built lazily and is only touched under this message's lock.
            synchronized (this) {
                headers().put(HEADER_CONTENT_TYPE, contentType);
            }
        }
    }

    /** Lets the body act on the message; a message without body needs nothing and continues. */
    public ProcessorResult processBusiness() {
        if (body == null) {
            return ProcessorResult.CONTINUE;
        }
        return body.processBusiness(this);
    }

    /** Text indexed by the local message search: the body's, or empty. */
    public String getSearchText() {
        if (body == null) {
            return "";
        }
        // Never returns null.
        String text = body.getSearchText();
        return text == null ? "" : text;
    }

    // ---- stored form <-> working form ----

    /** Writes body, header and extensions into the stored columns (before a save). */
    public synchronized void pack() {
        if (body != null) {
            rawMessage = body.getContent();
            if (!TextUtils.isEmpty(body.getContentType())) {
                contentType = body.getContentType();
            }
        }
        // The Content-Type line always matches the column before the header string is rebuilt.
        if (!TextUtils.isEmpty(contentType)) {
            headers().put(HEADER_CONTENT_TYPE, contentType);
        }
        header = buildHeaderString(headers());
        // An empty extension map is stored as "".
        ext = buildExtString(exts());
    }

    /** Reads the header and extension maps from the stored columns (after a load). */
    public synchronized void initHeaderAndExt() {
        headerMap = parseHeaderString(header);
        extMap = parseExtString(ext);
        String type = headers().get(HEADER_CONTENT_TYPE);
        // The contentType column wins; the header's value only fills an empty column.
        if (TextUtils.isEmpty(contentType) && !TextUtils.isEmpty(type)) {
            contentType = type;
        }
    }

    /** Decodes the body from the stored columns if it is not decoded yet. */
    public void initData() {
        if (body != null) {
            return;
        }
        Delegate delegate = sDelegate;
        if (delegate == null) {
            Log.w(TAG, "initData: no body decoder, message " + getLocalMsgID());
            return;
        }
        // A null result leaves body null, so a later call tries to decode again.
        IMessageBody decoded = delegate.decodeBody(this);
        if (decoded != null) {
            body = decoded;
        }
    }

    // ---- header ----

    /** The header lines, as last packed or loaded. */
    public String getHeaderString() {
        // With nothing packed or set, the lines are built from the current map but not stored.
        if (header == null) {
            synchronized (this) {
                return buildHeaderString(headers());
            }
        }
        return header;
    }

    public void setHeaderString(String header) {
        this.header = header;
        synchronized (this) {
            // A null header gives an empty map.
            headerMap = parseHeaderString(header);
        }
    }

    /**
     * Call only while holding this message's lock. Every caller here does, as does exts().
     */
    private Map<String, String> headers() {
        if (headerMap == null) {
            headerMap = parseHeaderString(header);
        }
        return headerMap;
    }

    private Map<String, String> exts() {
        if (extMap == null) {
            extMap = parseExtString(ext);
        }
        return extMap;
    }

    /** The value of one header line, or null. */
    public synchronized String getHeaderValue(String name) {
        return name == null ? null : headers().get(name);
    }

    // ---- extensions ----

    @Override
    public synchronized String getExtValue(String key) {
        return key == null ? null : exts().get(key);
    }

    /**
     * Adds or replaces an extension. Unless it is a delayed one, a message already kept in the
     * table has its extensions saved at once.
     */
    @Override
    public void addExt(MessageExt messageExt) {
        if (messageExt == null || messageExt.getKey() == null) {
            return;
        }
        synchronized (this) {
            // A null value removes the key.
            if (messageExt.getValue() == null) {
                exts().remove(messageExt.getKey());
            } else {
                exts().put(messageExt.getKey(), messageExt.getValue());
            }
            // The ext field is rewritten at once, so the stored form matches the map.
            ext = buildExtString(exts());
        }
        // Runs after the lock is released.
        saveExtIfNeeded(messageExt.isSaveImmediately());
    }

    public void removeExt(String key) {
        if (key == null) {
            return;
        }
        synchronized (this) {
            // An unknown key changes nothing. Unlike addExt, nothing is saved here.
            if (exts().remove(key) == null) {
                return;
            }
            ext = buildExtString(exts());
        }
    }

    private void saveExtIfNeeded(boolean immediately) {
        Delegate delegate = sDelegate;
        // Saves only when asked, only for messages kept in the table, and only once the core has
        // set a delegate. Otherwise only the ext field has changed.
        if (immediately && saveDb && delegate != null) {
            delegate.saveExt(this);
        }
    }

    // ---- identity ----

    /**
     * The local id of the message: the one given, else "conversationId_msgId" for a message that
     * has both, else a new random id. Once read it does not change.
     */
    public synchronized String getLocalMsgID() {
        if (localMsgId == null) {
            // Example: conversationId "c1" with msgId 42 gives "c1_42". A random id makes two
            // copies of an unsent message unequal.
            if (conversationId != null && msgId != 0) {
                localMsgId = conversationId + "_" + msgId;
            } else {
                localMsgId = UUID.randomUUID().toString();
            }
        }
        return localMsgId;
    }

    public synchronized void setLocalMessageId(String localMsgId) {
        this.localMsgId = localMsgId;
    }

    /** Sent by the current user. */
    public boolean isFromSelf() {
        String self = IMSDKGlobalVariable.getCurrentUri();
        // A null sender is never from self.
        return sender != null && sender.equals(self);
    }

    /** The server confirms the delivery of this message when sent. */
    public boolean isNeedFeedback() {
        // Example: qosFlag 3 gives true, 2 gives false.
        return (qosFlag & QOS_FLAG_FEEDBACK) != 0;
    }

    public String getDebugString() {
        return "localMsgId=" + localMsgId + ",conversationId=" + conversationId + ",msgId=" + msgId
                + ",msgSeq=" + msgSeq + ",inboxMsgId=" + inboxMsgId + ",time=" + time
                + ",sender=" + sender + ",contentType=" + contentType + ",status=" + status;
    }

    @Override
    public String toString() {
        return "IMMessage[" + getDebugString() + "]";
    }

    /** Two messages are the same message when their local ids are equal. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof IMMessage)) {
            return false;
        }
        // equals and hashCode read the id and so fix it. Setting another id later moves the
        // message to another hash slot in any set or map holding it.
        return getLocalMsgID().equals(((IMMessage) o).getLocalMsgID());
    }

    @Override
    public int hashCode() {
        return getLocalMsgID().hashCode();
    }

    /** Messages order by time, then by server id, then by inbox id (oldest first). */
    @Override
    public int compareTo(IMMessage another) {
        // Compares rather than subtracts, since a long difference cast to int can change sign.
        // Equal ordering fields give 0 even when local ids differ.
        if (time != another.time) {
            return time < another.time ? -1 : 1;
        }
        if (msgId != another.msgId) {
            return msgId < another.msgId ? -1 : 1;
        }
        if (inboxMsgId != another.inboxMsgId) {
            return inboxMsgId < another.inboxMsgId ? -1 : 1;
        }
        return 0;
    }

    // ---- plain values ----

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    @Override
    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public long getMsgSeq() {
        return msgSeq;
    }

    public void setMsgSeq(long msgSeq) {
        this.msgSeq = msgSeq;
    }

    public long getInboxMsgId() {
        return inboxMsgId;
    }

    public void setInBoxMsgId(long inboxMsgId) {
        this.inboxMsgId = inboxMsgId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    @Override
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public int getRecallFlag() {
        return recall_flag;
    }

    public void setRecallFlag(int recallFlag) {
        this.recall_flag = recallFlag;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getReplaceId() {
        return replaceId;
    }

    public void setReplaceId(String replaceId) {
        this.replaceId = replaceId;
    }

    public int getPlatformType() {
        return platformType;
    }

    public void setPlatformType(int platformType) {
        this.platformType = platformType;
    }

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public int getQosFlag() {
        return qosFlag;
    }

    public void setQosFlag(int qosFlag) {
        this.qosFlag = qosFlag;
    }

    /** The encoded body as stored. */
    public String getRawMessage() {
        return rawMessage;
    }

    public void setRawMessage(String rawMessage) {
        this.rawMessage = rawMessage;
    }

    /** Where the message came from (sent here, received, fetched from history ...). */
    public int getMessageOrigin() {
        return messageOrigin;
    }

    public void setMessageOrigin(int messageOrigin) {
        this.messageOrigin = messageOrigin;
    }

    /** False for messages that are never kept in the message table. */
    public boolean isSaveDb() {
        return saveDb;
    }

    public void setSaveDb(boolean saveDb) {
        this.saveDb = saveDb;
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        // Transient fields come back at their defaults, false for a boolean, so saveDb is set back
        // to true. messageOrigin stays 0, and body stays null until initData.
        saveDb = true;
    }

    // ---- encoding helpers ----

    static Map<String, String> parseHeaderString(String header) {
        Map<String, String> map = new LinkedHashMap<>();
        if (header == null) {
            return map;
        }
        // Lines may end with CRLF or a bare LF.
        for (String line : header.split("\r?\n")) {
            int colon = line.indexOf(':');
            // A line with no colon, or starting with one, is skipped. The split is at the first
            // colon, so "a: b:c" gives name "a" and value "b:c".
            if (colon <= 0) {
                continue;
            }
            String name = line.substring(0, colon).trim();
            String value = line.substring(colon + 1).trim();
            // Empty names or values are dropped, and a repeated name keeps its last value.
            if (!name.isEmpty() && !value.isEmpty()) {
                map.put(name, value);
            }
        }
        return map;
    }

    static String buildHeaderString(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Every line ends with CRLF, the last one included; an empty map gives "".
            sb.append(entry.getKey()).append(": ").append(entry.getValue()).append("\r\n");
        }
        return sb.toString();
    }

    static Map<String, String> parseExtString(String ext) {
        Map<String, String> map = new LinkedHashMap<>();
        if (TextUtils.isEmpty(ext)) {
            return map;
        }
        try {
            JSONObject json = new JSONObject(ext);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // optString gives values that are not strings as their text.
                map.put(key, json.optString(key));
            }
        } catch (JSONException e) {
            // JSON that cannot be parsed leaves the map empty.
            Log.w(TAG, "bad ext: " + ext);
        }
        return map;
    }

    static String buildExtString(Map<String, String> map) {
        if (map.isEmpty()) {
            // "" rather than "{}"; parseExtString reads either back as an empty map.
            return "";
        }
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        } catch (JSONException e) {
            Log.w(TAG, "ext not saved", e);
        }
        return json.toString();
    }
}
