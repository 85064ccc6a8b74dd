package com.nd.module_im.search_v2.action;

import android.app.Activity;

import com.nd.module_im.search_v2.pojo.SearchItem;

/**
 * What a contact-choosing page does with the contact tapped; the class is handed over by name
 * (SelectContactManager.KEY_ON_CONTACT_CLICK) and made with its no-argument constructor.
 */
public interface ContactClickListener {

    /**
     * An implementation needs a public no-argument constructor, because it is made from its class
     * name.
     */
    void onContactClick(Activity activity, SearchItem item);
}
