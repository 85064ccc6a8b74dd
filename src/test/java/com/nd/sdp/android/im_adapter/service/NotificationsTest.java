/*
 * Tests notification posting and ForegroundService. NotificationUtils2 posts on a "downloader"
 * channel and NotificationCompat.notifyDefault on the package's default channel, each creating its
 * channel when missing. An unknown channel name passed to NotificationCompat.notify is refused.
 * The second test starts ForegroundService with an intent for another service. Once started,
 * ForegroundService must post a foreground notification and forward that intent with its action,
 * data and extra intact. Robolectric only records started services on the application's shadow, so
 * each step is pulled out and built by hand.
 */
package com.nd.sdp.android.im_adapter.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.nd.android.sdp.dm.utils.NotificationUtils2;
import com.nd.sdp.android.im_adapter.notification.NotificationCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Notifications go out on their channels; ForegroundService starts the service it is handed. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * The Robolectric application; both tests post notifications and start services through it.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final NotificationManager mManager = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * Builds an ongoing notification whose title is what tells it apart in the checks below.
     */
    private Notification notification(String title) {
        return new Notification.Builder(mApp).setContentTitle(title).setSmallIcon(android.R.drawable.stat_sys_download)
                .setOngoing(true).build();
    }

    @Test
    public void notificationsArePostedOnTheirChannelsWhichAreMadeWhenMissing() {
        NotificationUtils2.showNotification(mApp, 1, notification("a.pdf 40%"));
        NotificationUtils2.showNotification(mApp, 2, notification("b.mp4 10%"));
        NotificationCompat.notifyDefault(mApp, 3, notification("hello"));
        ShadowNotificationManager shadow = shadowOf(mManager);
        // Three notifications are posted under ids 1, 2 and 3, the first two on the downloader
        // channel.
        assertEquals(3, shadow.size());
        Notification first = shadow.getNotification(1);
        assertEquals("downloader", first.getChannelId());
        assertEquals("a.pdf 40%", first.extras.getString(Notification.EXTRA_TITLE));
        // Masking shows the ongoing flag set at build time is still present on the posted
        // notification.
        assertEquals(Notification.FLAG_ONGOING_EVENT, first.flags & Notification.FLAG_ONGOING_EVENT);
        // The channel's name shows that posting created it.
        assertEquals("Downloads", mManager.getNotificationChannel("downloader").getName());
        // The default channel id is the package name followed by _default.
        assertEquals(mApp.getPackageName() + "_default", shadow.getNotification(3).getChannelId());

        // an unknown channel with nothing to make it is the caller's mistake
        try {
            // No channel named "nowhere" exists, and this call is expected to refuse it rather
            // than create it.
            NotificationCompat.notify(mApp, 4, notification("lost"), "nowhere");
            fail("an unknown channel must be refused");
        } catch (IllegalArgumentException expected) {
            // Nothing was posted under id 4 when the call was refused.
            assertNull(shadow.getNotification(4));
        }
    }

    @Test
    public void theForegroundServiceStartsTheServiceItCarries() {
        // Component, action, data and a long extra are all set so each can be checked on the
        // forwarded intent.
        Intent next = new Intent("com.example.SYNC").setComponent(new ComponentName(mApp, "com.example.SyncService"))
                .setData(Uri.parse("sync://all")).putExtra("since", 42L);
        ForegroundService.start(mApp, next);
        // The first recorded start is ForegroundService itself, not the target service.
        Intent started = shadowOf(mApp).getNextStartedService();
        assertEquals(ForegroundService.class.getName(), started.getComponent().getClassName());

        // create then startCommand(0, 1) runs onStartCommand with start id 1, which must post the
        // notification and forward the intent.
        ForegroundService service = Robolectric.buildService(ForegroundService.class, started).create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // Read from the same queue, so this is the start recorded after ForegroundService's own.
        Intent forwarded = shadowOf(mApp).getNextStartedService();
        assertEquals("com.example.SyncService", forwarded.getComponent().getClassName());
        assertEquals("com.example.SYNC", forwarded.getAction());
        assertEquals(Uri.parse("sync://all"), forwarded.getData());
        assertEquals(42L, forwarded.getLongExtra("since", 0));
    }
}
