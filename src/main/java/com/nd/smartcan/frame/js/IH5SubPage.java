package com.nd.smartcan.frame.js;

import android.content.Intent;
import android.view.KeyEvent;

/**
 * A page shown inside a container activity ({@link ISubpageContainer}); the container forwards
 * activity results, key releases and the up button to it.
 */
public interface IH5SubPage {

    /**
     * The container activity forwards the request code, result code and data it received.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    /**
     * @return true when the page consumed the key
     */
    boolean onKeyUp(int keyCode, KeyEvent event);

    /**
     * @return true when the page handled the up button
     */
    boolean onSupportNavigateUp();
}
