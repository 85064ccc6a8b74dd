/*
 * Shows the splash layout, then hands creation, resume, pause, key presses and activity results to
 * SplashActivityDelegate. Each goes after the FragmentActivity super call, except key presses,
 * which reach the delegate first.
 */
package com.nd.smartcan.appfactory.demo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.smartcan.appfactory.delegate.SplashActivityDelegate;

/**
 * The launcher: waits for the factory's initial tasks and opens the launcher page, through
 * SplashActivityDelegate.
 */
public class SplashActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appfactory_splash);
        // The two string resource ids go to the delegate: the message for when there is no
        // launcher page and the text of its confirm button.
        SplashActivityDelegate.onCreate(this, R.string.appfactory_no_launcher_page, R.string.appfactory_confirm);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SplashActivityDelegate.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SplashActivityDelegate.onPause(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The delegate sees each key press, but whether the key is consumed is left to
        // super.onKeyDown.
        SplashActivityDelegate.onKeyDown(keyCode, event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SplashActivityDelegate.onActivityResult(this, requestCode, resultCode, data);
    }
}
