package com.nd.module_im.appFactoryComponent.comppage.impl;

import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;

import java.util.Map;

/**
 * Choosing people (contact_choose_multi?limitSize=&title=&checkUids=): the person and group picker
 * of chose_person_groups with the people of checkUids chosen already; it answers the caller the
 * uids chosen ("uids").
 */
public class CompPage_ContactChooseMulti extends CompPage_ChoseContacts2 {

    private static final String PAGE_CONTACT_CHOOSE_MULTI = "contact_choose_multi";

    @Override
    public String getPageName() {
        return PAGE_CONTACT_CHOOSE_MULTI;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener iBaseCallBackListener) {
        Map<String, String> param = pageUri.getParam();
        // checkUids is copied to seluids before the parent opens the picker; without checkUids the
        // parameters pass unchanged.
        if (param != null && param.containsKey("checkUids")) {
            param.put("seluids", param.get("checkUids"));
        }
        super.goPageForResult(pageUri, iBaseCallBackListener);
    }
}
