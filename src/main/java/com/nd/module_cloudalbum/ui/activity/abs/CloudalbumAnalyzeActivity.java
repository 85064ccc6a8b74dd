/*
 * On every resume, including a return from another screen, logs a cloudalbum_page_show event with
 * the concrete screen's simple class name.
 */
package com.nd.module_cloudalbum.ui.activity.abs;

import com.nd.module_cloudalbum.sdk.domain.analyze.CloudalbumEventTracker;

/**
 * An album screen whose visits are counted (CloudalbumEventTracker).
 */
public class CloudalbumAnalyzeActivity extends CloudalbumAbsActivity {

    @Override
    protected void onResume() {
        super.onResume();
        CloudalbumEventTracker.track(this, "cloudalbum_page_show", getClass().getSimpleName());
    }
}
