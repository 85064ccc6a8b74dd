/*
 * The contract that ClientResourceUtils forwards its User-Agent and app-name lookups to.
 */
package com.nd.smartcan.core.restful;

import android.content.Context;

/**
 * {@link ClientResourceUtils} 的实现接口，由框架装配时设置
 */
public interface IClientResourceUtils {

    CharSequence getMafUserAgent(Context context);

    CharSequence getAppName(Context context);
}
