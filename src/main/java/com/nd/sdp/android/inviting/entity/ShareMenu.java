/*
 * Describes one share menu entry; Jackson writes it under the snake_case names from the
 * JsonProperty annotations, such as menu_id. initCustom sets the id, title string resource, icon
 * drawable resource and click event name, and leaves both boolean flags false.
 */
package com.nd.sdp.android.inviting.entity;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

public class ShareMenu {
    @JsonProperty("menu_id")
    private String menuId;
    /**
     * Android string resource id, serialized as its raw integer.
     */
    @JsonProperty("menu_title_id")
    private int menuTitleId;
    /**
     * Android drawable resource id, serialized as its raw integer.
     */
    @JsonProperty("menu_icon")
    private int menuIcon;
    /**
     * In initCustom this is set to the same value as menuId.
     */
    @JsonProperty("menu_click_event_name")
    private String menuClickEventName;
    @JsonProperty("menu_need_input")
    private boolean menuNeedInput;
    @JsonProperty("menu_need_dialog")
    private boolean menuNeedDialog;

    public ShareMenu() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public int getMenuTitleId() {
        return menuTitleId;
    }

    public void setMenuTitleId(int menuTitleId) {
        this.menuTitleId = menuTitleId;
    }

    public int getMenuIcon() {
        return menuIcon;
    }

    public void setMenuIcon(int menuIcon) {
        this.menuIcon = menuIcon;
    }

    public String getMenuClickEventName() {
        return menuClickEventName;
    }

    public void setMenuClickEventName(String menuClickEventName) {
        this.menuClickEventName = menuClickEventName;
    }

    public boolean isMenuNeedInput() {
        return menuNeedInput;
    }

    public void setMenuNeedInput(boolean menuNeedInput) {
        this.menuNeedInput = menuNeedInput;
    }

    public boolean isMenuNeedDialog() {
        return menuNeedDialog;
    }

    public void setMenuNeedDialog(boolean menuNeedDialog) {
        this.menuNeedDialog = menuNeedDialog;
    }
}
