package com.nd.module_im.group.setting.callback;

import android.content.Intent;

/**
 * A settings row that waits for the result of a page it opened; the settings page hands every
 * result on to its rows.
 */
public interface ActivityResultListener {

    /**
     * Must check requestCode, because results of other rows' pages arrive here too.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
