/*
 * Fetches one item type by id from the service behind BackpackRequireUrl.ITEM_TYPES; nothing is
 * cached here.
 */
package com.nd.android.backpacksystem.sdk.service;

import com.nd.android.backpacksystem.sdk.BackpackRequireUrl;
import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

/** What an item type is (name, icon). */
public class ItemTypeService extends RestDao<ItemType> {

    @Override
    protected String getResourceUri() {
        return BackpackRequireUrl.ITEM_TYPES;
    }

    public ItemType getItemType(long itemTypeId) throws DaoException {
        // The id goes in the path, e.g. id 42 asks for ITEM_TYPES/42, and no query parameters are
        // sent.
        return get(getResourceUri() + "/" + itemTypeId, null, ItemType.class);
    }
}
