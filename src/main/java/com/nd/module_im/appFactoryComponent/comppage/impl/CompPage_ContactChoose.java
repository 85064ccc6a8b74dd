package com.nd.module_im.appFactoryComponent.comppage.impl;

import android.content.Context;

import com.nd.sdp.android.common.search_widget.SearchWidgetComponent;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

/**
 * Choosing one person (contact_choose): the search page over the person-choosing source, which
 * answers the caller the person picked ("uid").
 */
public class CompPage_ContactChoose extends CompPage_Base {

    private static final String PAGE_CONTACT_CHOOSE = "contact_choose";

    @Override
    public String getPageName() {
        return PAGE_CONTACT_CHOOSE;
    }

    @Override
    public PageWrapper getPage(Context context, PageUri postcard) {
        // Hands off to the search widget's search page with the provider im_person_choose_contact.
        // The postcard's parameters are not forwarded. A null result makes IMComponent fall back
        // to the base component.
        return AppFactory.instance().getPage(context, new PageUri("cmp://" + SearchWidgetComponent.COMPONENT_ID
                + "/" + SearchWidgetComponent.PAGE_SEARCH + "?providers=im_person_choose_contact"));
    }
}
