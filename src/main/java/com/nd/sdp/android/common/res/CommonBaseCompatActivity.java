package com.nd.sdp.android.common.res;

import android.support.v7.app.AppCompatActivity;

/**
 * Common base activity of the components: an AppCompatActivity that the pages of the app
 * (web container, contact pickers, photo preview...) extend.
 */
public class CommonBaseCompatActivity extends AppCompatActivity {
}
