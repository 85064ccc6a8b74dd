package com.nd.sdp.userinfoview.group;

/**
 * Makes the requests of user information views, with the default parameters.
 */
public interface IGroupRequestFactory {

    GroupRequestBuilder obtainGroupRequestBuilder();
}
