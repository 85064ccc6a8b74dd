/*
 * Stores search keywords for each search page and portal in one preferences file, each key holding
 * a JSON array of {"keyword", "time"} objects. addSearchHistory reads the current list through
 * getSearchHistory, puts the new keyword in front and writes the whole array back, so the stored
 * order is the newest-first order that readers get.
 */
package com.nd.sdp.android.common.search_widget.sdk.sharepref;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nd.sdp.android.common.search_widget.sdk.model.SearchHistory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history of each portal of a search page, kept in shared preferences: the newest
 * {@link #MAX_COUNT} keywords, newest first, each once.
 */
public final class PortalSearchHistoryOperator {

    static final String PREFERENCES = "search_widget_history";
    public static final int MAX_COUNT = 10;

    private PortalSearchHistoryOperator() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static String key(String uri, String portalCode) {
        // E.g. uri "s" with portal "p" gives "s#p"; a null portal gives "s#", a key of its own.
        return uri + "#" + (portalCode == null ? "" : portalCode);
    }

    public static List<SearchHistory> getSearchHistory(Context context, String uri, String portalCode) {
        List<SearchHistory> histories = new ArrayList<>();
        String text = preferences(context).getString(key(uri, portalCode), null);
        if (!TextUtils.isEmpty(text)) {
            try {
                JSONArray array = new JSONArray(text);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    // An item without a time reads as 0.
                    histories.add(new SearchHistory(item.getString("keyword"), item.optLong("time")));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return histories;
    }

    /**
     * Puts the keyword first in the portal's history; an empty keyword is not kept.
     */
    public static void addSearchHistory(Context context, String uri, String portalCode, String keyword) {
        // Blank input such as "  " is ignored as well as empty input; the stored word is trimmed.
        if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(keyword.trim())) {
            return;
        }
        String word = keyword.trim();
        JSONArray array = new JSONArray();
        try {
            array.put(new JSONObject().put("keyword", word).put("time", System.currentTimeMillis()));
            for (SearchHistory history : getSearchHistory(context, uri, portalCode)) {
                // Old entries keep their time and order, and an equal keyword is skipped, so
                // searching a word again moves it to the front. E.g. [b, a, c] plus "a" gives [a,
                // b, c]; with 10 entries stored, a new word pushes out the oldest.
                if (array.length() < MAX_COUNT && !word.equals(history.getKeyword())) {
                    array.put(new JSONObject().put("keyword", history.getKeyword()).put("time", history.getTime()));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // apply writes to disk in the background, but the in-memory preferences already hold the
        // new list, so an immediate getSearchHistory sees it.
        preferences(context).edit().putString(key(uri, portalCode), array.toString()).apply();
    }

    public static void deleteSearchHistory(Context context, String uri, String portalCode) {
        // Removes only this page and portal's key; other portals' histories stay.
        preferences(context).edit().remove(key(uri, portalCode)).apply();
    }
}
