package com.nd.sdp.android.common.search_widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.sdp.android.common.search_widget.view.SearchWidgetActivity;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/**
 * The aggregate search component: its page "search" is the search page, parameters
 * portal_code (the search portal configured on the search-portal service), providers (the search
 * sources, comma separated, when no portal is named) and default_providers (the sources of a
 * portal that names none) and group_type (the unit types, comma separated, of a learning search).
 */
public class SearchWidgetComponent extends ComponentBase {

    public static final String COMPONENT_ID = "com.nd.sdp.component.aggregationsearchcomponent";
    public static final String PAGE_SEARCH = "search";
    /** The unit types the learning search keeps to, handed to its sources as they are. */
    private static final String GROUP_TYPE = "group_type";

    @Override
    public void onInit() {
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // A missing uri or any other page name gives null: this component has no such page.
        if (pageUri == null || !PAGE_SEARCH.equals(pageUri.getPageName())) {
            return null;
        }
        Map<String, String> params = pageUri.getParamHaveURLDecoder();
        Intent intent = new Intent(context, SearchWidgetActivity.class);
        String portalCode = params.get("portal_code");
        // The extra is put only for a non-empty portal code.
        if (!TextUtils.isEmpty(portalCode)) {
            intent.putExtra(SearchWidgetActivity.PARAM_SEARCH_PORTAL_CODE, portalCode);
        }
        // Both provider lists are always put, empty when the parameter is missing, so the activity
        // never reads them as null.
        intent.putStringArrayListExtra(SearchWidgetActivity.PARAM_PASSED_PROVIDER_CODES, codes(params.get("providers")));
        intent.putStringArrayListExtra(SearchWidgetActivity.PARAM_DEFAULT_PROVIDER_CODES,
                codes(params.get("default_providers")));
        if (!TextUtils.isEmpty(params.get(GROUP_TYPE))) {
            // Put under the parameter's own name as the key, and only when the parameter is given.
            intent.putStringArrayListExtra(GROUP_TYPE, codes(params.get(GROUP_TYPE)));
        }
        PageWrapper pageWrapper = new PageWrapper(SearchWidgetActivity.class.getName(), pageUri);
        pageWrapper.setIntent(intent);
        return pageWrapper;
    }

    /**
     * Splits on commas, trims, and drops blanks: " a, ,b " gives [a, b], and null or "" gives an
     * empty list.
     */
    private static ArrayList<String> codes(String list) {
        ArrayList<String> codes = new ArrayList<>();
        if (!TextUtils.isEmpty(list)) {
            for (String code : Arrays.asList(list.split(","))) {
                if (!TextUtils.isEmpty(code.trim())) {
                    codes.add(code.trim());
                }
            }
        }
        return codes;
    }
}
