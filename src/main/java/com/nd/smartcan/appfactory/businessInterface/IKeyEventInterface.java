package com.nd.smartcan.appfactory.businessInterface;

import android.view.KeyEvent;

/**
 * A page that wants the key events of its hosting container.
 */
public interface IKeyEventInterface {

    /**
     * @return true when the page handled the key event
     */
    boolean ndDispatchKeyEvent(KeyEvent keyEvent);
}
