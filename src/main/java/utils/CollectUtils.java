package utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Favourites, kept by the collection component through its events: "collection_save_event_sync"
 * saves one ({"result", "fav_id"}), "collection_delete_event" removes one ({"result"}),
 * "collection_batch_get_event" reads them by source id ({"items": [{"fav_id", "count",
 * "source_id"}]}). With no component answering, nothing is saved or found.
 */
public final class CollectUtils {

    /**
     * No instances; every member is static.
     */
    private CollectUtils() {
    }

    /**
     * Saves a link favourite of the source; the picture is the dentry given, else the default
     * icon. Answers the new favourite, or null when it was not saved.
     */
    public static FavoriteInfo doFavorite(String source, String sourceId, String title, String icon, String link,
                                          String linkWeb, String linkTitle, String dentryId, int defaultIconRes,
                                          String text) {
        // The components' events are triggered with the application context, so no activity is
        // needed.
        Context context = AppFactory.instance().getApplicationContext();
        MapScriptable<String, Object> params = new MapScriptable<String, Object>();
        params.put("title", title);
        params.put("icon", icon);
        params.put("link_title", linkTitle);
        params.put("link", link);
        // With no web link the key is left out instead of being sent as null.
        if (linkWeb != null) {
            params.put("link_web", linkWeb);
        }
        // A dentry wins; a null or empty one falls back to the default icon's cached PNG path,
        // which may itself be null when the icon cannot be written.
        if (dentryId != null && !dentryId.isEmpty()) {
            params.put("dentryid", dentryId);
        } else {
            params.put("local_path", getDefaultIconPath(defaultIconRes));
        }
        params.put("text", text);
        params.put("content_type", "LINK");
        params.put("source", source);
        params.put("source_id", sourceId);
        // Only the first component's answer is read.
        MapScriptable[] answers = AppFactory.instance().triggerEventSync(context, "collection_save_event_sync", params);
        // Only a Boolean true in "result" counts as saved; a missing answer, a string "true" or
        // anything else answers null.
        if (answers == null || answers.length == 0 || !Boolean.TRUE.equals(answers[0].get("result"))) {
            return null;
        }
        FavoriteInfo info = new FavoriteInfo();
        info.favId = ((Number) answers[0].get("fav_id")).longValue();
        // A favourite just saved counts as taken once.
        info.count = 1;
        return info;
    }

    /** Removes the favourite; false when it was not removed. */
    public static Boolean cancelFavorite(long favId) {
        MapScriptable<String, Object> params = new MapScriptable<String, Object>();
        params.put("fav_id", favId);
        MapScriptable[] answers = AppFactory.instance().triggerEventSync(
                AppFactory.instance().getApplicationContext(), "collection_delete_event", params);
        // Same rule as saving: only the first answer's Boolean true counts.
        return answers != null && answers.length > 0 && Boolean.TRUE.equals(answers[0].get("result"));
    }

    /** The source's favourite, or one with no favourite id when there is none. */
    public static FavoriteInfo getFavoriteInfo(String source, String sourceId) {
        MapScriptable<String, Object> params = new MapScriptable<String, Object>();
        // The batch event takes a list of ids; only the one asked for is sent.
        ArrayList<String> sourceIds = new ArrayList<String>();
        sourceIds.add(sourceId);
        params.put("source", source);
        params.put("source_ids", sourceIds);
        MapScriptable[] answers = AppFactory.instance().triggerEventSync(
                AppFactory.instance().getApplicationContext(), "collection_batch_get_event", params);
        // With no answer or no match this stays at favourite id 0, so isFavorite() is false.
        FavoriteInfo info = new FavoriteInfo();
        JSONArray items = answers == null || answers.length == 0 ? null : (JSONArray) answers[0].get("items");
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.optJSONObject(i);
            // Items of other source ids are skipped; when several match, the last one wins.
            if (item != null && sourceId.equals(item.optString("source_id"))) {
                // optLong gives 0 for a missing field, which again reads as no favourite.
                info.favId = item.optLong("fav_id");
                info.count = item.optLong("count");
            }
        }
        return info;
    }

    /** The drawable written once as a PNG file in the cache; its path, or null when it cannot be. */
    public static String getDefaultIconPath(int drawableRes) {
        Context context = AppFactory.instance().getApplicationContext();
        // The file is named by the resource id, so each drawable is written at most once while the
        // cache keeps it.
        File file = new File(context.getCacheDir(), "collect_icon_" + drawableRes + ".png");
        // An existing file is reused as it is, without decoding the resource again.
        if (!file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableRes);
            if (bitmap == null) {
                return null;
            }
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                return null;
            }
        }
        return file.getAbsolutePath();
    }

    /** A favourite: its id (0: none) and how many times it was taken. */
    public static class FavoriteInfo {
        private long favId;
        private long count;

        public long getFavId() {
            return favId;
        }

        public long getCount() {
            return count;
        }

        public boolean isFavorite() {
            // Any positive id is a favourite; 0 means none.
            return favId > 0;
        }
    }
}
