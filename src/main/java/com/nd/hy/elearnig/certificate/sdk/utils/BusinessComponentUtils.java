package com.nd.hy.elearnig.certificate.sdk.utils;

import android.content.Context;
import android.net.Uri;

import com.nd.smartcan.appfactory.AppFactory;

/**
 * The certificate pages' ways into other components: the evaluations of a certificate and the
 * share of one. A component the app lacks is not a valid page, and nothing opens.
 */
public final class BusinessComponentUtils {

    private static final String APPRAISE_PAGE = "cmp://com.nd.sdp.component.ele-evaluation/appraise_list";
    private static final String SHARE_PAGE = "cmp://com.nd.social.share/share";

    private BusinessComponentUtils() {
    }

    public static void jumpToAppraise(Context context, String customType, String customId) {
        // The builder percent-encodes each value, so text with "&" or spaces stays one parameter.
        goPage(context, Uri.parse(APPRAISE_PAGE).buildUpon().appendQueryParameter("custom_type", customType)
                .appendQueryParameter("custom_id", customId).build().toString());
    }

    public static void doShare(Context context, String title, String content, String imageUrl, String certificateId) {
        goPage(context, Uri.parse(SHARE_PAGE).buildUpon().appendQueryParameter("title", title)
                .appendQueryParameter("content", content).appendQueryParameter("image_url", imageUrl)
                .appendQueryParameter("certificate_id", certificateId).build().toString());
    }

    private static void goPage(Context context, String page) {
        // A page the app lacks is skipped without error, so callers get no sign that nothing
        // opened.
        if (AppFactory.instance().isValidPageUrl(page)) {
            AppFactory.instance().goPage(context, page);
        }
    }
}
