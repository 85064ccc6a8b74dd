package com.nd.sdp.live.core.base;

import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Base of the live beans read from the live services and handed between screens in parcels;
 * properties a bean does not declare are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class BaseEntity implements Parcelable {
}
