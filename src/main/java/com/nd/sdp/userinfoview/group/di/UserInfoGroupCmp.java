/*
 * Builds the shared objects of the user information views once, when this class is constructed:
 * one view manager, one processor manager and one request factory, each handed out by its getter.
 */
package com.nd.sdp.userinfoview.group.di;

import com.nd.sdp.userinfoview.group.GroupRequestBuilder;
import com.nd.sdp.userinfoview.group.GroupViewManager;
import com.nd.sdp.userinfoview.group.IGroupRequestFactory;
import com.nd.sdp.userinfoview.group.IGroupViewManager;
import com.nd.sdp.userinfoview.sdk.process.IProcessorManager;
import com.nd.sdp.userinfoview.sdk.process.ProcessorManager;
import com.nd.sdp.userinfoview.single.default_params.DefaultNicknameBuilder;

/**
 * The objects of the user information views, made once: the view manager and the request factory.
 */
public class UserInfoGroupCmp {

    /**
     * Every caller of one instance gets this same manager, so views it creates and rebinds share
     * its state.
     */
    private final IGroupViewManager mManager = new GroupViewManager();
    private final IProcessorManager mProcessor = new ProcessorManager();
    /**
     * Each obtain call returns a fresh builder, so one caller's settings never leak into another
     * caller's request.
     */
    private final IGroupRequestFactory mParamsFactory = new IGroupRequestFactory() {
        @Override
        public GroupRequestBuilder obtainGroupRequestBuilder() {
            return new GroupRequestBuilder();
        }

        @Override
        public DefaultNicknameBuilder obtainNameBuilder() {
            return new DefaultNicknameBuilder();
        }
    };

    public IGroupViewManager manager() {
        return mManager;
    }

    public IProcessorManager processor() {
        return mProcessor;
    }

    public IGroupRequestFactory getDefaultParamsFactory() {
        return mParamsFactory;
    }
}
