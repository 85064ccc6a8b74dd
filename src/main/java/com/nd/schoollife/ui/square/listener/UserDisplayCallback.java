package com.nd.schoollife.ui.square.listener;

/**
 * The name a comment row of a post's page shows for its author (as the reply rows show it).
 */
public class UserDisplayCallback extends com.nd.schoollife.ui.square.callback.UserDisplayCallback {
}
