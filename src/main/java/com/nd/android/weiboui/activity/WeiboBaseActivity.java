package com.nd.android.weiboui.activity;

import android.support.v7.app.AppCompatActivity;

/** The base of the microblog's activities. */
public class WeiboBaseActivity extends AppCompatActivity {
}
