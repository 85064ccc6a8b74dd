/*
 * A request view that adds read access to all current headers, which signing needs when building
 * its content.
 */
package com.nd.smartcan.core.security;

import org.apache.http.Header;

import java.util.List;

/**
 * 能读出当前全部请求头的请求描述
 */
public interface IExtendedRequestDelegate extends IRequestDelegate {

    List<Header> getHeaders();
}
