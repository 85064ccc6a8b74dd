/*
 * Reads the signed-in user's received-item log from the service behind
 * BackpackRequireUrl.ITEM_LOGS, one page per call, optionally narrowed to some log types. Each
 * page's list is handed back as the service sent it, and nothing is cached between calls.
 */
package com.nd.android.backpacksystem.sdk.service;

import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.nd.android.backpacksystem.sdk.BackpackRequireUrl;
import com.nd.android.backpacksystem.sdk.bean.BackpackList;
import com.nd.android.backpacksystem.sdk.bean.ItemLog;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The gifts that reached the signed-in user, newest first, page by page. */
public class ItemLogService extends RestDao<ItemLog> {

    @Override
    protected String getResourceUri() {
        return BackpackRequireUrl.ITEM_LOGS;
    }

    /** @param typeFilter the log types wanted, or null for all */
    public List<ItemLog> getMyItemAddLogList(String[] typeFilter, int offset, int limit) throws DaoException {
        Map<String, Object> params = new HashMap<String, Object>();
        // An empty array counts like null, so no type parameter is sent and every type comes back;
        // {"x","y"} is sent as type=x,y.
        if (typeFilter != null && typeFilter.length > 0) {
            params.put("type", TextUtils.join(",", typeFilter));
        }
        params.put("$offset", offset);
        params.put("$limit", limit);
        BackpackList<ItemLog> page = get(getResourceUri(), params, new TypeReference<BackpackList<ItemLog>>() {
        });
        // A null page gives null, not an empty list, so callers must check before reading it.
        return page == null ? null : page.getItems();
    }
}
