package com.nd.social.rbac.inner;

import com.nd.social.rbacsdk.bean.ResourceListItem;

import java.util.List;

/**
 * Told the user's resources (grouped by service tenant) each time they are read, or the failure.
 */
public interface RbacResourceUpdateListener {

    /**
     * Called on every read, not only when the list changed.
     */
    void onUpdate(List<ResourceListItem> items);

    void onError(Throwable e);
}
