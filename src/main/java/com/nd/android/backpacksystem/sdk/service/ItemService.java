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
import java.util.concurrent.ConcurrentHashMap;

/**
 * The signed-in user's backpack items, page by page, and giving items to another user. Each page
 * fetched is kept, so a caller that shows a panel again may take it from memory.
 */
public class ItemService extends RestDao<Item> {

    /**
     * Keyed "category/offset/limit". The concurrent map lets getItemList and giveItem touch it
     * from different threads without a lock.
     */
    private final Map<String, List<Item>> mPages = new ConcurrentHashMap<String, List<Item>>();

    @Override
    protected String getResourceUri() {
        return BackpackRequireUrl.ITEMS;
    }

    /**
     * @param category      the item category, 0 for all
     * @param loadLocalData take the page from memory when it was fetched before
     */
    public List<Item> getItemList(int category, boolean loadLocalData, int offset, int limit) throws DaoException {
        // E.g. category 3, offset 20, limit 10 gives "3/20/10". The same offset with another limit
        // is a different key and is fetched again.
        String key = category + "/" + offset + "/" + limit;
        // Answers the kept list object itself, not a copy.
        if (loadLocalData && mPages.containsKey(key)) {
            return mPages.get(key);
        }
        Map<String, Object> params = new HashMap<String, Object>();
        // Category 0 sends no "category", so the service lists every category.
        if (category != 0) {
            params.put("category", category);
        }
        params.put("$offset", offset);
        params.put("$limit", limit);
        BackpackList<Item> page = get(getResourceUri(), params, new TypeReference<BackpackList<Item>>() {
        });
        List<Item> items = page == null ? null : page.getItems();
        // A null answer is not kept, so the next call fetches again.
        if (items != null) {
            mPages.put(key, items);
        }
        return items;
    }

    /**
     * Gives num items of a type to another user, with the uploaded voice message's path (empty for
     * none). Forgets the pages kept, as the amounts changed.
     */
    public void giveItem(int giftGroupId, long itemTypeId, int num, String receiveUserId, String voicePath,
                         String type) throws DaoException {
        Map<String, Object> body = new HashMap<String, Object>();
        body.put("gift_group_id", giftGroupId);
        body.put("item_type_id", itemTypeId);
        body.put("amount", num);
        body.put("receiver", receiveUserId);
        body.put("voice", voicePath);
        body.put("type", type);
        // Posts to GIVE_ITEM, not this DAO's ITEMS address. The answer is read as a plain map and
        // dropped.
        post(BackpackRequireUrl.GIVE_ITEM, body, null, Map.class);
        // Reached only when the post did not throw, so a failed give keeps the pages.
        mPages.clear();
    }
}
