/*
 * Plain mutable holder behind IWebViewMenuItem: each field is set through its setter and read back
 * unchanged by the matching getter, with no checks. Only the type has a default, BASIC; every
 * other field stays null until set. The name and the icon each come in two forms, a direct value
 * and a resource name.
 */
package com.nd.smartcan.appfactory.script.common;

import android.graphics.drawable.Drawable;

import com.nd.smartcan.appfactory.businessInterface.IWebViewMenuItem;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewConst;

/**
 * A web page menu registered by a component or by JS.
 */
public class MenuBean implements IWebViewMenuItem {

    /**
     * The key that JsBridgeManager.regiestMenu files the menu under; a null id makes it refuse the
     * menu, and an equal id replaces an earlier one.
     */
    private String mMenuId;
    private String mMenuName;
    /**
     * A resource name kept as text, the other way to give the name besides mMenuName.
     */
    private String mMenuNameResourceId;
    private Drawable mMenuIcon;
    private String mMenuIconResName;
    /**
     * The setters are setOnClickEventName and setOnCallbackName, while the getters are
     * getClickEventName and getCallbackEventName.
     */
    private String mOnClickEventName;
    private String mOnCallbackName;
    private String mExtendMsg;
    private WebViewConst.MenuType mType = WebViewConst.MenuType.BASIC;

    @Override
    public String getMenuId() {
        return mMenuId;
    }

    public void setMenuId(String menuId) {
        mMenuId = menuId;
    }

    public String getMenuName() {
        return mMenuName;
    }

    public void setMenuName(String menuName) {
        mMenuName = menuName;
    }

    @Override
    public String getMenuNameResourceId() {
        return mMenuNameResourceId;
    }

    public void setMenuNameResourceId(String menuNameResourceId) {
        mMenuNameResourceId = menuNameResourceId;
    }

    @Override
    public Drawable getMenuIcon() {
        return mMenuIcon;
    }

    public void setMenuIcon(Drawable menuIcon) {
        mMenuIcon = menuIcon;
    }

    /** The name of the icon's drawable resource (the older way to give an icon). */
    public String getMenuIconResName() {
        return mMenuIconResName;
    }

    public void setMenuIconResName(String menuIconResName) {
        mMenuIconResName = menuIconResName;
    }

    @Override
    public String getClickEventName() {
        return mOnClickEventName;
    }

    public void setOnClickEventName(String onClickEventName) {
        mOnClickEventName = onClickEventName;
    }

    @Override
    public String getCallbackEventName() {
        return mOnCallbackName;
    }

    public void setOnCallbackName(String onCallbackName) {
        mOnCallbackName = onCallbackName;
    }

    @Override
    public String getExtendMsg() {
        return mExtendMsg;
    }

    public void setExtendMsg(String extendMsg) {
        mExtendMsg = extendMsg;
    }

    @Override
    public WebViewConst.MenuType getType() {
        return mType;
    }

    /**
     * No null check: setType(null) replaces the BASIC default, and getType then returns null.
     */
    public void setType(WebViewConst.MenuType type) {
        mType = type;
    }
}
