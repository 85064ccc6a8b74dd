package com.nd.hy.ele.android.search.module;

import java.util.HashMap;
import java.util.Map;

/**
 * What is told to the counter service when words are searched, so it counts them.
 */
public class KeyWordReportBody {

    /**
     * A new map is made on each call; a null keyword or source is put in as null.
     */
    public Map<String, Object> getReportBody(String keyword, String source) {
        Map<String, Object> body = new HashMap<>();
        body.put("keyword", keyword);
        body.put("source", source);
        return body;
    }
}
