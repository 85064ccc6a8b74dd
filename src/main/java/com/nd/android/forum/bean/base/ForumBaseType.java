package com.nd.android.forum.bean.base;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/** Base of the forum service's beans: what is sent and answered. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ForumBaseType implements Serializable {
}
