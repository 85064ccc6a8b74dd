package com.nd.android.im.remindview.remindItem.remindMethodItem.selectReminder;

import android.content.Context;

/**
 * Opens the page where the reminder's receivers are chosen.
 */
public interface OnSelectReminderListener {
    /**
     * NewRemindActivity passes itself and reads the answer in onActivityResult.
     */
    void onSelectReminder(Context pContext);
}
