/*
 * Drives the "sdp.cs_transition" module through a web page's native bridge, against a content
 * service that CsLoopback runs locally, using a session for the "notes" service under "/docs".
 * Each call goes through invokeMethod with a JSON argument and a callback id. The module answers
 * by evaluating a Bridge.__nativeCallback script on the WebView, which await waits for and valueOf
 * unpacks. The uploads produce the dentry ids that the later downloads, the task query and the
 * download address rely on, so the steps must run in this order. The final calls check that
 * refused requests answer "fail".
 */
package com.nd.sdp.cs;

import android.webkit.WebView;

import com.nd.smartcan.appfactory.script.webkit.WebPageViews;
import com.nd.smartcan.commons.util.helper.JsTempFileManager;
import com.nd.smartcan.content.CsLoopback;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.datatransfer.assist.keying.DefaultKeyGenerator;
import com.nd.smartcan.webview.WebContainerDelegate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A web page opened from the start uploads and downloads files through the "sdp.cs_transition"
 * module (CsComponent) on the content-service stand-in: upload with a session, download by id
 * and by path, the download address, the task's state, and refused calls.
 */
@RunWith(RobolectricTestRunner.class)
public class CsTransitionTest {

    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        // The returned server serves every call in the test, and tearDown stops it.
        mServer = CsLoopback.start("cara");
    }

    @After
    public void tearDown() {
        CsLoopback.stop(mServer);
    }

    @Test
    public void pageUploadsAndDownloadsFiles() throws Exception {
        WebView webView = WebPageViews.open("http://127.0.0.1:9/files.html");
        ShadowWebView shadow = shadowOf(webView);
        WebContainerDelegate.NativeBridge bridge = WebPageViews.bridge(webView);
        // The session, as a string, is passed to the uploads and to the download by path.
        String session = CsManager.getSession("notes", "/docs").toString();
        File local = new File(RuntimeEnvironment.getApplication().getCacheDir(), "note.txt");
        // "first note" is 10 bytes in UTF-8, which is the totalLength checked later.
        Files.write(local.toPath(), "first note".getBytes(StandardCharsets.UTF_8));
        // The module receives the local file through this uuid, not through its path.
        String uuid = JsTempFileManager.instance().getUUid(local.getPath());

        // upload a private file and a public one
        bridge.invokeMethod("sdp.cs_transition", "upload", new JSONObject().put("serviceName", "notes").put("uuid", uuid)
                .put("remoteDstPath", "/docs/private.txt").put("scope", 0).put("session", session).toString(), "u1");
        // The private file is uploaded with scope 0 and the public one with scope 1. Both ids are
        // taken from the success scripts.
        String privateId = dentryIdOf(await(shadow, "u1", "success"));
        bridge.invokeMethod("sdp.cs_transition", "upload", new JSONObject().put("serviceName", "notes").put("uuid", uuid)
                .put("remoteDstPath", "/docs/public.txt").put("scope", 1).put("session", session).toString(), "u2");
        String publicId = dentryIdOf(await(shadow, "u2", "success"));
        // The apostrophe in the name has to survive quoting into the callback script and come back
        // unchanged.
        bridge.invokeMethod("sdp.cs_transition", "upload", new JSONObject().put("serviceName", "notes").put("uuid", uuid)
                .put("remoteDstPath", "/docs/Tom's note.txt").put("scope", 1).put("session", session).toString(), "u3");
        assertEquals("Tom's note.txt", new JSONObject(valueOf(await(shadow, "u3", "success")))
                .getJSONObject("returnMessage").getString("name"));

        // download the public file by id, then its task's state
        bridge.invokeMethod("sdp.cs_transition", "downloadById", new JSONObject().put("serviceName", "notes")
                .put("dentryId", publicId).put("localPath", "dl/public.txt").put("scope", 1).toString(), "d1");
        // The argument gives a relative localPath, and the module reports the path it actually
        // wrote, which is then read back.
        String localPath = new JSONObject(valueOf(await(shadow, "d1", "success"))).getJSONObject("returnMessage")
                .getString("localPath");
        assertEquals("first note", new String(Files.readAllBytes(new File(localPath).toPath()), StandardCharsets.UTF_8));
        // Builds the task id the same way from the dentry id, the reported local path and true. If
        // the module keyed its task differently, getTaskInfo would not find it.
        String taskId = new DefaultKeyGenerator().generate(publicId, localPath, true);
        bridge.invokeMethod("sdp.cs_transition", "getTaskInfo", new JSONObject().put("taskId", taskId).toString(), "t1");
        JSONObject task = new JSONObject(valueOf(await(shadow, "t1", "success"))).getJSONObject("returnMessage");
        // A finished task reports status 2 and the file's full 10 bytes.
        assertEquals(2, task.getInt("taskStatus"));
        assertEquals(10, task.getLong("totalLength"));

        // the private file by path, with the session
        bridge.invokeMethod("sdp.cs_transition", "downloadByPath", new JSONObject().put("serviceName", "notes")
                .put("path", "/docs/private.txt").put("localPath", "dl/private.txt").put("session", session).toString(), "d2");
        String privatePath = new JSONObject(valueOf(await(shadow, "d2", "success"))).getJSONObject("returnMessage")
                .getString("localPath");
        assertEquals("first note", new String(Files.readAllBytes(new File(privatePath).toPath()), StandardCharsets.UTF_8));

        // the public file's download address gives its bytes
        bridge.invokeMethod("sdp.cs_transition", "getDownloadUrlById", new JSONObject().put("serviceName", "notes")
                .put("dentryId", publicId).put("scope", 1).toString(), "g1");
        String url = new JSONObject(valueOf(await(shadow, "g1", "success"))).getJSONObject("returnMessage")
                .getString("downloadurl");
        // Reads the address directly, outside the module, to prove that it serves the stored
        // bytes.
        try (InputStream in = new URL(url).openStream()) {
            assertEquals("first note", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }

        // refused: the private file by id without a session, a file that is not there, no remote path
        bridge.invokeMethod("sdp.cs_transition", "downloadById", new JSONObject().put("serviceName", "notes")
                .put("dentryId", privateId).put("localPath", "dl/x.txt").put("scope", 1).toString(), "e1");
        // The private file is asked for with scope 1 and no session, and the call is refused with
        // PARAM_ERROR.
        assertTrue(valueOf(await(shadow, "e1", "fail")).contains("PARAM_ERROR"));
        // A random UUID matches no stored dentry, so the download fails.
        bridge.invokeMethod("sdp.cs_transition", "downloadById", new JSONObject().put("serviceName", "notes")
                .put("dentryId", UUID.randomUUID().toString()).put("localPath", "dl/y.txt").put("scope", 1).toString(), "e2");
        await(shadow, "e2", "fail");
        // An upload without remoteDstPath is refused and names the missing field.
        bridge.invokeMethod("sdp.cs_transition", "upload", new JSONObject().put("serviceName", "notes")
                .put("uuid", uuid).toString(), "e3");
        assertTrue(valueOf(await(shadow, "e3", "fail")).contains("remoteDstPath is null"));
    }

    /** Runs the main looper until the page is answered callbackId with state (20 s at most); the answer's script. */
    private static String await(ShadowWebView shadow, String callbackId, String state) throws InterruptedException {
        // For "u1" and "success", a matching script starts with
        // javascript:Bridge.__nativeCallback("u1","success",.
        String prefix = "javascript:Bridge.__nativeCallback(\"" + callbackId + "\",\"" + state + "\",";
        // Each round runs the pending main-looper tasks and then looks only at the latest
        // evaluated script. 1000 rounds with a 20 ms sleep give about 20 s.
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper();
            String script = shadow.getLastEvaluatedJavascript();
            if (script != null && script.startsWith(prefix)) {
                return script;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + state + " for " + callbackId + ", last: " + shadow.getLastEvaluatedJavascript());
    }

    /** The value the script hands the page. */
    private static String valueOf(String script) throws Exception {
        // Skips past the first comma, which follows the callback id, finds the next `,"` before
        // the value, and keeps everything from that quote up to the final ");". That leaves one
        // JSON string literal. Wrapping it in an array lets JSONArray unescape it, so "{\"a\":1}"
        // becomes {"a":1}.
        String quoted = script.substring(script.indexOf(",\"", script.indexOf(",") + 1) + 1, script.lastIndexOf(");"));
        return new org.json.JSONArray("[" + quoted + "]").getString(0);
    }

    private static String dentryIdOf(String script) {
        // A dentry id is 36 characters of hex digits and hyphens, in UUID form. \W+ skips the
        // quotes, colon and escaping backslashes between the key and the value in the escaped
        // script.
        Matcher matcher = Pattern.compile("dentry_id\\W+([0-9a-f-]{36})").matcher(script);
        // On failure the message shows the whole script.
        assertTrue(script, matcher.find());
        return matcher.group(1);
    }
}
