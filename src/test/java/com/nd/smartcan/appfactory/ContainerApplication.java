package com.nd.smartcan.appfactory;

import android.app.Application;

import com.nd.smartcan.appfactory.delegate.ClassDelegate;
import com.nd.smartcan.appfactory.delegate.IAppCertificate;

/**
 * The application of tests and tries: starts the app in ClassDelegate's container mode (the
 * "ContainerApplication" certificate), which runs the same AppDelegate and factory start as the
 * app, behind the signature check.
 */
public class ContainerApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ClassDelegate.onCreate(this, new IAppCertificate() {
            @Override
            public String getPublicKey() {
                return "ContainerApplication";
            }
        });
    }
}
