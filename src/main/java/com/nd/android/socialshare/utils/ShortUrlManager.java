package com.nd.android.socialshare.utils;

import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Shortens the link of a share through the short-link service, whose host is the http argument
 * {@link #SHORT_URL_HOST_KEY}. With no such service the link stays as it is (empty answer).
 */
public final class ShortUrlManager {

    public static final String SHORT_URL_HOST_KEY = "SocialShareShortUrlHost";

    private static final ObjectMapper MAPPER = new ObjectMapper();

    private ShortUrlManager() {
    }

    /**
     * @return the short link, or "" when there is no link or no short-link service
     */
    public static String getShortUrl(String url, String bizType) throws Exception {
        // The host is read on every call, so setting the argument later takes effect.
        Object host = GlobalHttpConfig.getArgument(SHORT_URL_HOST_KEY);
        if (TextUtils.isEmpty(url) || host == null) {
            return "";
        }
        // The host's string form is joined with the path exactly as it is.
        ClientResource resource = new ClientResource(host + "/v0.1/shorturls");
        Map<String, Object> body = new HashMap<>();
        body.put("url", url);
        body.put("biz_type", bizType);
        // Network and parse errors go to the caller rather than becoming "".
        JsonNode answer = MAPPER.readTree(resource.post(body, String.class));
        // A missing or null short_url field also gives "".
        return answer.path("short_url").asText("");
    }
}
