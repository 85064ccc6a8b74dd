/*
 * Forwards its five overridden Application callbacks to ClassDelegate, each one only after the
 * framework's super call has run.
 */
package com.nd.smartcan.appfactory.demo;

import android.app.Application;
import android.content.res.Configuration;

import com.nd.smartcan.appfactory.delegate.ClassDelegate;
import com.nd.smartcan.appfactory.delegate.IAppCertificate;

/**
 * The app's Application: hands its lifecycle to ClassDelegate, with the certificate that the
 * APK's signature is checked against.
 */
public class AppFactoryApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // The certificate is an anonymous IAppCertificate whose key is BuildConfig.signPublicKey,
        // fixed when the app is built and not read at run time.
        ClassDelegate.onCreate(this, new IAppCertificate() {
            @Override
            public String getPublicKey() {
                return BuildConfig.signPublicKey;
            }
        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ClassDelegate.onTerminate(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        ClassDelegate.onLowMemory(this);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        ClassDelegate.onTrimMemory(level, this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the new configuration is handed on; unlike the other calls, the application itself
        // is not passed.
        ClassDelegate.onConfigurationChanged(newConfig);
    }
}
