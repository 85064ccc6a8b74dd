/*
 * Reads the text of the first item in the system clipboard's primary clip. Any path that finds no
 * clipboard service, no primary clip, no items or a non-text first item returns an empty string
 * instead of null.
 */
package com.nd.sdp.android.inviting.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 邀请模块内部工具类
 */
public class InviteUtil {

    public InviteUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Only item 0 is read, so later items in a multi-item clip are ignored.
     */
    public static String getClipBoardContent(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        String clipboard = "";
        
        if (cm == null) {
            return clipboard;
        }            
        if (!cm.hasPrimaryClip()) {
            return clipboard;
        }         
        ClipData clipData = cm.getPrimaryClip(); 
                
        if (clipData == null || clipData.getItemCount() <= 0) {
            return clipboard;
        } else {
            // 非文本内容（如Uri、Intent）时getText()为null
            CharSequence text = clipData.getItemAt(0).getText();
            if (text != null) {
                clipboard = text.toString();
            }
        }
        
        return clipboard;
    }
}
