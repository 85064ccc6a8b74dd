package com.nd.smartcan.appfactory.businessInterface;

import android.graphics.drawable.Drawable;

import com.nd.smartcan.appfactory.script.webkit.utils.WebViewConst;

/**
 * A menu item that components register for the web page's title bar or its "more" menu.
 */
public interface IWebViewMenuItem {

    /** The unique id of the menu. */
    String getMenuId();

    /** The string resource id of the menu name (as text), or null/empty when the name is plain text. */
    String getMenuNameResourceId();

    /**
     * The icon drawn for the menu in the title bar or in the "more" list.
     */
    Drawable getMenuIcon();

    /** The event triggered when the menu is clicked. */
    String getClickEventName();

    /** The event that receives the page's activity results, or null. */
    String getCallbackEventName();

    /** The extra message handed back with the click event. */
    String getExtendMsg();

    /** How much page information the click event gets. */
    WebViewConst.MenuType getType();
}
