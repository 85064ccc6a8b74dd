package com.nd.android.sdp.common.photopicker.entity;

/**
 * Kind of a picked media file.
 */
public enum MediaType {
    IMAGE,
    VIDEO
}
