package com.nd.android.u.tast.lottery.activity;

import android.app.Activity;
import android.os.Bundle;

/** The lottery screens' base: a screen sets its theme in {@link #initTheme()} before it is created. */
public class LotteryBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate builds the window, or it does not apply.
        initTheme();
        super.onCreate(savedInstanceState);
    }

    protected void initTheme() {
    }
}
