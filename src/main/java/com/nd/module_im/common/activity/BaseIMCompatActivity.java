package com.nd.module_im.common.activity;

import android.os.Bundle;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

/**
 * Base activity of the IM pages: the page picks its theme in {@link #initTheme()} before the
 * activity is created.
 */
public class BaseIMCompatActivity extends CommonBaseCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        initTheme();
        super.onCreate(savedInstanceState);
    }

    /** Sets the page's theme (setTheme); by default the theme of the manifest stays. */
    protected void initTheme() {
    }
}
