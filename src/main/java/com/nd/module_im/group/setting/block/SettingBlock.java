package com.nd.module_im.group.setting.block;

import com.nd.android.im.extend.interfaces.view.settingitem.IGroupSettingItem;

import java.util.List;

/**
 * One block of rows of a group's settings page; blocks are set apart by a wider divider.
 */
public class SettingBlock {
    /**
     * May be null or empty; the page then leaves the block out, divider and all.
     */
    private final List<IGroupSettingItem> items;

    public SettingBlock(List<IGroupSettingItem> items) {
        this.items = items;
    }

    public List<IGroupSettingItem> getItems() {
        return items;
    }
}
