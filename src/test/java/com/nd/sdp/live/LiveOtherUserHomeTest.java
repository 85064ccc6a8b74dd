/*
 * Opens another user's home the way the fans list does, with the user's id as a string in the
 * user_id extra, and checks the name card and the works list. Users are created by posting to the
 * sign-in service, whose reply gives the new id; works are stored under that id's query list on
 * the live server. The second test stores twelve works and scrolls to the end to make the list
 * load its second page. Each test logs out afterwards.
 */
package com.nd.sdp.live;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.live.impl.mmyzone.ui.LiveOtherUserHomeActivity;
import com.nd.smartcan.accountclient.UCManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import servers.UcSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** Another user's home, opened as the fans list opens it (the "user_id" extra): the user's card and works. */
@RunWith(RobolectricTestRunner.class)
public class LiveOtherUserHomeTest extends LiveStandIn {

    @After
    public void signOut() {
        // Logging out keeps the session opened by login from carrying into the next test.
        UCManager.getInstance().logout();
    }

    @Test
    public void anotherUsersHomeShowsTheUserAndTheirWorks() throws Exception {
        LiveHosts.post(mServer, UcSignIn.BASE_PATH + "/users", "{\"login_name\":\"ann\",\"password\":\"pw\",\"nick_name\":\"Ann\"}");
        // post returns the id from the reply, here Bob's, which keys his works list and the extra.
        long bob = LiveHosts.post(mServer, UcSignIn.BASE_PATH + "/users", "{\"login_name\":\"bob\",\"password\":\"pw\",\"nick_name\":\"Bob\"}");
        UCManager.getInstance().login("ann", "pw");
        LiveHosts.put(mServer, "/api/common_querys/" + bob + "/list/1", "{\"business_type\":2,\"content\":{\"replay_id\":11}}");
        LiveHosts.put(mServer, "/api/common_querys/" + bob + "/list/2", "{\"business_type\":2,\"content\":{\"replay_id\":12}}");

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveOtherUserHomeActivity.class);
        intent.putExtra("user_id", String.valueOf(bob));
        ActivityController<LiveOtherUserHomeActivity> controller = Robolectric.buildActivity(LiveOtherUserHomeActivity.class, intent).setup();
        final LiveOtherUserHomeActivity screen = controller.get();
        final TextView name = (TextView) screen.findViewById(R.id.tvUserNameLiveUC);
        final RecyclerView works = (RecyclerView) screen.findViewById(R.id.rcvWorks);
        // Name and adapter can arrive separately, so the wait needs both before the row count is
        // read.
        LiveHosts.awaitOnMain(() -> "Bob".contentEquals(name.getText()) && works.getAdapter() != null);
        System.out.println("other user home try: name " + name.getText() + ", works rows " + works.getAdapter().getItemCount()
                + ", message " + ShadowToast.getTextOfLatestToast());
        assertEquals("Bob", name.getText().toString());
        assertEquals(2, works.getAdapter().getItemCount());
        // the works list binds its rows and its loading footer without an error shown
        assertNull(ShadowToast.getTextOfLatestToast());
        controller.pause().stop().destroy();
    }

    @Test
    public void scrollingToTheEndOfTheWorksLoadsTheNextPage() throws Exception {
        long bob = LiveHosts.post(mServer, UcSignIn.BASE_PATH + "/users", "{\"login_name\":\"bob\",\"password\":\"pw\",\"nick_name\":\"Bob\"}");
        UCManager.getInstance().login("bob", "pw");
        for (int i = 1; i <= 12; i++) {
            LiveHosts.put(mServer, "/api/common_querys/" + bob + "/list/" + i, "{\"business_type\":2,\"content\":{\"replay_id\":" + i + "}}");
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveOtherUserHomeActivity.class);
        intent.putExtra("user_id", String.valueOf(bob));
        ActivityController<LiveOtherUserHomeActivity> controller = Robolectric.buildActivity(LiveOtherUserHomeActivity.class, intent).setup();
        final RecyclerView works = (RecyclerView) controller.get().findViewById(R.id.rcvWorks);
        // Waits until the first page's ten rows are laid out before scrolling.
        LiveHosts.awaitOnMain(() -> works.getAdapter() != null && works.getChildCount() >= 10);

        // the first page of ten, then its end scrolled into view: the last two follow
        works.scrollBy(0, 100000);
        // All twelve rows laid out means the second page of two was appended after the first.
        LiveHosts.awaitOnMain(() -> works.getChildCount() == 12);
        assertEquals(12, works.getChildCount());
        assertEquals(12, works.getAdapter().getItemCount());
        controller.pause().stop().destroy();
    }
}
