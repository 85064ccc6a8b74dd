/*
 * Stateless helpers for the note lists: counting a page's items, reformatting a service timestamp
 * for display, and building the URI of the note component's edit page from a note and its context.
 */
package com.nd.ele.android.note.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.nd.ele.android.note.model.NoteVo;
import com.nd.ele.android.note.model.PageResult;
import com.nd.smartcan.appfactory.AppFactory;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers of the note pages: a page's length, a service time as the lists show it, and opening a
 * note's page in the note component.
 */
public final class CommonUtil {

    private static final String NOTE_DETAIL_PAGE = "cmp://com.nd.sdp.component.ele-note/edit_note";

    private CommonUtil() {
    }

    /**
     * A null page and a page with null items both count as 0, so callers can compare the result
     * with a page size without null checks.
     */
    public static int getPageResultLength(PageResult<?> data) {
        return data == null || data.getItems() == null ? 0 : data.getItems().size();
    }

    /**
     * A service time ("2026-12-01T09:30:00.000+0800") as "2026-12-01 09:30"; a time in another
     * form shows as it came, none as "".
     */
    public static String parseDate2(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            // A new SimpleDateFormat is made on each call because the class is not thread-safe.
            // The output uses the device's default time zone, so "09:30:00.000+0800" shows as
            // 09:30 only on a device set to +08:00.
            Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ROOT).parse(time);
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(date);
        } catch (ParseException e) {
            // A time that does not match the pattern, such as one without milliseconds, is shown
            // unchanged instead of being dropped.
            return time;
        }
    }

    public static void jumpToNoteDetail(Context context, NoteVo note, String bizUrl, String contextId, String bizView,
                                        String bizParam, boolean editMode, boolean isUserNoteLimit, boolean fromMyNote) {
        // Without a context or a note id there is no page to open, so the call returns silently.
        if (context == null || note == null || TextUtils.isEmpty(note.getId())) {
            return;
        }
        // note_id, target_id and is_user_note_limit are always sent. The four business values
        // below are added only when non-empty, edit_mode and from_my_note always end the query,
        // and Uri.Builder encodes each value.
        Uri.Builder page = Uri.parse(NOTE_DETAIL_PAGE).buildUpon()
                .appendQueryParameter("note_id", note.getId())
                .appendQueryParameter("target_id", note.getTargetId())
                .appendQueryParameter("is_user_note_limit", String.valueOf(isUserNoteLimit));
        if (!TextUtils.isEmpty(bizUrl)) {
            page.appendQueryParameter("biz_url", bizUrl);
        }
        if (!TextUtils.isEmpty(contextId)) {
            page.appendQueryParameter("context_id", contextId);
        }
        if (!TextUtils.isEmpty(bizView)) {
            page.appendQueryParameter("biz_view", bizView);
        }
        if (!TextUtils.isEmpty(bizParam)) {
            page.appendQueryParameter("biz_param", bizParam);
        }
        page.appendQueryParameter("edit_mode", String.valueOf(editMode))
                .appendQueryParameter("from_my_note", String.valueOf(fromMyNote));
        AppFactory.instance().goPage(context, page.build().toString());
    }
}
