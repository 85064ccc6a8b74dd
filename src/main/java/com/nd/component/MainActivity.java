/*
 * Builds the main page's tab bar from the page config named by the "pageid" extra, with one
 * equal-width button for each configured item whose page address some component here can open. A
 * tab click, and on a fresh start the first valid tab, goes through showTab, which puts a support
 * fragment in the content area or else opens the page on its own. After the tabs are set up, a
 * page address taken from the app's scheme uri, if there is one, is opened on top.
 */
package com.nd.component;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * The main page: a tab for each configured item ("items" of the page config) that some
 * component of this app can open. A tab whose page is a fragment shows it here; any other page
 * is opened on its own.
 */
public class MainActivity extends FragmentActivity {

    private static final String TAG = "MainActivity";
    static final String KEY_PAGE_ID = "pageid";
    private static final String ITEMS = "items";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appfactory_main);
        LinearLayout tabs = (LinearLayout) findViewById(R.id.main_tabs);
        IConfigManager configManager = AppFactory.instance().getConfigManager();
        // With no config manager or no such page config, count is 0, no tab is made and the empty
        // view shows.
        IConfigBean page = configManager == null ? null
                : configManager.getPageConfigBean(getIntent().getStringExtra(KEY_PAGE_ID));
        int count = page == null ? 0 : page.getGroupItemCount(ITEMS);
        String first = null;
        for (int i = 0; i < count; i++) {
            final String url = page.getProperty(ITEMS, i, "page");
            // Items whose address no component resolves get no button, so first is the first item
            // that passes this check, not always item 0.
            if (!AppFactory.instance().isValidPageUrl(new PageUri(url))) {
                Logger.i(TAG, "tab left out, no such page here: " + url);
                continue;
            }
            String text = page.getProperty(ITEMS, i, "text");
            Button tab = new Button(this);
            tab.setText(TextUtils.isEmpty(text) ? new PageUri(url).getPageName() : text);
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(url);
                }
            });
            // Width 0 with weight 1 splits the bar evenly among the tabs.
            tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            first = first == null ? url : first;
        }
        findViewById(R.id.main_empty).setVisibility(first == null ? View.VISIBLE : View.GONE);
        // On recreation the fragment manager restores the tab fragment it held, and showing the
        // first tab again would replace it.
        if (first != null && savedInstanceState == null) {
            showTab(first);
        }
        String schemePage = AppFactory.instance().getApfExtendBusiness().getApfSchemeUri().takeSchemePage();
        if (!TextUtils.isEmpty(schemePage)) {
            AppFactory.instance().goPage(this, schemePage);
        }
    }

    private void showTab(String url) {
        PageWrapper page = AppFactory.instance().getPage(this, new PageUri(url));
        try {
            // A null page, a class that is not a support Fragment, or any exception here (class
            // not found, no usable no-argument constructor) ends in goPage below.
            Class<?> clazz = page == null ? null : Class.forName(page.getClassName());
            if (clazz != null && Fragment.class.isAssignableFrom(clazz)) {
                Fragment fragment = (Fragment) clazz.newInstance();
                if (page.getIntent() != null) {
                    fragment.setArguments(page.getIntent().getExtras());
                }
                getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
                return;
            }
        } catch (Exception e) {
            Logger.w(TAG, "cannot show " + url + " as a tab: " + e);
        }
        AppFactory.instance().goPage(this, url);
    }
}
