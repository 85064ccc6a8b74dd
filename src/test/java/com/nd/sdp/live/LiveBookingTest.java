/*
 * Tests booking from an anchor's home screen: Zed is registered with one upcoming broadcast (bid
 * 9, status 0) in his works, then Ann signs in, opens his home, books, closes it and reopens it to
 * cancel. Each tap waits on the main thread for the button's label to change. Reopening shows the
 * booked state is read back from the server rather than kept in the closed activity. openHome
 * builds the activity with a user_id extra and returns once its works list has an adapter and the
 * booking button exists.
 */
package com.nd.sdp.live;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.live.impl.mmyzone.ui.LiveOtherUserHomeActivity;
import com.nd.smartcan.appfactory.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

/** Booking an anchor's broadcast that has not begun, from the anchor's works. */
@RunWith(RobolectricTestRunner.class)
public class LiveBookingTest extends LiveStandIn {

    @Test
    public void aBroadcastNotBegunIsBookedAndCancelled() throws Exception {
        long zed = register("zed", "Zed");
        LiveHosts.put(mServer, "/api/broadcasts/9", "{\"bid\":9,\"name\":\"song\",\"broadcast_status\":0}");
        // Item 1 of Zed's works list is the same broadcast, which is the row the home shows.
        LiveHosts.put(mServer, "/api/common_querys/" + zed + "/list/1", "{\"business_type\":1,\"content\":{\"bid\":9,\"name\":\"song\",\"broadcast_status\":0}}");
        signIn("ann", "Ann");

        ActivityController<LiveOtherUserHomeActivity> home = openHome(zed);
        // Status 0 shows as Upcoming with a Book button.
        assertEquals("Upcoming", ((TextView) home.get().findViewById(R.id.tv_live_status)).getText().toString());
        assertEquals("Book", book(home).getText().toString());
        book(home).performClick();
        // The label changes only after the server answers, hence the wait.
        LiveHosts.awaitOnMain(() -> "Cancel booking".contentEquals(book(home).getText()));
        System.out.println("booking try: " + Screen.text(home.get()));
        // The first screen is fully closed, so the second one is built from scratch.
        home.pause().stop().destroy();

        // booked on the service: the home opened again shows it
        ActivityController<LiveOtherUserHomeActivity> again = openHome(zed);
        assertEquals("Cancel booking", book(again).getText().toString());
        book(again).performClick();
        LiveHosts.awaitOnMain(() -> "Book".contentEquals(book(again).getText()));
        assertEquals("Book", book(again).getText().toString());
        // Cancelling removes the appointment from the server's store.
        assertEquals(0, mServer.store().list("/live/api/appoints").size());
        again.pause().stop().destroy();
    }

    private static TextView book(ActivityController<LiveOtherUserHomeActivity> home) {
        return (TextView) home.get().findViewById(R.id.tv_live_subscribe);
    }

    /** The anchor's home, as a fan row opens it, once its works are shown. */
    private static ActivityController<LiveOtherUserHomeActivity> openHome(long user) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveOtherUserHomeActivity.class);
        // The id is passed as a string extra.
        intent.putExtra("user_id", String.valueOf(user));
        ActivityController<LiveOtherUserHomeActivity> controller = Robolectric.buildActivity(LiveOtherUserHomeActivity.class, intent).setup();
        RecyclerView works = (RecyclerView) controller.get().findViewById(R.id.rcvWorks);
        // The booking button appears only once the works are shown, so both conditions must hold
        // before a caller reads it.
        LiveHosts.awaitOnMain(() -> works.getAdapter() != null && controller.get().findViewById(R.id.tv_live_subscribe) != null);
        return controller;
    }
}
