package com.nd.smartcan.appfactory;

import android.app.Application;

import com.nd.sdp.ele.android.download.core.DownloadEngine;
import com.nd.smartcan.appfactory.delegate.ClassDelegate;
import com.nd.smartcan.appfactory.delegate.IAppCertificate;

import org.robolectric.Shadows;

/**
 * The application of tests and tries: starts the app in ClassDelegate's container mode (the
 * "ContainerApplication" certificate), which runs the same AppDelegate and factory start as the
 * app, behind the signature check.
 */
public class ContainerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // each test's application starts its own download manager (the course component starts it)
        DownloadEngine.forget();
        // Must follow DownloadEngine.forget(), since this start creates the download manager for
        // this application.
        ClassDelegate.onCreate(this, new IAppCertificate() {
            @Override
            public String getPublicKey() {
                return "ContainerApplication";
            }
        });
        // the services the start bound (the downloads) are not the tests' own
        Shadows.shadowOf(this).clearStartedServices();
    }
}
