package com.nd.sdp.android.ndvote.module.voteevent;

/**
 * An event the vote pages post to each other on the event bus (published, voted, deleted).
 */
public abstract class BaseEvent {
}
