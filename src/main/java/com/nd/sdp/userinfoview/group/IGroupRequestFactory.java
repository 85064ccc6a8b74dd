package com.nd.sdp.userinfoview.group;

import com.nd.sdp.userinfoview.single.default_params.DefaultNicknameBuilder;

/**
 * Makes the requests of user information views, with the default parameters.
 */
public interface IGroupRequestFactory {

    /**
     * Returns a builder for one request. Fill it in, then pass it to the view manager.
     */
    GroupRequestBuilder obtainGroupRequestBuilder();

    DefaultNicknameBuilder obtainNameBuilder();
}
