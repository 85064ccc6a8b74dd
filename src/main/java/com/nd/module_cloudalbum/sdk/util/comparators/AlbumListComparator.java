package com.nd.module_cloudalbum.sdk.util.comparators;

import com.nd.module_cloudalbum.sdk.bean.Album;

import java.util.Comparator;

/**
 * Order of the album list: by the albums' sort number, then the newest first.
 */
public class AlbumListComparator implements Comparator<Album> {

    @Override
    public int compare(Album first, Album second) {
        if (first.getSort() != second.getSort()) {
            // Compares directly instead of subtracting, which avoids overflow for large sort
            // values.
            return first.getSort() < second.getSort() ? -1 : 1;
        }
        String firstTime = first.getCreateTime() == null ? "" : first.getCreateTime();
        String secondTime = second.getCreateTime() == null ? "" : second.getCreateTime();
        // The arguments are swapped so the newest comes first. Times compare as strings, and a
        // missing time sorts last.
        return secondTime.compareTo(firstTime);
    }
}
