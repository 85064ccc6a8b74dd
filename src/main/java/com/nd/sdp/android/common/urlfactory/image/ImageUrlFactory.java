package com.nd.sdp.android.common.urlfactory.image;

import android.text.TextUtils;

import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds the addresses of images kept by the content service (CS).
 * <ul>
 * <li>{@link #downUrl()}: the download address of a dentry,
 * {@code <download base>download?dentryId=<id>&size=<size>}. The base is the one the content
 * service SDK binds as global http argument: "ContentDownBaseUrl", else "ContentBaseUrl"
 * (e.g. "http://cs.host/v0.1/").</li>
 * <li>{@link #appendUpon(String)}: parameters added to an address that exists, e.g.
 * {@code ext()} for the image format the device should get.</li>
 * </ul>
 */
public final class ImageUrlFactory {

    /** Global http argument: base address of the CS downloads. */
    public static final String DOWNLOAD_BASE_URL_KEY = "ContentDownBaseUrl";
    /** Global http argument: base address of the CS, used when the download base is not bound. */
    public static final String CONTENT_BASE_URL_KEY = "ContentBaseUrl";

    /**
     * Query parameter names in CS addresses; they are written as they stand, without encoding.
     */
    static final String PARAM_DENTRY_ID = "dentryId";
    static final String PARAM_SIZE = "size";
    static final String PARAM_EXT = "ext";

    private ImageUrlFactory() {
    }

    /**
     * @return a builder of a CS download address
     */
    public static DownUrl downUrl() {
        return new DownUrl();
    }

    /**
     * @param url an http or https address
     * @return a builder that adds parameters to it
     * @throws IllegalArgumentException when the address is empty or not http(s)
     */
    public static AppendUpon appendUpon(String url) {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException("url is empty");
        }
        // Checked after trimming and without regard to case; the builder keeps the trimmed address
        // with its case unchanged.
        String lower = url.trim().toLowerCase(java.util.Locale.ROOT);
        if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
            throw new IllegalArgumentException("not an http address: " + url);
        }
        return new AppendUpon(url.trim());
    }

    /** Builder of the download address of a CS dentry. */
    public static final class DownUrl {
        private String mDentryId;
        /**
         * Stays 0 unless size() is called, and 0 means no size parameter.
         */
        private int mSize;

        private DownUrl() {
        }

        /**
         * @param dentryId the id of the dentry (file) in the CS
         */
        public DownUrl dentryId(String dentryId) {
            mDentryId = dentryId;
            return this;
        }

        /**
         * @param size the size of the thumbnail wanted (e.g. 80); 0 or less for the image itself
         */
        public DownUrl size(int size) {
            mSize = size;
            return this;
        }

        /**
         * @return the address
         * @throws IllegalArgumentException when no dentry id was given
         * @throws IllegalStateException    when the content service address is not bound
         */
        public String url() {
            if (TextUtils.isEmpty(mDentryId)) {
                throw new IllegalArgumentException("dentryId is empty");
            }
            String base = baseUrl();
            String url = base + "download?" + PARAM_DENTRY_ID + "=" + encode(mDentryId);
            // Only a positive size is sent: size(80) appends "&size=80", while size(0) or size(-1)
            // appends nothing.
            if (mSize > 0) {
                url = url + "&" + PARAM_SIZE + "=" + mSize;
            }
            return url;
        }

        private static String baseUrl() {
            // Read on every url() call, so a base bound later is picked up.
            Object base = GlobalHttpConfig.getArgument(DOWNLOAD_BASE_URL_KEY);
            // A blank download base counts as unbound and falls back to the content base.
            if (base == null || TextUtils.isEmpty(base.toString())) {
                base = GlobalHttpConfig.getArgument(CONTENT_BASE_URL_KEY);
            }
            if (base == null || TextUtils.isEmpty(base.toString())) {
                throw new IllegalStateException("the content service address is not set ("
                        + DOWNLOAD_BASE_URL_KEY + " / " + CONTENT_BASE_URL_KEY + ")");
            }
            String text = base.toString().trim();
            // Exactly one slash is ensured, so "download?" follows the base directly.
            return text.endsWith("/") ? text : text + "/";
        }
    }

    /** Builder that adds parameters to an address. */
    public static final class AppendUpon {
        private String mUrl;

        private AppendUpon(String url) {
            mUrl = url;
        }

        /**
         * Sets the "ext" parameter to the image format the device should get ({@link Utils#ext()}).
         */
        public AppendUpon ext() {
            mUrl = setQueryParameter(mUrl, PARAM_EXT, Utils.ext());
            return this;
        }

        /**
         * @return the address with the parameters
         */
        public String url() {
            return mUrl;
        }
    }

    /**
     * Sets a query parameter: replaces its value where the address has it, else appends it (before
     * any "#fragment").
     */
    static String setQueryParameter(String url, String name, String value) {
        // The fragment is cut off first and added back at the end, so a '?' or '&' inside it is
        // never taken for part of the query.
        String fragment = "";
        int hash = url.indexOf('#');
        if (hash >= 0) {
            fragment = url.substring(hash);
            url = url.substring(0, hash);
        }
        String pair = name + "=" + encode(value);
        int question = url.indexOf('?');
        if (question < 0) {
            return url + "?" + pair + fragment;
        }
        String path = url.substring(0, question);
        String query = url.substring(question + 1);
        StringBuilder sb = new StringBuilder();
        boolean replaced = false;
        for (String part : query.split("&", -1)) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            String key = eq < 0 ? part : part.substring(0, eq);
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Names are compared as raw text, case-sensitive and not decoded.
            if (key.equals(name)) {
                if (replaced) {
                    // A repeated parameter keeps only its first, replaced, occurrence.
                    sb.setLength(Math.max(0, sb.length() - 1));
                    continue;
                }
                sb.append(pair);
                replaced = true;
            } else {
                sb.append(part);
            }
        }
        if (!replaced) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(pair);
        }
        return path + "?" + sb + fragment;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 support is required of every Java platform, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
    }
}
