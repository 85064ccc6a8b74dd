/*
 * Checks a real temporary file with fileCheck, passes the result to initIMFileData, and reads the
 * name, size and mime back from the body's JSON content. It then tries paths that fileCheck must
 * refuse, and the copyDb debug command. copyDb answers at once but sets its preference later, so
 * the test polls for it.
 */
package com.nd.android.coresdk.common.tools;

import com.nd.android.coresdk.exception.IMCoreException;
import com.nd.android.coresdk.message.body.impl.TextMessageBody;
import com.nd.android.coresdk.message.body.impl.transmitMessageBody.FileBody;
import com.nd.android.coresdk.message.impl.IMMessage;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** IMFileUtils: files checked and described for a file message; the repair-debug commands. */
@RunWith(RobolectricTestRunner.class)
public class IMFileUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void filesAreCheckedAndDescribedAndDebugCommandsSetTheRepairFlag() throws Exception {
        // The name has two dots, and the expected mime is "pdf", taken from the last extension
        // only.
        File report = folder.newFile("report.final.pdf");
        try (FileOutputStream out = new FileOutputStream(report)) {
            out.write(new byte[]{1, 2, 3});
        }
        FileBody body = new FileBody();
        IMFileUtils.initIMFileData(body, IMFileUtils.fileCheck(report.getPath()));
        JSONObject content = new JSONObject(body.getContent());
        assertEquals("report.final.pdf", content.getString("name"));
        assertEquals(3, content.getLong("size"));
        assertEquals("pdf", content.getString("mime"));

        // These are three refused inputs: an empty path, an existing file of zero bytes, and a
        // path that does not exist.
        for (String bad : new String[]{"", folder.newFile("empty.txt").getPath(), folder.getRoot().getPath() + "/none"}) {
            try {
                IMFileUtils.fileCheck(bad);
                fail("no file message from " + bad);
            } catch (IMCoreException expected) {
                // refused
            }
        }

        assertFalse(IMFileUtils.copyDb(new IMMessage(new TextMessageBody("hello"))));
        assertTrue(IMFileUtils.copyDb(new IMMessage(new TextMessageBody("#load#db#new#"))));
        // Polls up to 100 times at 20 ms for the preference to leave its default of 0.
        for (int i = 0; i < 100 && IMSharedPreferenceUtils.getInt("KEY_COPY_BROKEN_DB", 0) == 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(2, IMSharedPreferenceUtils.getInt("KEY_COPY_BROKEN_DB", 0));
    }
}
