package com.nd.android.mycontact.bean;

import com.nd.smartcan.accountclient.core.User;

/**
 * One row of the org tree's user search.
 */
public class SearchBean {
    /**
     * Both search adapters read user without a null check, so it is set before the bean is shown.
     */
    public User user;
}
