/*
 * Tests StandardAnalyseContainerPresenter.start with a view that records what it is asked to show.
 * Two presenters share that view, with configs that differ only in session id and the showFeedback
 * flag. The test checks the order of the view calls and the ExpCoreConfig handed to the paper
 * player.
 */
package com.nd.ele.android.exp.core.container.analyse;

import com.nd.ele.android.exp.core.common.schedulers.SchedulerProvider;
import com.nd.ele.android.exp.core.player.paper.ExpCoreConfig;
import com.nd.ele.android.exp.core.player.paper.ExpFloatBtnConfig;
import com.nd.ele.android.exp.data.service.DataLayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The analysis page's presenter: it shows the loading and the title, then the paper player of the
 * session, where questions can always be marked and the floating button shows only for feedback
 * (or Q&A) that the app has.
 */
@RunWith(RobolectricTestRunner.class)
public class StandardAnalyseContainerPresenterTest {

    @Test
    public void showsThePaperPlayerOfTheSessionWithFeedbackOnlyWhenAsked() {
        List<String> shown = new ArrayList<>();
        List<ExpCoreConfig> players = new ArrayList<>();
        // The view records loading, error and title calls as text in shown, and each player config
        // in players.
        StandardAnalyseContainerContract.View view = new StandardAnalyseContainerContract.View() {
            @Override
            public void setLoadingIndicator(boolean active) {
                shown.add("loading " + active);
            }

            @Override
            public void showErrorIndicator(Throwable throwable) {
                shown.add("error " + throwable);
            }

            @Override
            public void showTitleBarFragment() {
                shown.add("title");
            }

            @Override
            public void showPaperPlayerFragment(ExpCoreConfig expCoreConfig) {
                players.add(expCoreConfig);
            }
        };
        // One presenter runs per flag value, so shown interleaves the calls of both in the order
        // they were made.
        for (boolean feedback : new boolean[]{true, false}) {
            StandardAnalyseContainerConfig config = new StandardAnalyseContainerConfig.Builder()
                    .setSessionId("s-" + feedback)
                    .setLocationQuestionId("q2")
                    .setResultMode(2)
                    .setFloatBtnConfig(new ExpFloatBtnConfig.Builder().setShowFeedback(feedback).build())
                    .build();
            // start is called and the assertions follow with no waiting.
            new StandardAnalyseContainerPresenter(view, new DataLayer(), config, SchedulerProvider.getInstance()).start();
        }

        // Each presenter shows loading, then the title; no error and no "loading false" is
        // recorded.
        assertEquals("[loading true, title, loading true, title]", shown.toString());
        // The session id, location question id and result mode are copied from the analysis config
        // into the player config.
        assertEquals("s-true", players.get(0).getSessionId());
        assertEquals("q2", players.get(0).getLocationQuestionId());
        assertEquals(2, players.get(0).getResultMode());
        // Marking is enabled even though the config never sets it.
        assertTrue(players.get(0).isMarkCando());
        // The floating button follows showFeedback: shown when the flag is true, hidden when it is
        // false.
        assertTrue(players.get(0).isShowFloatingBtn());
        assertFalse(players.get(1).isShowFloatingBtn());
    }
}
