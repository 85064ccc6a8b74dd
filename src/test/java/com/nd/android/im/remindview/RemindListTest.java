package com.nd.android.im.remindview;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.android.im.remind.sdk.basicService.dao.http.RemindDao;
import com.nd.android.im.remindview.activity.remindActivity.ModifyRemindActivity;
import com.nd.android.im.remindview.activity.remindActivity.NewRemindActivity;
import com.nd.android.im.remindview.activity.remindList.RemindListActivity;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.uc.adapter.UcAdapterComponent;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.ContainerApplication;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import servers.RemindServer;
import servers.RestServer;
import servers.UcSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The reminder list of a business, opened as the app opens pages, and a new reminder made from it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ContainerApplication.class)
public class RemindListTest {

    /**
     * The page is opened through AppFactory, with the business given as the biz_code query
     * parameter.
     */
    private static final String PAGE = "cmp://com.nd.social.remindcomponent/biz_list";
    private static final String REMINDS = RemindServer.BASE_PATH + "/bizs/todo/reminds";
    private final ObjectMapper mMapper = new ObjectMapper();
    private RestServer mServer;
    private long mAnn;
    private long mBob;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        RemindServer.install(mServer, RemindServer.BASE_PATH, UcSignIn.BASE_PATH);
        GlobalHttpConfig.bindArgument(RemindDao.KEY_REMIND_URL, mServer.url(RemindServer.BASE_PATH));
        mAnn = Loopback.signUp(mServer, "ann");
        mBob = Loopback.signUp(mServer, "bob");
        // One reminder started an hour ago and one starts in an hour, so the list has one of each
        // state.
        long hour = 3600000L;
        remind(mBob, "Pay rent", System.currentTimeMillis() - hour);
        remind(mBob, "Call mum", System.currentTimeMillis() + hour);
        // Ann receives both reminders that bob sent.
        UCManager.getInstance().login("ann", "pw");
    }

    private void remind(long sender, String text, long start) throws Exception {
        // The text goes into the JSON as it is, so it must hold no quote or backslash.
        ObjectNode remind = (ObjectNode) mMapper.readTree("{\"status\":\"created\",\"receivers\":[\"" + mAnn + "\"],"
                + "\"contents\":[{\"type\":\"text\",\"content\":\"" + text + "\"}],"
                + "\"strategies\":[{\"type\":\"time\",\"startTime\":" + start + ",\"isCyclic\":0}]}");
        // The sender and remindTime are numbers, while the receivers above are strings of ids.
        remind.put("sender", sender).put("remindTime", start);
        mServer.store().create(REMINDS, remind);
    }

    @After
    public void tearDown() throws Exception {
        // Signing out leaves the next test to start with nobody signed in.
        UcAdapterComponent.logout();
        GlobalHttpConfig.bindArgument(RemindDao.KEY_REMIND_URL, null);
        Loopback.stop(mServer);
    }

    @Test
    public void listsTheReceivedRemindersAndMakesOneForTheContactsChosen() throws Exception {
        // a business is needed: without one there is no page, and the screen refuses to start
        assertNull(AppFactory.instance().getPage(RuntimeEnvironment.getApplication(), new PageUri(PAGE)));
        try {
            RemindListActivity.start(RuntimeEnvironment.getApplication(), null);
            fail("no biz code");
        } catch (IllegalArgumentException expected) {
        }

        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), PAGE + "?biz_code=todo");
        final Activity list = Screen.follow(null, 200);
        assertTrue(list instanceof RemindListActivity);
        Screen.waitFor(() -> Screen.text(list).contains("Pay rent"));
        String shown = Screen.text(list);
        // Expected order: the "In progress" label, Call mum, the "Finished" label, then Pay rent.
        assertTrue(shown, shown.indexOf("In progress") < shown.indexOf("Call mum"));
        assertTrue(shown, shown.indexOf("Call mum") < shown.indexOf("Finished"));
        assertTrue(shown, shown.indexOf("Finished") < shown.indexOf("Pay rent"));
        // Ann has made no reminder yet, so the other tab is empty.
        assertTrue(shown, shown.contains("No reminders"));

        // a new reminder, for ann and bob chosen from the contacts
        shadowOf(list).clickMenuItem(R.id.menu_new);
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        final Activity screen = Robolectric.buildActivity(NewRemindActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.etContent)).setText("Water the plants");
        // The ids are given as strings, in the order the receivers should be kept.
        Intent chosen = new Intent().putStringArrayListExtra("selectedUids",
                new ArrayList<>(Arrays.asList(String.valueOf(mAnn), String.valueOf(mBob))));
        shadowOf(screen).callOnActivityResult(NewRemindActivity.REQUEST_CODE_SELECT_REMINDER, Activity.RESULT_OK, chosen);
        // The chosen receivers are shown comma-separated, in the order chosen.
        assertTrue(Screen.text(screen).contains("Remind: " + mAnn + "," + mBob));
        screen.findViewById(R.id.btnSave).performClick();
        Screen.waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        List<ObjectNode> kept = mServer.store().list(REMINDS);
        // Two seeded reminders and the new one, which is last.
        assertEquals(3, kept.size());
        ObjectNode made = kept.get(2);
        assertEquals("Water the plants", made.path("contents").path(0).path("content").asText());
        assertEquals("[\"" + mAnn + "\",\"" + mBob + "\"]", made.path("receivers").toString());
        assertEquals(String.valueOf(mAnn), made.path("sender").asText());
        assertEquals("[\"clock\"]", made.path("modalities").toString());

        // back on the list, both tabs read again: ann made it and receives it
        shadowOf(list).receiveResult(intent, Activity.RESULT_OK, null);
        // Three pieces after splitting mean the text shows twice: once in each tab.
        Screen.waitFor(() -> Screen.text(list).split("Water the plants", -1).length == 3);
        assertFalse(Screen.text(list).contains("No reminders"));
    }

    @Test
    public void aDailyReminderIsSentWithItsCronAndOpensFromTheCreatedTab() throws Exception {
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), PAGE + "?biz_code=todo");
        final Activity list = Screen.follow(null, 200);
        Screen.waitFor(() -> Screen.text(list).contains("Pay rent"));
        shadowOf(list).clickMenuItem(R.id.menu_new);
        Intent intent = shadowOf(list).getNextStartedActivityForResult().intent;
        final Activity screen = Robolectric.buildActivity(NewRemindActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.etContent)).setText("Stretch");
        screen.findViewById(R.id.tvCycle).performClick();
        assertTrue(Screen.text(screen).contains("Every day"));

        // nobody chosen: the service refuses it, and the screen stays with the service's message
        shadowOf(screen).callOnActivityResult(NewRemindActivity.REQUEST_CODE_SELECT_REMINDER, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("uids", new ArrayList<String>()));
        screen.findViewById(R.id.btnSave).performClick();
        Screen.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("needs receivers"));
        assertFalse(screen.isFinishing());
        // Still only the two seeded reminders.
        assertEquals(2, mServer.store().list(REMINDS).size());

        shadowOf(screen).callOnActivityResult(NewRemindActivity.REQUEST_CODE_SELECT_REMINDER, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("uids", new ArrayList<>(Arrays.asList(String.valueOf(mAnn)))));
        screen.findViewById(R.id.btnSave).performClick();
        Screen.waitFor(screen::isFinishing);
        ObjectNode strategy = (ObjectNode) mServer.store().list(REMINDS).get(2).path("strategies").path(0);
        assertEquals(1, strategy.path("isCyclic").asInt());
        // Six fields, seconds, minutes, hours, day of month, month and day of week: a fixed time
        // on every day.
        assertTrue(strategy.toString(), strategy.path("cronExpression").asText().matches("\\d+ \\d+ \\d+ \\* \\* \\?"));

        // in the created tab, the row opens the reminder as it was made
        shadowOf(list).receiveResult(intent, Activity.RESULT_OK, null);
        // Page 1 of the pager holds the created tab.
        final RecyclerView created = (RecyclerView) ((ViewGroup) list.findViewById(R.id.vp_groups_style_2)).getChildAt(1)
                .findViewById(R.id.rvRemindList);
        // the two tabs read again one after the other: wait for the created one's label and row
        Screen.waitFor(() -> created.getChildCount() >= 2);
        // Child 1 is the first row, after the label.
        created.getChildAt(1).performClick();
        Intent opened = shadowOf(list).getNextStartedActivityForResult().intent;
        Activity detail = Robolectric.buildActivity(ModifyRemindActivity.class, opened).setup().get();
        String shown = Screen.text(detail);
        assertTrue(shown, shown.contains("EditText: Stretch"));
        assertTrue(shown, shown.contains("Every day"));
        assertTrue(shown, shown.contains("Created by: " + mAnn));
        // The save button is hidden when the reminder is opened from this tab.
        assertEquals(View.GONE, detail.findViewById(R.id.btnSave).getVisibility());
    }
}
