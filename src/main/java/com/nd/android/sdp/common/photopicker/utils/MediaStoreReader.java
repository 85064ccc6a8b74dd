package com.nd.android.sdp.common.photopicker.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.nd.android.sdp.common.photopicker.PickerConfig;
import com.nd.android.sdp.common.photopicker.entity.LocalMedia;
import com.nd.android.sdp.common.photopicker.entity.MediaType;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Reads what a picker lists from the device's media store. */
public final class MediaStoreReader {

    private MediaStoreReader() {
    }

    /**
     * The images, and the videos when the config allows them (only the videos when it says so),
     * newest first. Files that are gone, videos longer than the config's limit and paths it
     * forbids are left out. A media store that cannot be read (no permission) throws.
     */
    public static List<LocalMedia> read(ContentResolver resolver, PickerConfig config) {
        List<LocalMedia> media = new ArrayList<>();
        // A set, so each row's path is looked up quickly.
        Set<String> forbidden = new HashSet<>(config.getCannotSelectImages());
        if (!config.isOnlyVideo()) {
            query(resolver, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaType.IMAGE, config, forbidden, media);
        }
        if (config.isVideo() || config.isOnlyVideo()) {
            query(resolver, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaType.VIDEO, config, forbidden, media);
        }
        // Images and videos come from separate queries, so the merged list is sorted again, newest
        // first.
        Collections.sort(media, new Comparator<LocalMedia>() {
            @Override
            public int compare(LocalMedia a, LocalMedia b) {
                return Long.compare(b.getModified(), a.getModified());
            }
        });
        return media;
    }

    private static void query(ContentResolver resolver, Uri uri, MediaType type, PickerConfig config,
                              Set<String> forbidden, List<LocalMedia> media) {
        // Columns are read by index below: 0 path, 1 date modified, 2 duration (videos only).
        String[] projection = type == MediaType.VIDEO
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_MODIFIED,
                MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DATE_MODIFIED};
        // The cursor is closed when done. A null cursor adds nothing.
        try (Cursor cursor = resolver.query(uri, projection, null, null, null)) {
            // The limit is in seconds and the duration is in ms, e.g. 60 s gives 60000 ms. 1000L
            // keeps the product in long.
            long maxDurationMs = config.getMaxVideoSecond() * 1000L;
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path, forbidden paths, and files deleted since the store indexed
                // them are skipped.
                if (path == null || forbidden.contains(path) || !new File(path).exists()) {
                    continue;
                }
                // A video exactly as long as the limit is kept.
                if (type == MediaType.VIDEO && cursor.getLong(2) > maxDurationMs) {
                    continue;
                }
                media.add(new LocalMedia(path, type, cursor.getLong(1)));
            }
        }
    }
}
