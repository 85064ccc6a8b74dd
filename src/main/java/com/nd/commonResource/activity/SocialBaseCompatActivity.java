package com.nd.commonResource.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

/**
 * Base activity of the social modules' pages (app box, share, comments, invitation, settings):
 * the page picks its theme in {@link #initTheme()} before the activity is created.
 */
public class SocialBaseCompatActivity extends CommonBaseCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate, so the theme applies to the views the base activity
        // creates. A theme set later does not restyle them.
        initTheme();
        super.onCreate(savedInstanceState);
    }

    /** Sets the page's theme (setTheme); by default the theme of the manifest stays. */
    protected void initTheme() {
    }

    /** Gives the menu item the icon (the app's drawable of that id). */
    protected void setMenuIconFromSkin(MenuItem menuItem, int drawableId) {
        // drawableId must be a drawable resource of this app.
        menuItem.setIcon(drawableId);
    }
}
