/*
 * Tests the search page's people source and its choose-contact sources against an organisation
 * loopback and a group-service rule. setUp clears the contact cache and starts the loopback. It
 * adds user ann to org 9 and a node 21 "Maths" that holds ann and five users named "Sam Stone 1"
 * to "Sam Stone 5", then signs ann in. tearDown clears the group cache and stops the loopback. The
 * search helper opens the page with a providers query, types a keyword, clicks search and waits
 * for an expected text, so each test reads the screen only after results are drawn.
 */
package com.nd.sdp.android.common.search_widget;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.im.contactscache.ContactCacheManager;
import com.nd.module_im.GroupServiceLoopback;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Screen;
import com.nd.social3.org.OrgLoopback;
import com.nd.social3.org.Sync;

import nd.sdp.android.im.sdk.group.GroupCacheManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The search page's people source ("im_contact"): the organisation's users by name, three to a
 * section; the organisation node source is off in this app (the org tree page is hidden). The
 * choose-contact sources hand the person or group picked back to the page's caller.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchWidgetPeopleTest {

    /**
     * The providers list is appended to this URI as a query by search().
     */
    private static final String PAGE = "cmp://" + SearchWidgetComponent.COMPONENT_ID + "/search";
    /**
     * Group loopback rule; the second test adds group 41 to it before searching the group source.
     */
    @Rule
    public final GroupServiceLoopback mGroups = new GroupServiceLoopback();
    private OrgLoopback mLoopback;

    @Before
    public void setUp() throws Exception {
        // Cleared first so contacts cached by an earlier test can't show up in these results.
        ContactCacheManager.getInstance().clear();
        mLoopback = OrgLoopback.start();
        // The returned id puts ann into node 21's user list; her real name "Ann Lee" has no
        // "stone", so she must stay out of the people results.
        long ann = mLoopback.user("ann", "Ann", "{\"org_id\":9,\"real_name\":\"Ann Lee\"}");
        mLoopback.add(9, "children", "{\"node_id\":21,\"parent_id\":9,\"node_name\":\"Maths\"}");
        mLoopback.add(21, "users", "{\"user_id\":" + ann + ",\"nick_name\":\"Ann\",\"real_name\":\"Ann Lee\"}");
        // Ids 5001 to 5005; five people matching "stone" is more than a section shows, which lets
        // the test see the cut at three.
        for (int i = 1; i <= 5; i++) {
            mLoopback.add(21, "users", "{\"user_id\":" + (5000 + i) + ",\"nick_name\":\"S" + i + "\",\"real_name\":\"Sam Stone " + i + "\"}");
        }
        // The sign-in has to finish its sync before any search runs, otherwise the people source
        // would have nothing to find.
        assertEquals(Sync.STATUS_DONE, mLoopback.signIn("ann"));
    }

    @After
    public void tearDown() {
        GroupCacheManager.getInstance().clear();
        mLoopback.stop();
    }

    /**
     * `shown` is a section title or a name that proves the results arrived; the returned activity
     * is the page the caller goes on to inspect or click.
     */
    private static Activity search(String providers, String keyword, String shown) throws Exception {
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), PAGE + "?providers=" + providers);
        Activity page = Screen.follow(null, 1000);
        ((EditText) page.findViewById(R.id.search_widget_et_keyword)).setText(keyword);
        page.findViewById(R.id.search_widget_btn_search).performClick();
        Screen.waitFor(() -> Screen.text(page).contains(shown));
        return page;
    }

    @Test
    public void peopleAreFoundThreeToASection() throws Exception {
        String screen = Screen.text(search("im_contact,im_org_node", "stone", "Contacts"));
        assertTrue(screen, screen.contains("Sam Stone 1") && screen.contains("Sam Stone 3"));
        // "Sam Stone 4" missing shows the three-per-section limit; "Ann Lee" missing shows the
        // keyword filter.
        assertFalse(screen, screen.contains("Sam Stone 4") || screen.contains("Ann Lee"));
        assertFalse(screen, screen.contains("Organisation"));
    }

    @Test
    public void aContactPickedGoesBackToTheCaller() throws Exception {
        // "stone 2" narrows the results to the single person 5002.
        Activity page = search("im_person_choose_contact", "stone 2", "Sam Stone 2");
        ((View) SearchPages.find(page.getWindow().getDecorView(), "Sam Stone 2").getParent().getParent()).performClick();
        // Picking a contact finishes the page with RESULT_OK and a result intent.
        assertTrue(page.isFinishing());
        Intent picked = shadowOf(page).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals(0, picked.getIntExtra("searchContactType", -1));
        assertEquals("5002", picked.getStringExtra("uid"));

        // The group only becomes searchable after the group cache sync that follows.
        mGroups.group(41, "Maths teachers", 3);
        GroupCacheManager.getInstance().initSync();
        page = search("im_group_choose_contact", "maths", "Maths teachers");
        ((View) SearchPages.find(page.getWindow().getDecorView(), "Maths teachers").getParent().getParent()).performClick();
        picked = shadowOf(page).getResultIntent();
        assertEquals(1, picked.getIntExtra("searchContactType", -1));
        assertEquals("41", picked.getStringExtra("uid"));
    }
}
