package com.nd.sdp.android.centralsdk.model;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

/**
 * The format code of a configuration in the config centre: the id of the component whose settings
 * it holds, "namespace:name", e.g. "com.nd.sdp.component:ele-note". In JSON it is the plain
 * string. Two format codes are equal when their codes are.
 */
public final class ConfigFormatCode {

    private final String mFormatCode;

    /**
     * DELEGATING: the JSON string itself goes to the constructor, so "format_code": "a:b" becomes
     * a code "a:b".
     */
    @JsonCreator(mode = JsonCreator.Mode.DELEGATING)
    public ConfigFormatCode(String formatCode) {
        mFormatCode = formatCode;
    }

    /**
     * @return the code, e.g. "com.nd.sdp.component:ele-note"
     */
    @JsonValue
    public String getFormaCode() {
        return mFormatCode;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ConfigFormatCode)) {
            return false;
        }
        String other = ((ConfigFormatCode) o).mFormatCode;
        // Equality and hash use only the code, so it works as a map key; two null codes are equal.
        return mFormatCode == null ? other == null : mFormatCode.equals(other);
    }

    @Override
    public int hashCode() {
        return mFormatCode == null ? 0 : mFormatCode.hashCode();
    }

    @Override
    public String toString() {
        return String.valueOf(mFormatCode);
    }
}
