package com.nd.texteffect.view.widget;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The fireworks text effect: after start the burst plays frame by frame, then the rise plays and
 * then the next burst; stop halts it and shows the burst image again with the rise hidden.
 */
@RunWith(RobolectricTestRunner.class)
public class FireworksItemViewTest {

    @Test
    public void playsBurstThenRiseAndStops() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FireworksItemView view = new FireworksItemView(activity);
        activity.setContentView(view);
        ImageView burst = (ImageView) view.getChildAt(0);
        ImageView rise = (ImageView) view.getChildAt(1);

        view.startAnimation();
        // Nothing is drawn at once; the first frame comes only after the start delay.
        assertNull(burst.getDrawable());
        // start and burst delays are each at most 900 ms; a burst has 20 frames of 50 ms
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1850));
        Drawable frame = burst.getDrawable();
        assertNotNull(frame);
        assertTrue(frame instanceof ColorDrawable);
        // the burst ends at 2800 ms at the latest, and the rise starts at once
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNotNull(rise.getDrawable());

        view.stopAnimation();
        // Taken right after stop; idling 3 s must not replace it, so no frame may still be posted.
        Drawable stopped = rise.getDrawable();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertSame(stopped, rise.getDrawable());
        assertEquals(View.VISIBLE, burst.getVisibility());
        assertEquals(View.INVISIBLE, rise.getVisibility());
    }
}
