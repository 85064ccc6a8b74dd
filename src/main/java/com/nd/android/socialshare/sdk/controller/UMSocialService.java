package com.nd.android.socialshare.sdk.controller;

import com.nd.android.socialshare.sdk.bean.SocializeEntity;

/**
 * The share to outside platforms of one opened panel: holds what is shared.
 */
public class UMSocialService {

    /**
     * The entity is fixed at construction; ShareBox makes a new service for each opened panel.
     */
    private final SocializeEntity mEntity;

    public UMSocialService(SocializeEntity entity) {
        mEntity = entity;
    }

    public SocializeEntity getEntity() {
        return mEntity;
    }
}
