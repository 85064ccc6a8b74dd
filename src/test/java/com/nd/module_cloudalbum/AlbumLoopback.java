package com.nd.module_cloudalbum;

import android.content.Context;
import android.os.Looper;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.http.CloudalbumConfig;
import com.nd.module_cloudalbum.sdk.sync.CloudAlbumSyncInfo;
import com.nd.module_cloudalbum.sdk.sync.CloudAlbumSyncInfoBuilder;
import com.nd.module_cloudalbum.sdk.sync.CloudalbumSyncOperator;
import com.nd.module_cloudalbum.sdk.sync.CloudalbumSyncService;
import com.nd.module_cloudalbum.sdk.util.CloudalbumAppUtil;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.content.CsManager;
import com.nd.smartcan.content.base.CsBaseManager;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.function.BooleanSupplier;

import servers.CloudalbumServer;
import servers.ContentService;
import servers.RestServer;
import servers.UcSignIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The loopback services with the album service on them and its host in the settings, and a user
 * of organization 9 signed in.
 */
public final class AlbumLoopback {
    /**
     * Reused by json() for every parse; readTree keeps no state between calls.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper();

    public final RestServer server;
    public final String uid;

    private AlbumLoopback(RestServer server, String uid) {
        this.server = server;
        this.uid = uid;
    }

    public static AlbumLoopback start() throws Exception {
        // The album service is installed on the server before its URL is bound, so the album SDK
        // sends every request to this server from the first call.
        RestServer server = Loopback.start();
        CloudalbumServer.install(server, CloudalbumServer.BASE_PATH);
        GlobalHttpConfig.bindArgument(CloudalbumConfig.BASE_URL_KEY, server.url(CloudalbumServer.BASE_PATH));
        // The user is stored before login so the sign-in finds it. Its org_id 9 is the
        // organization the org-page tests rely on, and its store id becomes uid.
        ObjectNode user = server.store().create(UcSignIn.BASE_PATH + "/users",
                json("{\"login_name\":\"ann\",\"password\":\"pw\",\"nick_name\":\"Ann\",\"org_exinfo\":{\"org_id\":9}}"));
        UCManager.getInstance().login("ann", "pw");
        return new AlbumLoopback(server, user.get("id").asText());
    }

    public void stop() {
        // Undoes start() in reverse order, so the next test's start() binds hosts and a user on a
        // fresh server.
        UCManager.getInstance().logout();
        GlobalHttpConfig.bindArgument(CloudalbumConfig.BASE_URL_KEY, null);
        // the content-service hosts learnt from this server
        CsBaseManager.onDestroy();
        GlobalHttpConfig.bindArgument(CsManager.UPLOAD_BASEURL_KEY, null);
        GlobalHttpConfig.bindArgument(CsManager.DOWNLOAD_BASEURL_KEY, null);
        Loopback.stop(server);
    }

    /**
     * Sends an item to the album service (POST), under owner ("u:7") and path ("albums").
     */
    public ObjectNode create(String owner, String path, String json) throws Exception {
        ClientResource resource = new ClientResource(server.url(CloudalbumServer.BASE_PATH + "/owners/" + owner + "/" + path));
        resource.addField(json);
        return json(resource.post());
    }

    /**
     * Puts a public file into the content service (as the signed-in user) and answers its address.
     */
    public String file(String name, String content) throws Exception {
        // The session is for the "cloudalbum" service at "/albums", and the file is put under that
        // same directory.
        UUID session = CsManager.getSession("cloudalbum", "/albums");
        Dentry dentry = CsManager.upload("cloudalbum", "/albums/" + name, content.getBytes(StandardCharsets.UTF_8), session);
        // The address is the content service's static path plus the dentry's own path, which
        // begins with "/albums/".
        return server.url(ContentService.BASE_PATH + "/static/cloudalbum" + dentry.getPath());
    }

    /**
     * Syncs the album of the catalog for the signed-in user with the app's id as the environment,
     * and waits for the new sync job to end; answers its last state.
     */
    public int syncAlbum(String albumId, String catalogId, AlbumOwner owner) throws InterruptedException {
        return syncAlbum(albumId, catalogId, owner, CloudalbumAppUtil.getAppId());
    }

    public int syncAlbum(String albumId, String catalogId, AlbumOwner owner, String env) throws InterruptedException {
        Context context = AppFactory.instance().getApplicationContext();
        CloudalbumSyncService.getsInstance().init(context);
        // The key is built from the same arguments passed to startSyncAlbum, so it looks up the
        // job this call starts.
        CloudAlbumSyncInfo key = CloudAlbumSyncInfoBuilder.buildAlbumSyncInfo(albumId, catalogId, owner, uid, env, null);
        // A job already kept for the key (null if none). The wait below ignores it, so an earlier
        // finished job cannot end the wait.
        CloudAlbumSyncInfo before = CloudalbumSyncService.getsInstance().getSyncTask(key);
        CloudalbumSyncOperator.startSyncAlbum(context, albumId, catalogId, owner, uid, env, null);
        await(() -> {
            CloudAlbumSyncInfo job = CloudalbumSyncService.getsInstance().getSyncTask(key);
            // Compares by reference: only a different job object counts as the new one. It must
            // also be completed or stopped.
            return job != null && job != before && (job.getState() == CloudAlbumSyncInfo.STATE_COMPLETED
                    || job.getState() == CloudAlbumSyncInfo.STATE_STOP);
        });
        // Read again after the wait, because the job found inside the lambda is not kept.
        return CloudalbumSyncService.getsInstance().getSyncTask(key).getState();
    }

    /**
     * Runs the main looper until condition holds (30 s at most), for work that answers on the
     * main thread.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Deadline of 30 000 ms. With a 10 ms sleep per round this is at most about 3 000 checks.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            // The main looper is idled before each check, so callbacks posted to the main thread
            // have run when condition is tested.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    public static ObjectNode json(String json) throws IOException {
        // Throws ClassCastException when the text parses to something other than an object, such
        // as an array.
        return (ObjectNode) MAPPER.readTree(json);
    }
}
