package com.nd.module_cloudalbum.ui.widget.tab;

/**
 * A tab of the album home: its fragment tag and its title.
 */
public class TabData {
    /**
     * Both fields are final, fixed when the tab is created.
     */
    public final String id;
    public final String title;

    public TabData(String id, String title) {
        this.id = id;
        this.title = title;
    }
}
