package com.nd.ele.android.note.util;

import android.content.Context;

import com.nd.hy.android.lesson.core.utils.BaseAnalyticsUtil;

/**
 * The note pages' analytics points: the user's notes seen (and from where), a note added.
 */
public final class BuryPointUtils {

    private BuryPointUtils() {
    }

    /**
     * from is passed as the event's parameter; the added-note event has none.
     */
    public static void myNote(Context context, String from) {
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele_note_my_note", from);
    }

    public static void addNote(Context context) {
        BaseAnalyticsUtil.triggerAnalyticsEvent("ele_note_add_note");
    }
}
