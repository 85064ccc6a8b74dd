/*
 * Checks how StyleUtils finds the activity under a context. A context themed from an activity
 * leads back to it, and so does the same context under two more wrappers, while the application
 * and null give null. The themed inflater's context is a ContextThemeWrapper over the activity.
 */
package com.nd.sdp.android.common.res;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The activity behind themed and wrapped contexts. */
@RunWith(RobolectricTestRunner.class)
public class StyleUtilsTest {

    @Test
    public void theActivityIsFoundBehindItsWrappers() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Context themed = StyleUtils.getThemeContext(activity, android.R.style.Theme_Material_Light);
        // Two layers over the themed context, a ContextThemeWrapper inside a plain ContextWrapper,
        // so the lookup must unwrap more than once.
        Context wrapped = new ContextWrapper(new ContextThemeWrapper(themed, android.R.style.Theme_Material));

        assertSame(activity, StyleUtils.contextWrapperToActivity(activity));
        assertSame(activity, StyleUtils.contextWrapperToActivity(wrapped));
        assertSame(activity, StyleUtils.contextThemeWrapperToActivity(themed));

        // No activity behind the application, nor behind nothing.
        assertNull(StyleUtils.contextWrapperToActivity(RuntimeEnvironment.getApplication()));
        assertNull(StyleUtils.contextThemeWrapperToActivity(null));
    }

    @Test
    public void theThemeInflaterInflatesWithTheTheme() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        LayoutInflater inflater = StyleUtils.getThemeInflater(activity, android.R.style.Theme_Material_Light);
        assertTrue(inflater.getContext() instanceof ContextThemeWrapper);
        assertSame(activity, StyleUtils.contextThemeWrapperToActivity(inflater.getContext()));
    }
}
