package com.nd.sdp.livepush.imp.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the push screens: reads its data first (a screen that cannot start says false and
 * closes), then shows its layout and sets up its views.
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The data is read before setContentView, so a screen missing its data closes without
        // inflating its layout.
        if (!initDataUponLoadXML(savedInstanceState)) {
            finish();
            // The return keeps initComponent from running on a screen that is finishing.
            return;
        }
        setContentView(getLayoutResID());
        initComponent(savedInstanceState);
    }

    /** Reads what the screen was started with; false when it cannot be shown. */
    public boolean initDataUponLoadXML(Bundle savedInstanceState) {
        // By default a screen always starts.
        return true;
    }

    public abstract int getLayoutResID();

    public abstract void initComponent(Bundle savedInstanceState);

    /** The screen's name in logs and statistics. */
    public abstract String getThisActivityName();

    /** Whether the screen hosts fragments of its own. */
    public abstract boolean hasInnerFragment();
}
