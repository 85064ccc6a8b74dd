/*
 * Tests the AIManager singleton with a ListeningPage that records the last script sent for the
 * FLOAT event. init loads three rules: type 1 with times 2, type 3 with placeholders, and an
 * unknown type 99. Events posted before setBizNeed(true) show nothing. After it, two right answers
 * show the type 1 notice, a submit event fills the type 3 placeholders, and showSilenceAI shows a
 * notice only when its JSON parameter parses. tearDown clears the singleton and turns bizNeed off.
 */
package com.nd.ele.android.exp.core.ai;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.ele.android.exp.core.ai.model.SubmitEventParam;
import com.nd.ele.android.exp.data.model.PluginConfigItem;
import com.nd.smartcan.webview.ListeningPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The exam's AI assistant: the rules of the exam's plugin config become handlers; while the exam
 * needs the assistant, answer and submit events show their notices in the assistant's bubble (the
 * app event the 3D character page listens to); a silence hint with a broken parameter shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class AIManagerTest {

    private static final String FLOAT = "event_3d_character_trigger_float";

    @After
    public void tearDown() {
        AIManager.getInstance().clear();
        AIManager.getInstance().setBizNeed(false);
    }

    @Test
    public void rulesShowTheirNoticesOnlyWhileTheExamNeedsTheAssistant() throws Exception {
        // Records each script delivered for FLOAT; it is closed at the end of the test.
        ListeningPage character = new ListeningPage(FLOAT);
        List<PluginConfigItem> rules = new ObjectMapper().readValue("[{\"type\":1,\"times\":2,\"notice\":\"Two right in a row!\"},"
                + "{\"type\":3,\"notice\":\"{{answered}} of {{total}} answered\"},{\"type\":99,\"notice\":\"unknown\"}]",
                new TypeReference<List<PluginConfigItem>>() { });
        AIManager manager = AIManager.getInstance();
        manager.init(rules);
        manager.postEvent(AIConfig.EVENT_RIGHT);
        manager.postEvent(AIConfig.EVENT_RIGHT);
        // Before setBizNeed(true) the manager reports itself disabled and shows nothing, even
        // after two right answers.
        assertFalse(manager.isEnable());
        assertNull(character.lastScript());

        manager.setBizNeed(true);
        // The two posts made while disabled are not counted: the first post after enabling shows
        // nothing and the second reaches times 2.
        manager.postEvent(AIConfig.EVENT_RIGHT);
        assertNull(character.lastScript());
        manager.postEvent(AIConfig.EVENT_RIGHT);
        assertTrue(character.lastScript(), character.lastScript().contains(FLOAT)
                && character.lastScript().contains("\"tips\":\"Two right in a row!\""));

        // SubmitEventParam(12, 20) fills {{answered}} with 12 and {{total}} with 20, giving "12 of
        // 20 answered".
        manager.postEvent(AIConfig.EVENT_NOT_COMPLETE_SUBMIT, new SubmitEventParam(12, 20));
        assertTrue(character.lastScript(), character.lastScript().contains("12 of 20 answered"));

        String shown = character.lastScript();
        // The parameter is cut off mid-object, so nothing new is shown and the last script stays
        // the same.
        manager.showSilenceAI(null, "{\"position\":3,");
        assertEquals(shown, character.lastScript());
        // A complete parameter shows its notice text in the bubble.
        manager.showSilenceAI(null, "{\"position\":3,\"isObjective\":true,\"notice\":\"Stuck on this one?\"}");
        assertTrue(character.lastScript(), character.lastScript().contains("Stuck on this one?"));
        character.close();
    }
}
