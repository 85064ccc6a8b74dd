package com.nd.android.react.wrapper.core.shell;

import com.nd.android.react.wrapper.core.ndbridge.IBridge;

import java.util.Map;

/**
 * The environment the wrapper's modules share in one React instance: the bridge of the page shown
 * and its page parameters, bound when a page takes the instance.
 */
public class EnvParam {

    public IBridge bridge;
    public Map<String, Object> param;
}
