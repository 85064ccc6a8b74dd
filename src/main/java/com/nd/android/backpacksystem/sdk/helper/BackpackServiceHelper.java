package com.nd.android.backpacksystem.sdk.helper;

import android.content.Context;

import com.nd.android.backpacksystem.sdk.BackpackManager;
import com.nd.android.backpacksystem.sdk.bean.Item;
import com.nd.android.backpacksystem.sdk.bean.ItemLog;
import com.nd.android.backpacksystem.sdk.bean.ItemType;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** Fetches the item types that held items and logs name, so the screens can show them. */
public final class BackpackServiceHelper {

    private static final String TAG = "BackpackServiceHelper";

    private BackpackServiceHelper() {
    }

    /**
     * Fetches each item type of the list (items or item logs) that is not known yet; a type the
     * service cannot give is left out.
     */
    public static void prepareItemTypeData(Context context, List<?> itemsOrLogs) {
        // A null list does nothing.
        if (itemsOrLogs == null) {
            return;
        }
        // The set makes each type be asked for once per call, in the order first seen.
        Set<Long> missing = new LinkedHashSet<Long>();
        for (Object entry : itemsOrLogs) {
            // Entries that are neither Item nor ItemLog give 0 and are skipped, like a type id of
            // 0.
            long typeId = entry instanceof Item ? ((Item) entry).getItemTypeId()
                    : entry instanceof ItemLog ? ((ItemLog) entry).getItemTypeId() : 0L;
            // Types already held are not asked for again.
            if (typeId != 0L && BackpackSystemData.INSTANCE.getItemType(typeId) == null) {
                missing.add(typeId);
            }
        }
        // One service call is made per missing type, one after another, on the calling thread.
        for (Long typeId : missing) {
            try {
                ItemType itemType = BackpackManager.getInstance().getItemTypeService().getItemType(typeId);
                // A null answer is not stored, so that type stays unknown.
                if (itemType != null) {
                    BackpackSystemData.INSTANCE.putItemType(itemType);
                }
            } catch (DaoException e) {
                // A failed type is logged and the loop goes on. The type stays unknown and is
                // tried again on the next call.
                Logger.w(TAG, "item type " + typeId + ": " + e.getMessage());
            }
        }
    }

    /** Forgets the item types, so they are fetched again. */
    public static void clearItemTypesCache(Context context) {
        BackpackSystemData.INSTANCE.clearItemTypes();
    }
}
