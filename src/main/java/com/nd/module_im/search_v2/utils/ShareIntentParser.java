/*
 * Turns the extras of a share Intent into an SDP message, and reads any attached stream URIs. A
 * "url" key produces a link message titled with EXTRA_TEXT and subtitled with EXTRA_SUBJECT;
 * otherwise a text message is built from EXTRA_TEXT. A failure while building the message prints
 * the stack trace and yields null.
 */
package com.nd.module_im.search_v2.utils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.util.List;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;
import nd.sdp.android.im.sdk.im.message.MessageFactory;

/**
 * Intent解析
 */
public class ShareIntentParser {

    /**
     * 把Intent中携带的数据转换成消息
     */
    public static ISDPMessage parseShareMessage(Bundle bundle) {
        ISDPMessage msg = null;
        String title = bundle.getString(Intent.EXTRA_TEXT);
        try {
            // Only the presence of the "url" key decides between link and text, even if its value
            // is null.
            if(bundle.containsKey("url")){
                String url = bundle.getString("url");
                String subTitle = null;
                if(bundle.containsKey(Intent.EXTRA_SUBJECT)){
                    subTitle = bundle.getString(Intent.EXTRA_SUBJECT);
                }

                // The url is passed as both the first and the second argument.
                msg = MessageFactory.createLinkMessage(url
                        , url
                        , null
                        , subTitle
                        , title
                        , null).create();
            }else{
                msg = MessageFactory.createTextMessage(title).create();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return msg;
    }

    /**
     * 获取图片和文件的地址列表
     */
    public static List<Uri> getStreamUris(Bundle bundle) {
        //该列表可能为空，所以也要判空
        List<Uri> uris = bundle.getParcelableArrayList(Intent.EXTRA_STREAM);
        // An empty list is returned as null, so callers need only test for null.
        if (uris == null || uris.isEmpty()) {
            return null;
        } else {
            return uris;
        }
    }

    /**
     * 获取单个图片和文件的地址
     */
    public static Uri getStreamUri(Bundle bundle) {
        Uri uri = null;
        try {
            // EXTRA_STREAM may hold a Uri or a String, which is parsed into a Uri. Any other type
            // yields null.
            if (bundle.get(Intent.EXTRA_STREAM) instanceof Uri) {
                uri = (Uri) bundle.get(Intent.EXTRA_STREAM);
            } else if (bundle.get(Intent.EXTRA_STREAM) instanceof String) {
                uri = Uri.parse(bundle.getString(Intent.EXTRA_STREAM));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return uri;
    }
}
