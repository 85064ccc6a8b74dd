package com.nd.smartcan.appfactory.businessInterface;

import org.json.JSONObject;

/**
 * A page whose navigation (title) bar can be driven from JS: shown or hidden, its menus shown or
 * hidden, its colours set, and its fading while the page scrolls.
 */
public interface INavigationBarInterface {

    /** Shows or hides the navigation bar. */
    void setNavigationBar(boolean isShow);

    /** Shows or hides menus: {menuId: visible, ...}; "_maf_menu" is the "more" button. */
    void setMenuVisible(JSONObject param);

    /** The menus of the bar and whether each is visible, as a JSON object text. */
    String getNavigationBarMenus();

    /** Sets the colours of the bar: {text_color, background_color, divider_color}. */
    void setNavigationBarAppearance(JSONObject jsonObj);

    /** Lets the bar fade in while the page scrolls, up to this part of the page (0..1]. */
    void setTitleBarGradientDynamic(float gradientDividingIndex);
}
