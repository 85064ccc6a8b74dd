/*
 * Holds one context's values and their optional flags in two insertion-ordered maps with the same
 * keys, guarded by the object's lock. Every putValue writes the whole context back through the
 * manager as the text from toJson, and fromJson rebuilds a context from that text, so a context
 * can be brought back by its id after a restart.
 */
package com.nd.smartcan.commons.util.dataRelay;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * {@link IBizContext} 的实现：值改变时通过 {@link BizContextManager} 保存
 */
final class BizContext implements IBizContext {

    private static final String FIELD_VALUE = "value";
    private static final String FIELD_FLAG = "flag";

    private final String mId;
    private final BizContextManager mManager;
    private final Map<String, String> mValues = new LinkedHashMap<String, String>();
    /**
     * A key without a flag has no entry here, so its value can never match in getValues.
     */
    private final Map<String, BizConstant.BizFlag> mFlags = new LinkedHashMap<String, BizConstant.BizFlag>();

    BizContext(String id, BizContextManager manager) {
        mId = id;
        mManager = manager;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public void putValue(String key, String value, BizConstant.BizFlag flag) {
        if (key == null) {
            return;
        }
        synchronized (this) {
            mValues.put(key, value);
            // A null flag removes the earlier one, so putting a key again without a flag clears
            // its old flag instead of keeping it.
            if (flag == null) {
                mFlags.remove(key);
            } else {
                mFlags.put(key, flag);
            }
        }
        // The save runs outside the synchronized block, but toJson takes the lock again, so the
        // saved text is a consistent snapshot that already holds this write.
        mManager.save(this);
    }

    @Override
    public synchronized String getValue(String key) {
        return key == null ? null : mValues.get(key);
    }

    @Override
    public synchronized Map<String, String> getValues(BizConstant.BizFlag flag) {
        Map<String, String> values = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> entry : mValues.entrySet()) {
            // A null flag matches nothing, so getValues(null) returns an empty map rather than the
            // unflagged values.
            if (flag != null && flag == mFlags.get(entry.getKey())) {
                values.put(entry.getKey(), entry.getValue());
            }
        }
        return values;
    }

    /**
     * 内容转为 JSON 文本：{"key":{"value":"...","flag":"ADD_HTTP_HEADER"}, ...}
     */
    synchronized String toJson() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, String> entry : mValues.entrySet()) {
                JSONObject item = new JSONObject();
                // A null value is written as JSON null, so fromJson can tell it apart from the
                // text "null" through isNull.
                item.put(FIELD_VALUE, entry.getValue() == null ? JSONObject.NULL : entry.getValue());
                BizConstant.BizFlag flag = mFlags.get(entry.getKey());
                if (flag != null) {
                    item.put(FIELD_FLAG, flag.name());
                }
                json.put(entry.getKey(), item);
            }
        } catch (JSONException e) {
            // key 不为 null，不会发生
        }
        return json.toString();
    }

    /**
     * 从 {@link #toJson()} 的文本恢复内容，不能解析的部分忽略
     */
    static BizContext fromJson(String id, String content, BizContextManager manager) {
        BizContext context = new BizContext(id, manager);
        try {
            JSONObject json = new JSONObject(content);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject item = json.optJSONObject(key);
                if (item == null) {
                    continue;
                }
                // isNull is also true when the value field is missing, so such an entry comes back
                // with a null value.
                context.mValues.put(key, item.isNull(FIELD_VALUE) ? null : item.optString(FIELD_VALUE));
                // optString with a null fallback gives null only when the flag field is absent,
                // and such a key stays unflagged.
                String flag = item.optString(FIELD_FLAG, null);
                if (flag != null) {
                    try {
                        context.mFlags.put(key, BizConstant.BizFlag.valueOf(flag));
                    } catch (IllegalArgumentException ignored) {
                        // 未知的标记
                    }
                }
            }
        } catch (JSONException e) {
            // 内容损坏时得到空的上下文
        }
        return context;
    }
}
