/*
 * Drives the PK result and random-match pages end to end against a loopback PK gateway. setUp
 * signs up and signs in user "mei", binds the PK gateway URL and seeds record r1, the user's
 * standing in pk1 and two random opponents. Each test opens a page by its cmp URI through
 * AppFactory. Every started activity is then taken from the application shadow and built as the
 * expected class by open. started() consumes the intent it returns, so each open must follow the
 * click or goPage that fires it.
 */
package com.nd.ele.android.exp.pk;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.ExpScreens;
import com.nd.ele.android.exp.data.service.manager.BaseManager;
import com.nd.ele.android.exp.pk.vp.choose.PkRandomMatchActivity;
import com.nd.ele.android.exp.pk.vp.container.response.PkContainerActivity;
import com.nd.ele.android.exp.pk.vp.result.challenge.PkChallengeResultActivity;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * PK battles joined to the app: the exam player's page pk_result shows a challenge record from
 * the loopback PK gateway (both scores, the outcome for the user, the points); "Change opponent"
 * opens the random match with the user's ranking and two opponents; choosing one opens the
 * challenge's answering against that opponent. A record the gateway does not have fails to load.
 */
@RunWith(RobolectricTestRunner.class)
public class PkBattleTest {

    private static final String GATEWAY = "/pk-gateway";
    /**
     * The record id is appended to this page URI to choose the record shown.
     */
    private static final String PAGE = "cmp://com.nd.sdp.component.elearning-exam-player/pk_result?pk_record_id=";

    private final ObjectMapper mMapper = new ObjectMapper();
    private final ExpScreens mScreens = new ExpScreens();
    private RestServer mServer;
    /**
     * The id signUp returns; r1 names it as challenger, so the page reads the signed-in user as
     * the challenger.
     */
    private long mUserId;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        mUserId = Loopback.signUp(mServer, "mei");
        Loopback.signIn("mei");
        GlobalHttpConfig.bindArgument(BaseManager.PK_GATEWAY_BASE_URL_KEY, mServer.url(GATEWAY));
        // The challenger, the user, scores 8 against 5, so the page shows "You won" and the
        // challenger's +3 points.
        mServer.store().put(GATEWAY + "/v1/pk_records", "r1", json("{'id':'r1','pk_id':'pk1','name':'Fire PK','status':2,"
                + "'challenger':{'user_id':" + mUserId + ",'user_name':'Mei'},'defender':{'user_id':77,'user_name':'Rival'},"
                + "'challenger_pk_answer':{'pk_id':'pk1','user_exam_session':{'score':8}},"
                + "'defender_pk_answer':{'pk_id':'pk1','user_exam_session':{'score':5}},"
                + "'challenger_pk_point':3,'defender_pk_point':-2}"));
        // Stored under the user's id: rank 4, 120 points, and a win rate of 0.6, shown as 60%.
        mServer.store().put(GATEWAY + "/v1/pks/pk1/pk_users", String.valueOf(mUserId), json(
                "{'uc_user_display':{'user_id':" + mUserId + ",'user_name':'Mei'},'user_rank':{'rank':4,'pk_point':120},'win_rate':0.6}"));
        // Anna: 2 wins of 4 pk_times gives "Won 50%"; her prediction shows as "Win +3, draw +1,
        // lose -2".
        mServer.store().create(GATEWAY + "/v1/pks/pk1/random_users", json("{'uc_user_display':{'user_id':81,'user_name':'Anna',"
                + "'node_name':'Fire team'},'pk_user_vo':{'pk_times':4,'win_times':2,'draw_times':1,'lose_times':1},"
                + "'user_rank':{'rank':7,'pk_point':90},'pk_prediction':{'win_pk_point':3,'drawn_pk_point':1,'lose_pk_point':-2}}"));
        // Bo has rank -1, shown as "Not ranked", and no pk_user_vo. The test expects Anna, not Bo,
        // at list position 0.
        mServer.store().create(GATEWAY + "/v1/pks/pk1/random_users", json("{'uc_user_display':{'user_id':82,'user_name':'Bo',"
                + "'node_name':'Rescue team'},'user_rank':{'rank':-1,'pk_point':0},'pk_prediction':{'win_pk_point':5}}"));
    }

    @After
    public void tearDown() {
        mScreens.destroyAll();
        GlobalHttpConfig.bindArgument(BaseManager.PK_GATEWAY_BASE_URL_KEY, null);
        Loopback.stop(mServer);
    }

    @Test
    public void resultThenAnotherOpponent() throws Exception {
        // goPage starts the page from the application context, so the intent is read from the
        // application's shadow.
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), PAGE + "r1");
        final Activity result = open(PkChallengeResultActivity.class);
        // "You won" appears only once the record has loaded.
        Screen.waitFor(() -> Screen.text(result).contains("You won"));
        String shown = Screen.text(result);
        // the app has no share component: no share button
        assertTrue(shown, !shown.contains("Share"));
        assertTrue(shown, shown.contains("Fire PK") && shown.contains("Mei: 8 points") && shown.contains("Rival: 5 points"));
        assertTrue(shown, shown.contains("PK points +3"));

        // Starts the random match for the record's pk1.
        result.findViewById(R.id.btn_change_opponent).performClick();
        final Activity match = open(PkRandomMatchActivity.class);
        Screen.waitFor(() -> Screen.text(match).contains("Rescue team"));
        shown = Screen.text(match);
        // Rank 4 is a TextView's whole text; 120 points and 60% come from the user's pk_users
        // entry.
        assertTrue(shown, shown.contains("TextView: 4\n") && shown.contains("120") && shown.contains("60%"));
        assertTrue(shown, shown.contains("Anna") && shown.contains("(Fire team)") && shown.contains("Win +3, draw +1, lose -2"));
        assertTrue(shown, shown.contains("Won 50%, 90 points, rank 7th") && shown.contains("rank Not ranked"));

        RecyclerView list = (RecyclerView) match.findViewById(R.id.rv_list);
        // Position 0 is Anna, id 81, so the challenge must name her as rival.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent challenge = started();
        assertEquals(PkContainerActivity.class.getName(), challenge.getComponent().getClassName());
        // The answering intent carries the PK id and the chosen rival's id, 81.
        assertEquals("pk1", challenge.getStringExtra("pk_id"));
        assertEquals(81L, challenge.getLongExtra("rival_id", 0));
        assertTrue(match.isFinishing());
    }

    @Test
    public void unknownRecordFailsToLoad() throws Exception {
        // r9 was never stored, so the gateway has no such record.
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(), PAGE + "r9");
        final Activity result = open(PkChallengeResultActivity.class);
        Screen.waitFor(() -> Screen.text(result).contains("Failed to load, tap to retry"));
        assertTrue(Screen.text(result), !Screen.text(result).contains("You won"));
    }

    private ObjectNode json(String text) throws Exception {
        // Single quotes become double quotes, so JSON can be written in Java literals without
        // escapes; values therefore cannot contain an apostrophe.
        return (ObjectNode) mMapper.readTree(text.replace('\'', '"'));
    }

    private <T extends Activity> T open(Class<T> type) throws Exception {
        Intent intent = started();
        // Fails at once if a different page was started, before it is built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return mScreens.make(type, intent);
    }

    private Intent started() throws Exception {
        final Intent[] next = new Intent[1];
        // Polls until an intent appears; the assignment inside the test keeps the intent found.
        Screen.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }
}
