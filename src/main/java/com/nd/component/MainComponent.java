package com.nd.component;

import android.content.Context;
import android.content.Intent;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.Map;

/**
 * The main component: its "main" page shows the tabs of a configured page ("pageid", e.g. the
 * "tab" page of G_*_pages_pages).
 */
public class MainComponent extends ComponentBase {

    static final String PAGE_MAIN = "main";

    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        // Only the "main" page is handled; null means this component has no such page.
        if (!PAGE_MAIN.equals(pageUri.getPageName())) {
            return null;
        }
        Intent intent = new Intent(context, MainActivity.class);
        // Every decoded URL parameter becomes a string extra, so "pageid" reaches MainActivity
        // under the same key.
        for (Map.Entry<String, String> param : pageUri.getParamHaveURLDecoder().entrySet()) {
            intent.putExtra(param.getKey(), param.getValue());
        }
        return new PageWrapper(MainActivity.class.getName(), intent);
    }
}
