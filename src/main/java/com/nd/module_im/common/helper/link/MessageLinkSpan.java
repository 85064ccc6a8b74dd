package com.nd.module_im.common.helper.link;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewParent;

import com.nd.module_im.common.utils.CommonUtils;
import com.nd.module_im.im.forward.MessageJsonConverter;
import com.nd.module_im.viewInterface.chat.chatListItem.LongClickableItemView;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import nd.sdp.android.im.sdk.im.message.ISDPMessage;

import org.json.JSONObject;

/**
 * 消息中的链接点击事件处理
 */
public class MessageLinkSpan extends ClickableSpan {
    /**
     * Static, so the 300 ms debounce applies across all spans in the app, not only to this one.
     */
    private static long lastClickTime = 0;
    private String url;
    private int linkColor;

    public MessageLinkSpan(String url, int linkColor) {
        this.url = url;
        this.linkColor = linkColor;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onClick(View view) {
        // A non-null tag swallows exactly one click and is cleared, so the next click on the same
        // view goes through.
        if (view.getTag() != null) {
            //这个是处理在ListView中item事件和span事件冲突导致的问题；
            // 需要通过setTag和getTag来赋值和进行判断的处理
            view.setTag(null);
        } else {
            // 防止快速重复点击
            if (System.currentTimeMillis() - lastClickTime < 300L) {
                // lastClickTime is updated only for accepted clicks. For example, clicks at 1000,
                // 1200 and 1350 ms: the one at 1200 is dropped (200 < 300), and the one at 1350 is
                // accepted because it is 350 ms after 1000.
                return;
            }
            lastClickTime = System.currentTimeMillis();

            // 自定义链接（event://）
            if (url.startsWith("event://")) {
                JSONObject json;
                MapScriptable event = new MapScriptable();
                ISDPMessage msg = findMessage(view);
                if (msg != null) {
                    json = MessageJsonConverter.getInstance().toJson(msg);
                    if (json != null) {
                        event.put("message", json.toString());
                    }
                }
                String eventName = url.replace("event://", "");
                AppFactory.instance().getIApfEvent().triggerEvent(view.getContext(), eventName, event);
            } else {
                // 其他链接（cmp、http等）
                CommonUtils.handleUrlEventCMPAndHttp(view.getContext(), url);
            }
        }
    }

    /**
     * Checks the clicked view itself first, then walks up its parents to the first
     * LongClickableItemView. It returns null if no such ancestor exists.
     */
    private ISDPMessage findMessage(View view) {
        View v = view;
        if (!(v instanceof LongClickableItemView)) {
            ViewParent vp = view.getParent();
            while (vp != null) {
                if (vp instanceof LongClickableItemView) {
                    return ((LongClickableItemView) vp).getData();
                }
                vp = vp.getParent();
            }
        } else {
            return ((LongClickableItemView) v).getData();
        }

        return null;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // The colour is set before super so that ClickableSpan's own updateDrawState uses it.
        // Turning the underline off has to come after super, because super turns it back on.
        ds.linkColor = linkColor;
        super.updateDrawState(ds);
        ds.setUnderlineText(false); // 不显示下划线
    }

    public String getUrl() {
        return url;
    }
}
