/*
 * Runs the in-app update flow against a local release service. A package and a release are posted
 * to it, then checkVersion is called for three cases, the update dialog is shown and tapped, the
 * started download service is run, and the test checks the install intent and the saved file. The
 * upgrade URL is bound at the start and unbound, with the server stopped, in a finally block even
 * when an assertion fails.
 */
package com.nd.rj.common.incrementalupdates;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.rj.common.incrementalupdates.serverinterface.CheckUpgradeParam;
import com.nd.rj.common.incrementalupdates.serverinterface.CheckVersionResult;
import com.nd.rj.common.incrementalupdates.serverinterface.ManualUpgradeParam;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import servers.RestServer;
import servers.UpgradeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The in-app update against the release service replacement: check, dialog, download, install. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeManagerTest {

    /**
     * Posts the body, parses the reply as JSON and closes the response in finally, even when
     * parsing throws.
     */
    private static JsonNode post(RestServer server, String path, RequestBody body) throws Exception {
        okhttp3.Response response = new OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url(server.url(path)).post(body).build()).execute();
        try {
            return new ObjectMapper().readTree(response.body().string());
        } finally {
            response.close();
        }
    }

    @Test
    public void newVersionIsFoundDownloadedAndInstalled() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Marks external storage as mounted before the download writes under the SD-card cache
        // directory checked at the end.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        RestServer server = RestServer.start();
        UpgradeServer.install(server, UpgradeServer.BASE_PATH);
        GlobalHttpConfig.bindArgument(CheckUpgradeParam.UPGRADE_URL_KEY, server.url(UpgradeServer.BASE_PATH));
        try {
            byte[] apk = "the 1.0.2 package".getBytes(Charset.forName("UTF-8"));
            // Uploading the package returns the url and md5 that the release record below refers
            // to.
            JsonNode pkg = post(server, UpgradeServer.BASE_PATH + "/packages",
                    RequestBody.create(MediaType.parse("application/octet-stream"), apk));
            // The release is appid 7, version code 2, not beta and not forced. Its size is the
            // package's byte length: "the 1.0.2 package" is 17 bytes.
            String release = "{\"appid\":7,\"ver\":2,\"vername\":\"1.0.2\",\"notes\":\"Faster start\",\"isbeta\":0,"
                    + "\"isforce\":0,\"url\":\"" + pkg.path("url").asText() + "\",\"md5\":\"" + pkg.path("md5").asText()
                    + "\",\"size\":" + apk.length + "}";
            post(server, UpgradeServer.BASE_PATH + "/releases", RequestBody.create(MediaType.parse("application/json"), release));

            // Version code 2 equals the release's ver, so the local version is newest. Appid 8 has
            // no release, so the check fails. Version 1 is below 2, so a new version is found.
            // getUpgradeInfo is read right after that last check.
            assertEquals(CheckVersionResult.LOCAL_VERSION_IS_NEWEST, UpgradeManager.checkVersion(new CheckUpgradeParam(7, "app", 2, null, true)));
            assertEquals(CheckVersionResult.CHECK_VERSION_FAILED, UpgradeManager.checkVersion(new CheckUpgradeParam(8, "app", 1, null, true)));
            assertEquals(CheckVersionResult.NEW_VERSION_AVAILABLE, UpgradeManager.checkVersion(new CheckUpgradeParam(7, "app", 1, null, true)));
            assertEquals("1.0.2", UpgradeManager.getUpgradeInfo().getNewestVersionName());

            ManualUpgradeParam param = new ManualUpgradeParam();
            param.appName = "Portal";
            param.appInstalled = true;
            param.upgradeInfo = UpgradeManager.getUpgradeInfo();
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // The dialog shows the release's version name and notes from the upgrade info passed
            // in param.
            UpgradeDialog dialog = UpgradeManager.popupUpgradeDialog(activity, param, null, "");
            assertEquals("New version 1.0.2 found", ((TextView) dialog.findViewById(R.id.tvVerNumber)).getText().toString());
            assertEquals("Faster start", ((TextView) dialog.findViewById(R.id.tvVerContent)).getText().toString());
            // Tapping "update now" shows a toast and starts the download service.
            dialog.findViewById(R.id.btnUpdateNow).performClick();
            assertEquals("The update is being downloaded", ShadowToast.getTextOfLatestToast());

            // Robolectric does not run started services by itself, so the test takes the started
            // Intent and runs it synchronously with handleIntent.
            Intent start = shadowOf(app).getNextStartedService();
            assertEquals(IncrementalUpdatesService.class.getName(), start.getComponent().getClassName());
            Robolectric.buildIntentService(IncrementalUpdatesService.class, start).create().handleIntent();
            // Once the download ends, an ACTION_VIEW intent with the Android package MIME type is
            // started to install it.
            Intent install = shadowOf(app).getNextStartedActivity();
            assertNotNull(install);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The package is saved as upgrade/<md5>.apk under the SD-card cache directory, and its
            // bytes must match what was uploaded.
            java.io.File saved = new java.io.File(com.nd.rj.common.incrementalupdates.utils.Utils.getSDCardCacheDir(app),
                    "upgrade/" + pkg.path("md5").asText() + ".apk");
            assertEquals("the 1.0.2 package", new String(java.nio.file.Files.readAllBytes(saved.toPath()), "UTF-8"));
        } finally {
            // Unbinding the URL and stopping the server here keeps later tests off this server
            // even when an assertion fails.
            GlobalHttpConfig.bindArgument(CheckUpgradeParam.UPGRADE_URL_KEY, null);
            server.stop();
        }
    }
}
