package com.nd.android.im.remind.sdk.domainModel;

import android.content.Context;

/**
 * A view provider that names the reminder list and new reminders of its business, and says
 * whether the list offers to add one.
 */
public interface ITitledViewProvider extends IViewProvider {
    /**
     * Each title is read with the caller's context, so it can come from that context's resources.
     */
    String getRemindListTitle(Context pContext);

    String getRemindTitle(Context pContext);

    boolean showAddMenu();
}
