/*
 * Each public method reports one fixed event id of the vote list's statistics through EventAspect.
 * The application context from AppFactory is used, so callers pass no context of their own.
 */
package com.nd.sdp.android.ndvote;

import com.nd.smartcan.appfactory.AppFactory;

import utils.EventAspect;

/**
 * The statistics points of the vote list.
 */
public final class StatisticsHelper {

    private static final String MAIN_START_VOTE = "social_vote_main_start_vote";
    private static final String MAIN_VOTING_ITEM_CLICK = "social_vote_main_voting_item_click";
    private static final String MAIN_VOTE_END_ITEM_CLICK = "social_vote_main_vote_end_item_click";

    private StatisticsHelper() {
    }

    public static void statsMainStartVoteEvent() {
        stats(MAIN_START_VOTE);
    }

    public static void statsMainVotingListItemClickEvent() {
        stats(MAIN_VOTING_ITEM_CLICK);
    }

    public static void statsMainVoteEndListItemClickEvent() {
        stats(MAIN_VOTE_END_ITEM_CLICK);
    }

    /**
     * Null is passed as the parameter map, so none of these events carries extra data.
     */
    private static void stats(String eventId) {
        EventAspect.statisticsEvent(AppFactory.instance().getApplicationContext(), eventId, null);
    }
}
