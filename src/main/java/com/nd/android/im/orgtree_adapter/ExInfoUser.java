package com.nd.android.im.orgtree_adapter;

import java.util.Map;

/**
 * A user whose real name's pinyin forms ("real_name_full", "real_name_short") and organisation
 * code ("org_user_code") are among the extra infos the organisation keeps; "" when missing.
 */
public abstract class ExInfoUser implements IUser {

    @Override
    public String getRealNameFull() {
        return exValue("real_name_full");
    }

    @Override
    public String getRealNameShort() {
        return exValue("real_name_short");
    }

    @Override
    public String getOrgCode() {
        return exValue("org_user_code");
    }

    /**
     * Any value becomes text through String.valueOf, so a number comes back as its digits. A null
     * map, a missing key or a null value gives "", never null.
     */
    protected String exValue(String key) {
        Map<String, Object> exInfo = getExInfo();
        Object value = exInfo == null ? null : exInfo.get(key);
        return value == null ? "" : String.valueOf(value);
    }
}
