package com.nd.sdp.uc.adapter;

import android.content.Intent;

/**
 * 经 {@link PageManager} 打开的页面结束时回传的结果
 */
public interface ActivityCallback {

    /**
     * resultCode 为页面的结果码，data 为其带回的数据
     */
    void onActivityResult(int resultCode, Intent data);
}
