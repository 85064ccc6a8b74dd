package com.nd.im.contactscache;

import android.util.Pair;

/**
 * 联系人的显示名称：first 为 true 时 second 是取到的名称；为 false 时名称还没取到，second 是联系人的 id
 */
public class NameValue extends Pair<Boolean, CharSequence> {

    /**
     * known goes first; second holds the name or, until then, the id.
     */
    public NameValue(Boolean known, CharSequence name) {
        super(known, name);
    }
}
