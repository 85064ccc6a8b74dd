package com.nd.android.backpacksystem.sdk.service;

import com.fasterxml.jackson.core.type.TypeReference;
import com.nd.android.backpacksystem.sdk.BackpackRequireUrl;
import com.nd.android.backpacksystem.sdk.bean.BackpackList;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Opens a gift bag of the signed-in user's backpack. */
public class GiftBagService extends RestDao<Item> {

    @Override
    protected String getResourceUri() {
        return BackpackRequireUrl.GIFT_BAGS;
    }

    /**
     * Uses one of the bag item itemId; answers the items it held, now in the backpack.
     *
     * @param extra further fields for the service, or null
     */
    public List<Item> openGiftBag(int itemId, Map<String, Object> extra) throws DaoException {
        // The caller's map is copied, so the post never changes it. Null extra sends an empty
        // body.
        Map<String, Object> body = extra == null ? new HashMap<String, Object>() : new HashMap<String, Object>(extra);
        // POST {GIFT_BAGS}/{itemId}/actions/open, e.g. itemId 12 gives ".../12/actions/open". The
        // answer is read as a list of items.
        BackpackList<Item> opened = post(getResourceUri() + "/" + itemId + "/actions/open", body, null,
                new TypeReference<BackpackList<Item>>() {
                });
        // Null when the service answered with no body.
        return opened == null ? null : opened.getItems();
    }
}
