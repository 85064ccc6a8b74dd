package com.nd.android.skin.base;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the pages that follow the app's skin. The app has one skin (its own resources), so a
 * page is a plain AppCompatActivity.
 */
public class BaseAppCompatActivity extends AppCompatActivity {
}
