package com.nd.ele.android.exp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import servers.RestServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The exam player's screens a test makes, destroyed after it so that their timers stop; the web
 * view a question is played in; a session's paper kept on the loopback services.
 */
public final class ExpScreens {

    /**
     * Every screen made is kept here until destroyAll.
     */
    private final List<ActivityController<? extends Activity>> mScreens = new ArrayList<>();

    public <T extends Activity> T make(Class<T> type, Intent intent) {
        // setup() brings the screen up to resumed and visible before it is returned.
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        mScreens.add(screen);
        return screen.get();
    }

    public void destroyAll() {
        for (ActivityController<? extends Activity> screen : mScreens) {
            // Steps down in lifecycle order, so the screen's timers stop before the next test.
            screen.pause().stop().destroy();
        }
        // Cleared so a second call does not destroy the same screens again.
        mScreens.clear();
        // Runs work posted during destruction now, rather than during the next test.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search that returns the first WebView found, or null if the tree holds none.
     */
    public static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Keeps session s1's paper answer (of the status given) on the answer service, and its paper p1
     * of two single-choice questions q1, q2 (5 points each, A right) on the resource service.
     */
    public static void putPaper(RestServer server, String answerBase, String resourceBase, int status) throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        // The status goes in unquoted, so it must be a number. The tests use 0 for a paper still
        // to be played and 2 for one handed in.
        server.store().put(answerBase + "/v1/user_paper_answers", "s1", (ObjectNode) mapper.readTree(
                "{\"session_id\":\"s1\",\"status\":" + status + ",\"paper_id\":\"p1\",\"answer_time\":600}"));
        server.store().put(resourceBase + "/v2/papers", "p1", (ObjectNode) mapper.readTree("{\"id\":\"p1\",\"parts\":["
                + "{\"title\":\"Choices\",\"paper_questions\":[{\"id\":\"q1\",\"scores\":[5]},{\"id\":\"q2\",\"scores\":[5]}]}]}"));
        // Every question's right answer is A under response id RESPONSE_1-1; the answers the tests
        // send and store are keyed on that id.
        for (String id : new String[]{"q1", "q2"}) {
            server.store().put(resourceBase + "/v5/questions", id, (ObjectNode) mapper.readTree("{\"id\":\"" + id + "\","
                    + "\"content\":{\"items\":[{\"type\":\"choice\",\"response_identifier\":\"RESPONSE_1-1\",\"prompt\":\"Question "
                    + id + "\",\"max_choices\":1,\"choices\":[{\"identifier\":\"A\",\"correct\":true},{\"identifier\":\"B\"}]}]},"
                    + "\"qt_info\":{\"code\":\"SINGLE_CHOICE\",\"player_mode\":\"qti\",\"is_objective\":true},"
                    + "\"sub_types\":[{\"response_id\":\"RESPONSE_1-1\",\"qt_info\":{\"code\":\"SINGLE_CHOICE\",\"player_mode\":\"qti\",\"is_objective\":true}}]}"));
        }
    }
}
