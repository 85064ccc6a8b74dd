/*
 * Opens the personal live centre as a user with two fans and checks the fan count, which entries
 * the closed function leaves visible, and where two entries lead. Fans are made by signing in as
 * each follower and following through the batch follow DAO. An extra follow of another anchor
 * shows that only follows of this user are counted.
 */
package com.nd.sdp.live;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.live.core.list.dao.FollowsBatchOperationDao;
import com.nd.sdp.live.core.list.dao.req.FollowsBatchOperationReq;
import com.nd.sdp.live.impl.mmyzone.ui.LiveUserCenterActivity;
import com.nd.sdp.live.impl.mmyzone.ui.LiveUserCenterMyConcernActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My live centre: the page livePersonal opens it with the user's fans and the entries RBAC leaves. */
@RunWith(RobolectricTestRunner.class)
public class LiveUserCenterTest extends LiveStandIn {

    @Test
    public void livePersonalShowsMyFansAndTheEntriesRbacLeaves() throws Exception {
        // ann is only registered here; her uid is the anchor that bob and cat follow.
        long me = register("ann", "Ann");
        // two users follow ann, one follows another anchor
        for (String fan : new String[] {"bob", "cat"}) {
            signIn(fan, fan);
            new FollowsBatchOperationDao(0).getObservable(new FollowsBatchOperationReq(Collections.singletonList(me))).toBlocking().single();
        }
        // Runs as cat, the last user the loop signed in; this follow goes to anchor 5, so ann's
        // fan count stays at 2.
        new FollowsBatchOperationDao(0).getObservable(new FollowsBatchOperationReq(Collections.singletonList(5L))).toBlocking().single();
        signIn("ann");
        // Closing the my-live entrance must hide the rlMyLiveLiveUC row, while the apply row stays
        // visible.
        LiveHosts.put(mServer, "/api/rbac/closed_functions/1", "{\"code\":\"close_my_live_entrance\"}");

        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(),
                "cmp://com.nd.sdp.component.videolive/livePersonal");
        final Activity page = Screen.follow(null, 300);
        assertEquals(LiveUserCenterActivity.class, page.getClass());
        final TextView fans = (TextView) page.findViewById(R.id.tvMyFansSumLiveUC);
        // Waits until the fan count has text and the apply row is visible before either is
        // checked.
        LiveHosts.awaitOnMain(() -> fans.getText().length() > 0
                && page.findViewById(R.id.rlLiveApplyLiveUC).getVisibility() == View.VISIBLE);
        System.out.println("livePersonal shows: " + Screen.text(page));
        // Two followers, bob and cat, shown in parentheses.
        assertEquals("(2)", fans.getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rlLiveApplyLiveUC).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rlMyLiveLiveUC).getVisibility());

        // "Apply to broadcast" asks for a page no screen of this tree serves: nothing opens
        page.findViewById(R.id.rlLiveApplyLiveUC).performClick();
        System.out.println("apply entry try: next screen " + shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()
                + ", message " + ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());

        // The followed-anchors entry stays open to ann and leads to the my-concern screen.
        page.findViewById(R.id.rlMyConcernLiveUC).performClick();
        Activity concern = Screen.follow(page, 100);
        assertEquals(LiveUserCenterMyConcernActivity.class, concern.getClass());
        assertTrue(Screen.text(concern).contains("Followed anchors"));
    }
}
