package com.nd.android.im.orgtree_adapter;

import java.util.List;
import java.util.Map;

/**
 * A user of an organisation tree as the IM screens see it: the extra infos of the organisation
 * (none: no organisation infos), the real name with its pinyin forms and the organisation code.
 */
public interface IUser {

    long getUid();

    /**
     * An empty map means the user has no organisation infos. ExInfoUser also reads null as none.
     */
    Map<String, Object> getExInfo();

    /**
     * May be empty; the display name then falls back to the organisation code.
     */
    String getRealName();

    /** The real name's full pinyin. */
    String getRealNameFull();

    /** The real name's pinyin initials. */
    String getRealNameShort();

    /** The user's code in the organisation ("code@org"). */
    String getOrgCode();

    /** The nodes (departments) the user belongs to, the main one first; empty when none is known. */
    List<? extends INodeItem> getNodeItems();
}
