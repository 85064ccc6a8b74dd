package com.nd.module_im.search_v2.provider;

import android.support.annotation.Keep;

import com.nd.sdp.android.common.search_widget.provider.IPageSectionProvider;
import com.nd.sdp.android.serviceloader.annotation.Service;

/**
 * The current search organisation's header (PageSectionProvider_SelVorg) on the choose-contact
 * portal that searches people only.
 */
@Keep
@Service(IPageSectionProvider.class)
public class PageSectionProvider_SelVorgPerson extends PageSectionProvider_SelVorg {

    @Override
    public String getPortalCode() {
        // The header appears only on the portal whose code equals this one, so it must match the
        // person-only choose-contact search.
        return "choose_contact_search_person";
    }
}
