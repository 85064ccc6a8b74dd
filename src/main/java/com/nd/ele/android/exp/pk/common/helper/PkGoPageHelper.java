package com.nd.ele.android.exp.pk.common.helper;

import android.content.Context;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;

/**
 * The exam player's PK pages, opened through the app as their links name them.
 */
public final class PkGoPageHelper {

    /**
     * Each link is this prefix, the page name and its pk_id and rival_id query.
     */
    private static final String PAGE = "cmp://com.nd.sdp.component.elearning-exam-player/";

    private PkGoPageHelper() {
    }

    /** Challenges the user in the PK: the answering of a challenge. */
    public static void goPagePkChallenge(Context context, String pkId, String rivalId) {
        // The ids are joined into the query as they are.
        AppFactory.instance().goPage(context, new PageUri(PAGE + "pk_challenge?pk_id=" + pkId + "&rival_id=" + rivalId));
    }

    /** Matches the user against the rival again. */
    public static void goPagePkMatch(Context context, String pkId, String rivalId) {
        AppFactory.instance().goPage(context, new PageUri(PAGE + "pk_match?pk_id=" + pkId + "&rival_id=" + rivalId));
    }
}
