package com.nd.smartcan.appfactory;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.smartcan.appfactory.vm.PageWrapper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the screen shows, as text: the visible texts of an activity's views, the latest dialog
 * and toast; and as a PNG.
 */
public final class Screen {

    private Screen() {
    }

    /**
     * Runs the main looper for the given time, creating (and showing) each activity that the
     * app starts; returns the last one, or the given one when none was started.
     */
    public static Activity follow(Activity current, long millis) throws Exception {
        // Runs at least one round, even for millis of zero or less.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // A started intent without a component is taken off the queue and dropped.
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                        .asSubclass(Activity.class);
                current = Robolectric.buildActivity(type, next).setup().get();
                // Skips the sleep, so queued starts are built back to back. A start still queued
                // when time runs out stays queued for a later call.
                continue;
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return current;
    }

    /** Shows a page whose class is a fragment in an activity, as MainActivity shows a tab's page; null for any other page. */
    public static FragmentActivity host(PageWrapper page) throws Exception {
        // Class.forName throws when the page's class name is unknown, rather than answering null.
        Class<?> type = page == null ? null : Class.forName(page.getClassName());
        if (type == null || !Fragment.class.isAssignableFrom(type)) {
            return null;
        }
        Fragment fragment = (Fragment) type.newInstance();
        fragment.setArguments(page.getIntent().getExtras());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow, so the fragment's view exists when the activity is returned.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /** Runs the main looper until the condition holds (20 s at most, so that a loaded machine does not fail it); fails when it does not. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        boolean met;
        // The condition is called before each round, so one already true returns without idling.
        // After the deadline, the last call's answer decides.
        while (!(met = condition.call()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", met);
    }

    /**
     * A null activity gives only the dialog and toast parts. A dialog counts only while it is
     * showing.
     */
    public static String text(Activity activity) {
        StringBuilder sb = new StringBuilder();
        if (activity != null) {
            sb.append("[").append(activity.getClass().getSimpleName()).append("]\n");
            collect(activity.getWindow().getDecorView(), sb);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            sb.append("[dialog]\n");
            collect(dialog.getWindow().getDecorView(), sb);
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            sb.append("[toast] ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        return sb.toString();
    }

    /**
     * An invisible or gone view skips its whole subtree. Subclasses of TextView, such as buttons,
     * count, but empty texts do not. Views come depth first, in child order.
     */
    private static void collect(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            sb.append("  ").append(view.getClass().getSimpleName()).append(": ")
                    .append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    public static void png(Activity activity, String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        // A root not laid out yet has width or height 0, and createBitmap rejects 0, so each side
        // is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            // PNG is lossless, so the quality of 100 has no effect. An existing file at path is
            // overwritten.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
