package com.nd.android.backpacksystem.sdk.helper;

import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.bean.ItemLog;
import com.nd.android.backpacksystem.sdk.bean.ItemType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * What the backpack screens show: the user's items, the gifts received (item logs), and the item
 * types known so far. Loaded and paged by the backpack helpers.
 */
public enum BackpackSystemData {
    /**
     * One shared instance. The two lists are guarded by this instance's lock. The item types sit
     * in a concurrent map, so their methods take no lock.
     */
    INSTANCE;

    private final List<Item> mItems = new ArrayList<Item>();
    private final List<ItemLog> mItemLogs = new ArrayList<ItemLog>();
    private final Map<Long, ItemType> mItemTypes = new ConcurrentHashMap<Long, ItemType>();

    /**
     * Answers a copy of the list, so callers may iterate it while another thread appends. The Item
     * objects in it are the held ones, not copies.
     */
    public synchronized List<Item> getItems() {
        return new ArrayList<Item>(mItems);
    }

    public synchronized int getMyItemSize() {
        return mItems.size();
    }

    /**
     * Null adds nothing. Duplicates are kept, so appending the same page twice lists its items
     * twice.
     */
    public synchronized void appendItems(List<Item> items) {
        if (items != null) {
            mItems.addAll(items);
        }
    }

    public synchronized void appendItem(Item item) {
        if (item != null) {
            mItems.add(item);
        }
    }

    /** Replaces the held items; null leaves none. */
    public synchronized void replaceItem(List<Item> items) {
        mItems.clear();
        appendItems(items);
    }

    /** The held item with that id, or null. */
    public synchronized Item getItem(int itemId) {
        for (Item item : mItems) {
            if (item.getItemId() == itemId) {
                return item;
            }
        }
        return null;
    }

    /** Takes count off the item's amount; an item used up leaves the list. */
    public synchronized void reduceItemAmount(int itemId, int count) {
        // Changes the held object, so Item objects answered earlier by getItems see the new amount
        // too. The item leaves the list once its amount is 0 or below.
        Item item = getItem(itemId);
        if (item != null) {
            item.setAmount(item.getAmount() - count);
            if (item.getAmount() <= 0) {
                mItems.remove(item);
            }
        }
    }

    public synchronized List<ItemLog> getItemLogs() {
        return new ArrayList<ItemLog>(mItemLogs);
    }

    public synchronized int getReceiveItemSize() {
        return mItemLogs.size();
    }

    public synchronized void appendItemLogs(List<ItemLog> itemLogs) {
        if (itemLogs != null) {
            mItemLogs.addAll(itemLogs);
        }
    }

    /** Replaces the held logs; null leaves none. */
    public synchronized void replaceItemLogs(List<ItemLog> itemLogs) {
        mItemLogs.clear();
        appendItemLogs(itemLogs);
    }

    /**
     * No lock needed, as the concurrent map guards itself. Answers null for a type never put.
     */
    public ItemType getItemType(long itemTypeId) {
        return mItemTypes.get(itemTypeId);
    }

    /**
     * itemType must not be null. A later type with the same id replaces the earlier one.
     */
    public void putItemType(ItemType itemType) {
        mItemTypes.put(itemType.getId(), itemType);
    }

    public void clearItemTypes() {
        mItemTypes.clear();
    }
}
