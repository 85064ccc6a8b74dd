package com.nd.module_im.common.activity;

import android.support.v7.app.AppCompatActivity;

/**
 * The base of the IM screens with a toolbar (AppCompat).
 */
public class BaseIMCompatActivity extends AppCompatActivity {
}
