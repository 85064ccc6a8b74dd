package com.nd.android.im.extend.interfaces.view.settingitem;

import android.view.View;

/**
 * A row of a group's settings page: it makes its own view, may be shown read-only, and lets go of
 * what it holds when the page closes.
 */
public interface IGroupSettingItem {

    /** Makes the row's view and fills it. */
    View createView();

    /** Whether the user may act on the row; a row that is not operable only shows its value. */
    void setOperable(boolean operable);

    /** The page is closing: stop pending work and unregister observers. */
    void destroy();
}
