/*
 * Hosts the PK title bar fragment in a bare FragmentActivity and feeds it question marks through
 * ExpPlayerEventProvider. setUp puts a ProblemContext of three quizzes into ExpCacheManager, and
 * tearDown clears it. show builds the host, commits the fragment synchronously and keeps the
 * controller, which tearDown uses to end the host's lifecycle. Each test must therefore call show
 * before it ends.
 */
package com.nd.ele.android.exp.pk.vp.container.title;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.core.data.manager.ExpCacheManager;
import com.nd.ele.android.exp.core.data.model.PkProgressType;
import com.nd.ele.android.exp.core.data.model.QuestionMarkInfo;
import com.nd.ele.android.exp.core.data.model.UserInfo;
import com.nd.ele.android.exp.core.provider.ExpPlayerEventProvider;
import com.nd.hy.android.commons.util.language.SerialSparseArray;
import com.nd.hy.android.problem.core.theatre.ProblemContext;
import com.nd.smartcan.appfactory.Screen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The PK title bar as the answering host would show it (nothing in the tree opens it yet): each
 * question marked adds the user's score and the rival's recorded score of the same question; the
 * last question is not counted there; a rival who has not answered yet is shown as waiting.
 */
@RunWith(RobolectricTestRunner.class)
public class PkTitleBarFragmentTest {

    /**
     * Set only by show; tearDown dereferences it.
     */
    private ActivityController<FragmentActivity> mController;

    @Before
    public void setUp() {
        ProblemContext problemContext = new ProblemContext();
        // Three quizzes matches setQuestionTotalCount(3), which makes the entry at position 2 the
        // last question.
        problemContext.setTotalQuizCount(3);
        ExpCacheManager.getInstance().setProblemContext(problemContext);
    }

    @After
    public void tearDown() {
        // Ends the host's lifecycle in order, so the fragment stops listening before the cache is
        // cleared.
        mController.pause().stop().destroy();
        ExpCacheManager.getInstance().clear();
    }

    @Test
    public void challengeAddsBothScores() throws Exception {
        SerialSparseArray<QuestionMarkInfo> rivalMarks = new SerialSparseArray<>();
        // The rival's recorded marks are keyed by question positions 0 and 1, with scores 3 and
        // 1.5.
        rivalMarks.put(0, new QuestionMarkInfo(3F, 1, 0));
        rivalMarks.put(1, new QuestionMarkInfo(1.5F, 1, 1));
        final FragmentActivity host = show(new PkTitleBarConfig.Builder().setPkId("pk1")
                .setPkProgressType(PkProgressType.CHALLENGE).setQuestionTotalCount(3)
                .setDefenderUserInfo(new UserInfo("Anna", null)).setDefenderQuestionMarkInfos(rivalMarks).build());
        assertTrue(Screen.text(host), Screen.text(host).contains("Anna"));
        // A CHALLENGE shows the defender's score bar.
        assertEquals(View.VISIBLE, host.findViewById(R.id.sb_defender).getVisibility());

        ExpPlayerEventProvider.postQuestionMark(new QuestionMarkInfo(2F, 1, 0));
        ExpPlayerEventProvider.postQuestionMark(new QuestionMarkInfo(2.5F, 1, 1));
        // The user's marks 2 + 2.5 give 4.5; events arrive asynchronously, so the test waits for
        // them.
        Screen.waitFor(() -> Screen.text(host).contains("4.5 points"));
        assertTrue(Screen.text(host), Screen.text(host).contains("4.5 points"));

        // A mark on the last question is not added: 4.5 + 9 would have shown 13.5.
        ExpPlayerEventProvider.postQuestionMark(new QuestionMarkInfo(9F, 1, 2));
        assertTrue(Screen.text(host), Screen.text(host).contains("4.5 points"));
        assertTrue(Screen.text(host), !Screen.text(host).contains("13.5"));
    }

    @Test
    public void rivalNotAnsweredYetWaits() throws Exception {
        FragmentActivity host = show(new PkTitleBarConfig.Builder().setPkId("pk1")
                .setPkProgressType(PkProgressType.WAIT).setQuestionTotalCount(3)
                .setDefenderUserInfo(new UserInfo("Bo", null)).build());
        assertTrue(Screen.text(host), Screen.text(host).contains("Waiting for the answer"));
        // In WAIT the defender's score bar is hidden.
        assertEquals(View.GONE, host.findViewById(R.id.sb_defender).getVisibility());
    }

    private FragmentActivity show(PkTitleBarConfig config) {
        // setup() drives the activity to resumed; commitNow attaches the fragment's views before
        // show returns.
        mController = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = mController.get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, PkTitleBarFragment.newInstance(config)).commitNow();
        return host;
    }
}
