/*
 * Robolectric tests of the emotion library, run against the app's assets and a download folder in
 * external storage. The first test reads the single built-in group and checks that the same object
 * is now held by EmotionCache. The second writes two package configs under the external "emotion"
 * folder and checks the tab order produced by OrderedGroupsGetter. The third connects an
 * EmotionView to an EmotionAppcompatEditText: a clicked emotion must be typed in as its code with
 * an ImageSpan, and CommonUtils.appendSpan must turn known codes in a message into images. The
 * tests share the EmotionCache singleton and any files written to external storage.
 */
package com.nd.android.sdp.im.common.emotion.library;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.widget.GridView;

import com.nd.android.sdp.im.common.emotion.library.bean.Group;
import com.nd.android.sdp.im.common.emotion.library.bean.OrderedGroup;
import com.nd.android.sdp.im.common.emotion.library.cache.EmotionCache;
import com.nd.android.sdp.im.common.emotion.library.getter.GroupGetterResult;
import com.nd.android.sdp.im.common.emotion.library.getter.assets.AssetsEmotionGetter;
import com.nd.android.sdp.im.common.emotion.library.getter.group.OrderedGroupsGetter;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionAppcompatEditText;
import com.nd.android.sdp.im.common.emotion.library.view.EmotionView;
import com.nd.module_im.common.utils.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The emotion groups (the app's own package from its assets, the tabs of the emotion panel), the panel and the editor. */
@RunWith(RobolectricTestRunner.class)
public class EmotionGroupsTest {

    @Test
    public void theAppsOwnPackageIsReadFromItsAssets() {
        Context app = RuntimeEnvironment.getApplication();
        // The app's assets hold exactly one group, "Smileys", whose codes iterate in the order
        // [smile], [wink].
        List<Group> groups = new AssetsEmotionGetter().getEmotionGroups(app);
        assertEquals(1, groups.size());
        Group smileys = groups.get(0);
        assertEquals("Smileys", smileys.getGroupName());
        assertEquals("[[smile], [wink]]", smileys.getEmotions().keySet().toString());
        assertEquals("assets://emotion/smileys/smile.png",
                smileys.getFileUri(app, smileys.getEmotions().get("[smile]").getFile()));
        // Reading the assets also fills EmotionCache, so looking up the id there returns this same
        // Group object. The getter's own lookup does too, and an unknown id returns null.
        assertSame(smileys, EmotionCache.INSTANCE().getSystemEmotionGroup("smileys"));
        assertSame(smileys, new AssetsEmotionGetter().getEmotionGroupByGroupId(app, "smileys"));
        assertNull(new AssetsEmotionGetter().getEmotionGroupByGroupId(app, "hearts"));
    }

    @Test
    public void thePanelShowsTheRecentTabTheAppsOwnThenTheDownloadedPackages() throws IOException {
        Context app = RuntimeEnvironment.getApplication();
        // initData runs before the downloaded packages are written to disk.
        EmotionManager.getInstance().initData(app);
        File downloaded = app.getExternalFilesDir("emotion");
        write(new File(downloaded, "animals/config.json"),
                "{\"id\":\"animals\",\"name\":\"Animals\",\"emotions\":[{\"id\":\"[cat]\",\"file\":\"cat.png\"}]}");
        // a package whose config names no id is left out
        write(new File(downloaded, "broken/config.json"), "{\"name\":\"No id\"}");

        // Groups come back keyed in tab order: the recent tab, the asset group, then the
        // downloaded packages. getPresetAndSystemGroupSize counts only the first two.
        GroupGetterResult result = new OrderedGroupsGetter().getGroups(app);
        assertEquals("[recent, smileys, animals]", result.getGroups().keySet().toString());
        assertEquals(2, result.getPresetAndSystemGroupSize());
        assertEquals("Recent", result.getGroups().get("recent").getGroupName());
        OrderedGroup animals = result.getGroups().get("animals");
        // Tab positions count from zero: recent is 0, smileys is 1 and animals is 2.
        assertEquals(2, animals.getOrder());
        assertEquals("file://" + new File(downloaded, "animals/cat.png").getAbsolutePath(),
                animals.getFileUri(app, animals.getEmotions().get("[cat]").getFile()));
    }

    @Test
    public void anEmotionPickedInThePanelIsTypedIntoTheEditorAndChatTextsShowTheirImages() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EmotionAppcompatEditText editor = new EmotionAppcompatEditText(activity);
        EmotionView panel = new EmotionView(activity);
        List<String> sent = new ArrayList<>();
        // The callback records any content the panel sends. The test expects it to stay empty,
        // because with an editor attached the click is typed into the editor.
        panel.init(6, (content, type, position, displayResId) -> sent.add(content), editor);
        editor.setText("Hi ");
        // Placing the cursor after "Hi " makes the emotion go in at offset 3.
        editor.setSelection(3);
        GridView grid = (GridView) panel.getChildAt(0);
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 is [wink], the second code of the group.
        grid.performItemClick(null, 1, 1);
        assertEquals("Hi [wink]", editor.getText().toString());
        ImageSpan[] images = editor.getText().getSpans(0, editor.length(), ImageSpan.class);
        assertEquals(1, images.length);
        // The image span starts where the code was inserted, at offset 3.
        assertEquals(3, editor.getText().getSpanStart(images[0]));
        assertTrue(sent.isEmpty());

        // a chat message as the IM pages show it: a known code becomes its image, an unknown one stays text
        SpannableString message = new SpannableString("[smile] see you [frown]");
        CommonUtils.appendSpan(activity, message, 20, Color.BLUE);
        images = message.getSpans(0, message.length(), ImageSpan.class);
        assertEquals(1, images.length);
        // "[smile]" gets a span over offsets 0 to 7, its seven characters, while "[frown]" is in
        // no loaded group and stays plain text.
        assertEquals(0, message.getSpanStart(images[0]));
        assertEquals(7, message.getSpanEnd(images[0]));
    }

    /**
     * Creates any missing parent folders, then writes the text as UTF-8, replacing an existing
     * file.
     */
    private static void write(File file, String text) throws IOException {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
    }
}
