package com.nd.ele.android.exp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The exam player's screens a test makes, destroyed after it so that their timers stop; and the
 * web view a question is played in.
 */
public final class ExpScreens {

    private final List<ActivityController<? extends Activity>> mScreens = new ArrayList<>();

    public <T extends Activity> T make(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        mScreens.add(screen);
        return screen.get();
    }

    public void destroyAll() {
        for (ActivityController<? extends Activity> screen : mScreens) {
            screen.pause().stop().destroy();
        }
        mScreens.clear();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    public static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
