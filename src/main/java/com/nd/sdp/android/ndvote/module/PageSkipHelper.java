/*
 * Each method builds an intent for one vote page and starts it. List and detail pages go through
 * start, which adds FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, as Android needs
 * for starts from other contexts. Publishing without a result is handed to PublishHelper, which
 * applies the publish limit. The for-result variant takes its intent from PublishHelper and starts
 * it straight on the activity, with no limit check here.
 */
package com.nd.sdp.android.ndvote.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.nd.sdp.android.ndvote.bean.RangeRole;
import com.nd.sdp.android.ndvote.module.votedetail.VoteDetailActivity;
import com.nd.sdp.android.ndvote.module.votelist.view.VoteListActivity;
import com.nd.sdp.android.ndvote.module.votepublish.PublishHelper;
import com.nd.sdp.android.ndvotesdk.bean.vote.VoteCategory;
import com.nd.sdp.android.ndvotesdk.bean.vote.VoteInfo;

import java.util.ArrayList;
import java.util.Map;

/**
 * Opens the vote pages: the list (with its tabs and range), the publish page (behind the publish
 * limit) and the detail of one vote.
 */
public final class PageSkipHelper {

    /**
     * These keys are copied from the caller's params into the list intent as string extras;
     * BaseActivity reads the same keys back.
     */
    private static final String[] SCOPE_PARAMS = {"scopeType", "scopeId", "bizType"};

    private PageSkipHelper() {
    }

    public static void goPageVotePublish(Context context, String bizContextId, Map<String, String> params,
                                         RangeRole rangeRole) {
        PublishHelper.goVotePublishWithLimit(bizContextId, context, params, rangeRole);
    }

    public static void goPageVotePublishForResult(Activity activity, String bizContextId, Map<String, String> params,
                                                  RangeRole rangeRole, int requestCode) {
        activity.startActivityForResult(PublishHelper.getVotePublishIntent(activity, bizContextId, params, rangeRole),
                requestCode);
    }

    public static void goPageVoteList(Context context, String bizContextId, Map<String, String> params,
                                      ArrayList<VoteCategory> tabList, RangeRole rangeRole) {
        Intent intent = new Intent(context, VoteListActivity.class);
        if (params != null) {
            // the scope the list's publish button hands on
            for (String key : SCOPE_PARAMS) {
                // A key absent from params is still put, as a null extra, so the list page reads
                // null for it.
                intent.putExtra(key, params.get(key));
            }
        }
        intent.putExtra("bizContextId", bizContextId);
        // Tabs and range travel as Serializable extras and are added only when given.
        if (tabList != null) {
            intent.putExtra("tabs", tabList);
        }
        if (rangeRole != null) {
            intent.putExtra("range", rangeRole);
        }
        start(context, intent);
    }

    public static void goPageVoteDetail(Context context, String bizContextId, String voteId) {
        Intent intent = new Intent(context, VoteDetailActivity.class);
        intent.putExtra("bizContextId", bizContextId);
        intent.putExtra(VoteDetailActivity.KEY_VOTE_ID, voteId);
        start(context, intent);
    }

    public static void toVoteDetail(Context context, String bizContextId, VoteInfo voteInfo) {
        // voteInfo must not be null; only its id is passed on.
        goPageVoteDetail(context, bizContextId, voteInfo.getId());
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
