package com.nd.module_im.common.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.util.Log;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.im.contactscache.ContactCacheType;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.util.Map;

import nd.sdp.android.im.sdk.psp.PspCacheManager;

/**
 * Small helpers of the IM pages.
 */
public final class CommonUtils {

    private static final String TAG = "CommonUtils";
    private static final String EVENT_PREFIX = "event://";

    /** Agent (app assistant, official account ...) uris are numbers in [2^48, 15 * 2^48]. */
    private static final long MIN_AGENT_ID = 0x1000000000000L;
    private static final long MAX_AGENT_ID = 0xF000000000000L;

    private CommonUtils() {
    }

    /**
     * Opens a link of a message: cmp and http(s) pages through the app's pages, any other scheme
     * with the app that handles it.
     */
    public static void handleUrlEventCMPAndHttp(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        String lower = url.trim().toLowerCase();
        if (lower.startsWith("cmp://") || lower.startsWith("http://") || lower.startsWith("https://")) {
            AppFactory.instance().goPage(context, url.trim());
            return;
        }
        // Every other scheme (mailto, tel ...) goes to the system; NEW_TASK because the context
        // may not be an activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app for " + url);
        }
    }

    /**
     * Opens a link with parameters: "event://name" fires the app event name with the parameters;
     * any other link (cmp, http ...) opens as a page, the parameters added to its query.
     */
    public static void handleUrlEventAndCMP(Context context, String url, Map<String, String> params) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        String target = url.trim();
        if (target.startsWith(EVENT_PREFIX)) {
            MapScriptable<String, Object> event = new MapScriptable<>();
            // Without params the event fires with an empty map.
            if (params != null) {
                event.putAll(params);
            }
            AppFactory.instance().triggerEvent(context, target.substring(EVENT_PREFIX.length()), event);
            return;
        }
        if (params != null && !params.isEmpty()) {
            Uri.Builder builder = Uri.parse(target).buildUpon();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                builder.appendQueryParameter(entry.getKey(), entry.getValue());
            }
            target = builder.build().toString();
        }
        AppFactory.instance().goPage(context, target);
    }

    /**
     * Which contact cache holds the contact with this uri: agent uris are official accounts when
     * the official account cache knows them, other agents otherwise; every other uri is a user.
     */
    public static ContactCacheType getContactCacheTypeFromUri(String uri) {
        // A null or non-numeric uri gives -1, below the agent range, so it counts as a user.
        long id = parseUri(uri);
        // Both bounds count as agents: 0x1000000000000 and 0xF000000000000 are in the range.
        if (id >= MIN_AGENT_ID && id <= MAX_AGENT_ID) {
            // The official account cache is asked only about agent uris.
            if (PspCacheManager.getInstance().getByUri(id) != null) {
                return ContactCacheType.PSP;
            }
            return ContactCacheType.AGENT;
        }
        return ContactCacheType.USER;
    }

    /**
     * Adds to a message text, in place, its emotion images (textSize pixels square) and the
     * colour of its links.
     */
    public static void appendSpan(Context context, Spannable text, int textSize, int linkColor) {
        if (text == null || text.length() == 0) {
            return;
        }
        EmotionManager.getInstance().initData(context);
        // The decode runs on a plain copy; only its image spans are copied back, at the same
        // offsets, so the text itself is kept.
        CharSequence decoded = EmotionManager.getInstance().decode(text.toString(), textSize, textSize);
        // A result without spans (no emotions) adds nothing.
        if (decoded instanceof Spanned) {
            Spanned spanned = (Spanned) decoded;
            for (ImageSpan image : spanned.getSpans(0, spanned.length(), ImageSpan.class)) {
                text.setSpan(image, spanned.getSpanStart(image), spanned.getSpanEnd(image),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Only links that are already URLSpans on the text get a colour; the link spans stay as
        // they are.
        URLSpan[] links = text.getSpans(0, text.length(), URLSpan.class);
        for (URLSpan link : links) {
            int start = text.getSpanStart(link);
            int end = text.getSpanEnd(link);
            // Links with a missing or empty range are skipped.
            if (start >= 0 && end > start) {
                text.setSpan(new ForegroundColorSpan(linkColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * -1 for null or a non-number; spaces around a number are trimmed.
     */
    private static long parseUri(String uri) {
        if (uri == null) {
            return -1;
        }
        try {
            return Long.parseLong(uri.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
