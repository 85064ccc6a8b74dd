/*
 * Holds one shared instance of each of the four backpack services. Every caller of getInstance and
 * the getters gets the same objects.
 */
package com.nd.android.backpacksystem.sdk;

import com.nd.android.backpacksystem.sdk.service.GiftBagService;
import com.nd.android.backpacksystem.sdk.service.ItemLogService;
import com.nd.android.backpacksystem.sdk.service.ItemService;
import com.nd.android.backpacksystem.sdk.service.ItemTypeService;

/** The backpack SDK's services. */
public final class BackpackManager {

    /**
     * Built when the class loads, so getInstance needs no locking or null check.
     */
    private static final BackpackManager INSTANCE = new BackpackManager();

    /**
     * Each service is made once with the manager and is never replaced, because the fields are
     * final.
     */
    private final ItemService mItemService = new ItemService();
    private final ItemLogService mItemLogService = new ItemLogService();
    private final GiftBagService mGiftBagService = new GiftBagService();
    private final ItemTypeService mItemTypeService = new ItemTypeService();

    private BackpackManager() {
    }

    public static BackpackManager getInstance() {
        return INSTANCE;
    }

    public ItemService getItemService() {
        return mItemService;
    }

    public ItemLogService getItemLogService() {
        return mItemLogService;
    }

    public GiftBagService getGiftBagService() {
        return mGiftBagService;
    }

    public ItemTypeService getItemTypeService() {
        return mItemTypeService;
    }
}
