package com.nd.smartcan.frame.js;

import java.util.Map;

/**
 * A page that lets scripts add and remove its menu items at run time.
 */
public interface IMenuRegisterListener {

    /**
     * @param map the menu description ("key_menu_id", "location", ...)
     * @return true when the request was accepted
     */
    boolean registerMenu(Map<String, String> map);

    /**
     * @return true when the request was accepted
     */
    boolean unRegisterMenu(String menuId);
}
