package com.nd.module_im.group.setting.view;

import android.view.View;

/**
 * A row of the group settings page, which makes its own view.
 */
public interface ItemView {

    View createView();
}
