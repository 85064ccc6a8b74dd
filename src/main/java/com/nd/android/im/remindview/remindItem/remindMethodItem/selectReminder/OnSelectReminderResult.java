package com.nd.android.im.remindview.remindItem.remindMethodItem.selectReminder;

import java.util.List;

/**
 * Keeps the receivers chosen (user ids).
 */
public interface OnSelectReminderResult {
    /**
     * Also called with the existing receivers before any choice is made.
     */
    void onSelectReminderResult(List<String> pResult);

    List<String> getReminders();
}
