/*
 * Groups videos into lists by their category key, keeping the order in which each key first
 * appears, and flattens such a map back into one list in that order.
 */
package com.nd.sdp.ele.android.video.tools;

import com.nd.sdp.ele.android.video.core.model.Video;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Groups a player's videos by category (in the order of the list) and flattens them back.
 */
public final class VideoFormat {

    private VideoFormat() {
    }

    public static Map<String, List<Video>> listToMap(List<Video> videos, String appId) {
        Map<String, List<Video>> map = new LinkedHashMap<>();
        // A null list gives an empty map.
        if (videos != null) {
            for (Video video : videos) {
                String key = VideoCategoryHelper.getMapKey(video);
                // For videos keyed 4_0, 2_0 and 4_0, the map holds 4_0 with the first and third
                // video, then 2_0 with the second.
                if (!map.containsKey(key)) {
                    map.put(key, new ArrayList<Video>());
                }
                map.get(key).add(video);
            }
        }
        return map;
    }

    public static List<Video> mapToList(Map<String, List<Video>> map) {
        List<Video> videos = new ArrayList<>();
        for (List<Video> list : map.values()) {
            videos.addAll(list);
        }
        return videos;
    }
}
