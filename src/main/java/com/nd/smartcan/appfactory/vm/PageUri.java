package com.nd.smartcan.appfactory.vm;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A page address, "protocol://plugin/page?key=value&...". For "cmp" pages the plugin is the
 * component id (namespace.name) and the page is the page name of that component.
 */
public class PageUri {

    private String mPageUrl;
    private String mProtocol = "";
    private String mPlugin = "";
    private String mPageName = "";
    private Map<String, String> mParam = new LinkedHashMap<String, String>();
    private String mCommand;

    public PageUri(String pageUrl) {
        setPageUrl(pageUrl);
    }

    public void setPageUrl(String pageUrl) {
        mPageUrl = pageUrl == null ? "" : pageUrl.trim();
        // Parameters are replaced, not merged. The command stays across a new address.
        mParam = new LinkedHashMap<String, String>();
        int index = mPageUrl.indexOf("://");
        // The protocol is set only when "://" comes after at least one character. In "://x" and
        // "x" the whole text is plugin and page.
        mProtocol = index > 0 ? mPageUrl.substring(0, index) : "";
        String rest = index > 0 ? mPageUrl.substring(index + 3) : mPageUrl;
        int query = rest.indexOf('?');
        if (query >= 0) {
            // Empty pairs from "&&" are skipped, and a repeated key keeps its last value. Only the
            // first '=' splits, so "a=b=c" gives a -> "b=c".
            for (String pair : rest.substring(query + 1).split("&")) {
                if (pair.length() > 0) {
                    int eq = pair.indexOf('=');
                    mParam.put(eq >= 0 ? pair.substring(0, eq) : pair, eq >= 0 ? pair.substring(eq + 1) : "");
                }
            }
            rest = rest.substring(0, query);
        }
        // Only the first slash splits: "a/b/c" gives plugin "a" and page "b/c". With no slash, the
        // page name is empty.
        int slash = rest.indexOf('/');
        mPlugin = slash >= 0 ? rest.substring(0, slash) : rest;
        mPageName = slash >= 0 ? rest.substring(slash + 1) : "";
    }

    public String getPageUrl() {
        return mPageUrl;
    }

    public String getProtocol() {
        return mProtocol;
    }

    /** The component id of a "cmp" page (the host part of the address). */
    public String getPlugin() {
        return mPlugin;
    }

    public String getPageName() {
        return mPageName;
    }

    /** The query parameters, as written in the address (not decoded). */
    public Map<String, String> getParam() {
        return mParam;
    }

    public void setParam(Map<String, String> param) {
        // The given map is kept itself, not copied, so later changes to it show here.
        mParam = param == null ? new LinkedHashMap<String, String>() : param;
    }

    /** The query parameters, each value URL-decoded. */
    public Map<String, String> getParamHaveURLDecoder() {
        // This is a HashMap, so the address order is lost. Keys are not decoded, and "+" decodes
        // to a space.
        Map<String, String> decoded = new HashMap<String, String>();
        for (Map.Entry<String, String> entry : mParam.entrySet()) {
            String value = entry.getValue();
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // keeps the raw value
            }
            decoded.put(entry.getKey(), value);
        }
        return decoded;
    }

    /** One query parameter, URL-decoded; null when the address has none of this name. */
    public String getParamHaveURLDecoder(String key) {
        String value = key == null ? null : mParam.get(key);
        if (value == null) {
            return null;
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }

    /**
     * The command the page is asked with, carried along with the address (e.g. when a component
     * hands the page on to another one); null when none.
     */
    public String getCommand() {
        return mCommand;
    }

    public void setCommand(String command) {
        mCommand = command;
    }

    /** The address without its query: "protocol://plugin/page". */
    public String getPageUrlWithoutParam() {
        // Works on the trimmed address.
        int query = mPageUrl.indexOf('?');
        return query >= 0 ? mPageUrl.substring(0, query) : mPageUrl;
    }

    @Override
    public String toString() {
        return mPageUrl;
    }
}
