package com.nd.social3.org.internal;

import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.social3.org.Org;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.internal.di.OrgDagger;

/**
 * The organisation component: installs the organisation manager that Org.getIOrgManager()
 * hands out, and syncs the organisation tree when a user signs in.
 */
public class OrgComponent extends ComponentBase {

    @Override
    public void onInit() {
        super.onInit();
        // Set in onInit, so Org.getIOrgManager() has a manager before any sign-in.
        Org.setIOrgManager(new OrgManager());
    }

    @Override
    public void loginEvent(MapScriptable param) {
        super.loginEvent(param);
        // The full re-sync runs on its own thread, so the login event returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    OrgDagger.instance.getOrgCmp().getIncreaseSyncDelegate().reSyncAllData();
                } catch (OrgException | RuntimeException e) {
                    // the sync status says FAILED; the next sign-in syncs again
                }
            }
        }, "org-sync").start();
    }
}
