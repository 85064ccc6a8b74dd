/*
 * Checks the IM component's organisation tree page, opened by URL and built from the intent
 * Robolectric records. setUp builds organisation 9 with one department, node 21, holding two
 * users, and signs the first user in, requiring the sync to finish. The test then picks one user
 * in single mode and checks that multi mode enforces its limit. The static await helper, also used
 * by other tests, runs main-looper tasks until a condition holds or ten seconds pass.
 */
package com.nd.module_im.appFactoryComponent;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.nd.android.mycontact.OrgTreeManager;
import com.nd.android.mycontact.activity.MyContactActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.social3.org.OrgLoopback;
import com.nd.social3.org.Sync;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;


import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The IM component's organisation tree page (cmp://com.nd.social.im/org_tree): the signed-in
 * user's organisation synced at sign-in, browsed level by level, one user or several picked.
 */
@RunWith(RobolectricTestRunner.class)
public class IMComponentOrgTreeTest {
    private OrgLoopback mLoopback;
    private long mAnn;
    private long mBob;

    @Before
    public void setUp() throws Exception {
        mLoopback = OrgLoopback.start();
        // The user ids are kept to compare with the ids the page returns.
        mAnn = mLoopback.user("ann", "Ann", "{\"org_id\":9}");
        mBob = mLoopback.user("bob", "Bob", "{\"org_id\":9}");
        mLoopback.add(9, "children", "{\"node_id\":21,\"parent_id\":9,\"node_name\":\"Maths\"}");
        mLoopback.add(21, "users", "{\"user_id\":" + mAnn + ",\"nick_name\":\"Ann\"}");
        mLoopback.add(21, "users", "{\"user_id\":" + mBob + ",\"nick_name\":\"Bob\"}");
        // The tree is read from what this sync stored, so it must be done before any page opens.
        assertEquals(Sync.STATUS_DONE, mLoopback.signIn("ann"));
    }

    @After
    public void tearDown() {
        mLoopback.stop();
    }

    @Test
    public void orgTreePagePicksOneUserOrSeveralWithinTheLimit() throws Exception {
        assertTrue(AppFactory.instance().getComponent("com.nd.social.im") instanceof IMComponent);
        assertTrue(AppFactory.instance().isValidPageUrl("cmp://com.nd.social.im/org_tree"));

        // one user: the department opens its level, the user picked is the result
        ActivityController<MyContactActivity> single = open("cmp://com.nd.social.im/org_tree?title=Pick");
        ListView list = list(single.get());
        // The root level lists only the department, shown with a " >" mark that means it opens a
        // level.
        await(() -> list.getCount() == 1);
        assertEquals("Maths >", list.getAdapter().getItem(0));
        // Clicking the department opens its level, which holds both users.
        list.performItemClick(null, 0, 0);
        await(() -> list.getCount() == 2);
        assertEquals(Arrays.asList("Ann", "Bob"), items(list));
        // Clicking position 1 picks the second user; the page finishes with RESULT_OK and that
        // user's id as KEY_RESULT_USERID.
        list.performItemClick(null, 1, 1);
        await(() -> single.get().isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(single.get()).getResultCode());
        assertEquals(mBob, shadowOf(single.get()).getResultIntent().getLongExtra(OrgTreeManager.KEY_RESULT_USERID, 0));

        // several users, at most one: a second check is refused with the limit's message
        ActivityController<MyContactActivity> multi = open("cmp://com.nd.social.im/org_tree?multi=true&limit=1");
        ListView multiList = list(multi.get());
        await(() -> multiList.getCount() == 1);
        multiList.performItemClick(null, 0, 0);
        await(() -> multiList.getCount() == 2);
        multiList.performItemClick(null, 0, 0);
        // The first click checks the first user; the second is refused with the toast, and each
        // item's text shows its check state.
        multiList.performItemClick(null, 1, 1);
        assertEquals("You can select at most 1 users", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("[x] Ann", "[ ] Bob"), items(multiList));
        ViewGroup root = (ViewGroup) multiList.getParent();
        ((Button) root.getChildAt(2)).performClick();
        await(() -> multi.get().isFinishing());
        // Only the one checked user comes back, as a long array.
        assertArrayEquals(new long[]{mAnn}, shadowOf(multi.get()).getResultIntent().getLongArrayExtra(OrgTreeManager.KEY_RESULT_USERIDS));
    }

    /**
     * Asserts the URL starts MyContactActivity and returns its controller already set up, so
     * callers can read the activity and its result.
     */
    private ActivityController<MyContactActivity> open(String url) {
        Application app = RuntimeEnvironment.getApplication();
        AppFactory.instance().goPage(app, url);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MyContactActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(MyContactActivity.class, started).setup();
    }

    /**
     * The list is the second child of the first child of the content view; a change to the page
     * layout breaks this lookup.
     */
    private static ListView list(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (ListView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
    }

    /**
     * Uses String.valueOf of each adapter item, so the text comes from the item's toString.
     */
    private static List<String> items(ListView list) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            items.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return items;
    }

    /**
     * Each round runs the tasks posted to the main looper, then sleeps 20 ms so background work
     * can post more; with a 10000 ms deadline that is at most about 500 rounds. A final idle and
     * assert makes a timeout fail as an assertion instead of hanging.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(condition.getAsBoolean());
    }
}
