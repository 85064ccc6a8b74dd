/*
 * Runs downloads through DownloadManager from files uploaded to a local content service. setUp
 * starts the server and DownloadEngine and registers one listener that records completed, failed
 * and waited task ids in three lists, which the tests poll with Screen.waitFor. csFile puts a file
 * on the server and csUrl gives its download address. Tasks are added with TaskCreator, or stored
 * already complete with TaskBatchCreator. show() hosts a DownloadFragment filtered by a course's
 * extra data, and reload() swaps in a fresh fragment to re-read the list. tearDown destroys any
 * host screen, removes the listener, then stops the engine and the server.
 */
package com.nd.sdp.ele.android.download.core;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.app.AlertDialog;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.widget.Button;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.course.CourseComponent;
import com.nd.sdp.ele.android.download.core.data.DownloadDatabase;
import com.nd.sdp.ele.android.download.core.data.model.DownloadResource;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.sdp.ele.android.download.ui.views.DownloadFragment;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.velsavan.android.brite.dbflow.DbflowBrite;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import servers.ContentService;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Downloads of course files from the content-service stand-in, shown on the download screen as a
 * host would show it for a course filter: the files land on disk, each task's
 * state and progress shows in its row, a missing file fails its task, a paused task starts,
 * a re-download fetches again, and the edit mode deletes tasks with their files.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {

    /**
     * A fresh server per test, so each test uploads its own files with csFile.
     */
    private RestServer mServer;
    /**
     * Set only by show(). JUnit makes a new instance for each test, so it stays null in tests that
     * never show a screen.
     */
    private ActivityController<FragmentActivity> mController;
    /**
     * Ids of tasks whose onComplete arrived. Tests wait on these lists rather than on the screen
     * to know a download ended; this one is cleared before a re-download so that completion can be
     * seen again.
     */
    private final List<Long> mCompleted = new ArrayList<>();
    private final List<Long> mFailed = new ArrayList<>();
    /**
     * Ids passed to onWait. With one download thread, the second test expects this to hold exactly
     * the second task of the pair.
     */
    private final List<Long> mWaited = new ArrayList<>();
    /**
     * Kept in a field so tearDown removes the very object that setUp added.
     */
    private final DownloadListener mListener = new SimpleListener();

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        // The listener is registered before any task is added, so no callback from a test's tasks
        // is missed.
        DownloadEngine.start().addDownloadListener(mListener);
    }

    @After
    public void tearDown() {
        // Only a test that called show() has a host to tear down.
        if (mController != null) {
            // Lifecycle steps are taken in the order the platform would take them: pause, stop,
            // then destroy.
            mController.pause().stop().destroy();
        }
        DownloadManager.getInstance().removeDownloadListener(mListener);
        DownloadEngine.stop();
        Loopback.stop(mServer);
    }

    @Test
    public void downloadsCourseFilesAndShowsTheirState() throws Exception {
        String text = "Smoke rises; stay low and leave by the nearest exit. ";
        // The sentence is 53 characters long, so 400 copies make 21,200 bytes. With the 14 bytes
        // of the exits file, the Fire safety task holds 21,214 bytes, which is why its row and the
        // footer are waited on for "21".
        csFile("/c1/fire.txt", text.repeat(400));
        csFile("/c1/exits.txt", "Exit A, exit B");
        // The host is shown before any task exists, so its first state is the empty tip.
        FragmentActivity host = show("course:c1");
        Screen.waitFor(() -> Screen.text(host).contains("No downloads yet"));

        // Two resources in one task for course c1. The next task downloads the same exits URL into
        // a c2 path under course c2, and the last points at a file that was never uploaded.
        DownloadTask fire = DownloadManager.getInstance().add(TaskCreator.creator("Fire safety").extraData("course:c1")
                .addResource(csUrl("/c1/fire.txt"), "c1/fire.txt", "Fire")
                .addResource(csUrl("/c1/exits.txt"), "c1/exits.txt", "Exits"));
        DownloadTask other = DownloadManager.getInstance().add(TaskCreator.creator("Other course")
                .extraData("course:c2").addResource(csUrl("/c1/exits.txt"), "c2/exits.txt", "Exits"));
        DownloadTask missing = DownloadManager.getInstance().add(TaskCreator.creator("Lost notes")
                .extraData("course:c1").addResource(csUrl("/c1/none.txt"), "c1/none.txt", "None"));
        // Waits on the listener lists, since the rows shown earlier do not change on their own.
        Screen.waitFor(() -> mCompleted.contains(fire.getTaskId()) && mCompleted.contains(other.getTaskId())
                && mFailed.contains(missing.getTaskId()));
        reload(host);
        // Both the Fire safety size and the failed row must show. The c2 task must stay off this
        // screen, because its extra data does not match the course:c1 filter.
        Screen.waitFor(() -> Screen.text(host).contains("Downloaded, 21") && Screen.text(host).contains("Failed"));
        String shown = Screen.text(host);
        assertTrue(shown, shown.contains("Fire safety") && shown.contains("Lost notes"));
        assertFalse(shown, shown.contains("Other course"));
        assertTrue(shown, shown.contains("Failed: HTTP 404"));
        // Each resource's relative path is resolved under the manager's root download directory,
        // so content can be compared byte for byte.
        File root = new File(DownloadManager.getInstance().getRootDownloadDirectory());
        assertEquals(text.repeat(400), new String(Files.readAllBytes(new File(root, "c1/fire.txt").toPath()),
                StandardCharsets.UTF_8));
        assertEquals("Exit A, exit B", new String(Files.readAllBytes(new File(root, "c1/exits.txt").toPath()),
                StandardCharsets.UTF_8));
        // The footer sums only course c1 tasks: 21,214 bytes for Fire safety and none for the
        // failed task still read as "21".
        Screen.waitFor(() -> Screen.text(host).contains("downloads take 21"));

        // a task added paused waits for its start; a re-download fetches the file again
        csFile("/c1/drill.txt", "Drill on Friday");
        // startDirectly(false) stores the task without starting it, so after the reload its row
        // reads "Paused at 0%" until start is called.
        DownloadTask drill = DownloadManager.getInstance().add(TaskCreator.creator("Drill").extraData("course:c1")
                .addResource(csUrl("/c1/drill.txt"), "c1/drill.txt", "Drill").startDirectly(false));
        reload(host);
        Screen.waitFor(() -> Screen.text(host).contains("Paused at 0%"));
        DownloadManager.getInstance().start(drill.getTaskId());
        Screen.waitFor(() -> mCompleted.contains(drill.getTaskId()));
        File drillFile = new File(root, "c1/drill.txt");
        // The file is deleted and the completions cleared, so the wait below sees only the
        // re-download's completion and the content check reads a newly written file.
        assertTrue(drillFile.delete());
        mCompleted.clear();
        DownloadManager.getInstance().reDownload(drill.getTaskId());
        Screen.waitFor(() -> mCompleted.contains(drill.getTaskId()));
        assertEquals("Drill on Friday", new String(Files.readAllBytes(drillFile.toPath()), StandardCharsets.UTF_8));

        // edit mode: delete all the course's tasks with their files
        DownloadFragment fragment = (DownloadFragment) host.getSupportFragmentManager().findFragmentByTag("downloads");
        fragment.setEditMode(true);
        Screen.waitFor(() -> Screen.text(host).contains("Select all"));
        // Select all toggles: the same button then offers "Unselect all".
        host.findViewById(R.id.btn_select_all).performClick();
        assertEquals("Unselect all", ((Button) host.findViewById(R.id.btn_select_all)).getText().toString());
        host.findViewById(R.id.btn_delete).performClick();
        // Idled so the delete click's confirm dialog exists before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screen.waitFor(() -> Screen.text(host).contains("No downloads yet"));
        // Deletion removes files as well as records, and it takes only the tasks listed under
        // course:c1; the c2 task stays.
        assertFalse(drillFile.exists());
        assertNull(DownloadManager.getInstance().getDownloadTask(fire.getTaskId()));
        assertEquals(1, DownloadManager.getInstance().getDownloadTasks("course:c2").size());
    }

    @Test
    public void tasksWaitInLineAndWifiOnlyHoldsBackAllButTheWhiteList() throws Exception {
        csFile("/c1/a.txt", "Alarm");
        csFile("/c1/b.txt", "Bell");
        DownloadManager manager = DownloadManager.getInstance();
        // With one download thread, two tasks started together run one at a time, and the second
        // reaches onWait.
        manager.setMaxDownloadThreadCount(1);
        DownloadTask a = manager.add(TaskCreator.creator("A").extraData("course:c1")
                .addResource(csUrl("/c1/a.txt"), "c1/a.txt", "A").startDirectly(false));
        DownloadTask b = manager.add(TaskCreator.creator("B").extraData("course:c1")
                .addResource(csUrl("/c1/b.txt"), "c1/b.txt", "B").startDirectly(false));
        // a listener may leave from inside its callback; it leaves from another thread here, so
        // that a lock still held by the delivery shows as a wait instead of a hang
        List<Boolean> left = new ArrayList<>();
        DownloadListener leaving = new SimpleDownloadListener() {
            @Override
            public void onComplete(long taskId) {
                // The listener removes itself from a new thread and joins for up to 2 seconds. If
                // delivery still held a lock removal needs, the thread would still be alive and
                // false would be recorded instead of the test hanging.
                Thread leave = new Thread(() -> manager.removeDownloadListener(this));
                leave.start();
                try {
                    leave.join(2000);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                // Exactly one true entry is expected. This means removal returned in time, and the
                // listener got no onComplete for the second task after leaving.
                left.add(!leave.isAlive());
            }
        };
        manager.addDownloadListener(leaving);
        manager.start(new ArrayList<>(java.util.Arrays.asList(a.getTaskId(), b.getTaskId())));
        Screen.waitFor(() -> mCompleted.contains(a.getTaskId()) && mCompleted.contains(b.getTaskId()));
        assertEquals(java.util.Collections.singletonList(b.getTaskId()), mWaited);
        assertEquals(leaving + " left", java.util.Collections.singletonList(true), left);

        // off Wi-Fi (the device is on mobile data), only a task in the white list downloads
        manager.setDownloadOnlyWifi(true);
        DownloadTask c = manager.add(TaskCreator.creator("C").extraData("course:c1")
                .addResource(csUrl("/c1/a.txt"), "c1/c.txt", "C"));
        // Added without startDirectly(false), the task is still held paused because only-Wi-Fi is
        // on.
        Screen.waitFor(() -> manager.getDownloadTask(c.getTaskId()).isPause());
        // White-listing alone is not enough; the task is started explicitly afterwards.
        manager.addWhiteList(c.getTaskId());
        manager.start(c.getTaskId());
        Screen.waitFor(() -> mCompleted.contains(c.getTaskId()));
        // Switched off again, because the manager is the shared getInstance() object for the rest
        // of this test.
        manager.setDownloadOnlyWifi(false);

        // tasks already downloaded elsewhere come in together, completed
        TaskBatchCreator.creator().addCompleteTask("Old notes", null, 5, "course:c1")
                .addCompleteResource(csUrl("/c1/a.txt"), "/sdcard/old/a.txt", "A", 5, "text/plain", null)
                .addBatch().commit();
        FragmentActivity host = show("course:c1");
        Screen.waitFor(() -> Screen.text(host).contains("Old notes"));
        assertTrue(Screen.text(host), Screen.text(host).contains("Downloaded, 5 B"));
        // the footer counts every task of the course: 5 + 4 + 5 + 5 bytes
        Screen.waitFor(() -> Screen.text(host).contains("downloads take 19 B"));
    }

    @Test
    public void aBatchStoredAfterOneRefusedByALockedDatabaseIsReported() throws Exception {
        // Each notification about the DownloadResource table adds one entry to told. Subscribing
        // itself notifies once, the first stored batch once, and the refused commit adds none.
        List<DbflowBrite.Query> told = new ArrayList<>();
        Subscription resources = DbflowBrite.Query.from(DownloadDatabase.NAME, "DownloadResource", DownloadResource.class)
                .query().subscribe(told::add);
        TaskBatchCreator.creator().addCompleteTask("Old notes", null, 5, "course:c1")
                .addCompleteResource(csUrl("/c1/a.txt"), "/sdcard/old/a.txt", "A", 5, "text/plain", null).addBatch().commit();
        TaskBatchCreator batch = TaskBatchCreator.creator().addCompleteTask("Map", null, 4, "course:c1")
                .addCompleteResource(csUrl("/c1/b.txt"), "/sdcard/old/b.txt", "B", 4, "text/plain", null).addBatch();
        // another connection holds the download database's write lock, so the next commit is refused
        SQLiteDatabase other = SQLiteDatabase.openOrCreateDatabase(FlowManager.getContext().getDatabasePath(
                FlowManager.getDatabase(DownloadDatabase.NAME).getDatabaseFileName()), null);
        // endTransaction without setTransactionSuccessful rolls the other connection's transaction
        // back, leaving nothing behind.
        other.beginTransaction();
        try {
            // fail throws an AssertionError, not an SQLiteException, so a commit that wrongly
            // succeeds escapes this catch.
            batch.commit();
            fail("committed while locked");
        } catch (SQLiteException expected) {
        } finally {
            other.endTransaction();
            other.close();
        }
        // The same batch object is committed again once the lock is gone, and this time it is
        // stored.
        batch.commit();
        resources.unsubscribe();
        // told at subscription and once for each stored batch
        assertEquals(3, told.size());
    }

    /**
     * Builds a bare FragmentActivity and adds a DownloadFragment filtered by the given extra data
     * under the tag "downloads". commitNow attaches it before returning, and the looper is idled
     * so its first load has run. The controller is kept for tearDown.
     */
    private FragmentActivity show(String filter) {
        mController = Robolectric.buildActivity(FragmentActivity.class).setup();
        FragmentActivity host = mController.get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, DownloadFragment.newInstance(new CoursePolicy(filter)), "downloads")
                .commitNow();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return host;
    }

    /** Leaves the screen and comes back, as its list is read when it is made and after deletions. */
    private void reload(FragmentActivity host) {
        // Removes the fragment and adds a new one with commitNow, so the list is read again at
        // once. The new fragment always filters on "course:c1", whatever filter show() was given.
        FragmentManager manager = host.getSupportFragmentManager();
        DownloadFragment old = (DownloadFragment) manager.findFragmentByTag("downloads");
        manager.beginTransaction().remove(old).commitNow();
        manager.beginTransaction().add(android.R.id.content,
                DownloadFragment.newInstance(new CoursePolicy("course:c1")), "downloads").commitNow();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private String csUrl(String path) {
        // Files uploaded by csFile are read back under the static elearning path. For example,
        // "/c1/a.txt" becomes the server URL of BASE_PATH + "/static/elearning/c1/a.txt".
        return mServer.url(ContentService.BASE_PATH + "/static/elearning" + path);
    }

    /** Uploads a public file to the content service's "elearning" service, as the app's uploads do. */
    private void csFile(String path, String content) throws Exception {
        // A new upload session is asked for each file, and its "session" field is sent as a query
        // parameter of the upload.
        String session = ContentService.newSession(mServer, ContentService.BASE_PATH, 1, "elearning", "/", 600)
                .path("session").asText();
        // nanoTime keeps the boundary unlikely to occur in a file's content.
        String boundary = "download" + System.nanoTime();
        StringBuilder form = new StringBuilder();
        // Writes three form parts: path, scope and the file itself. Only the file part gets a
        // filename attribute. For example, the path part becomes "--<boundary>", CRLF, the
        // Content-Disposition line naming "path", a blank line, then the path and a CRLF.
        for (String[] part : new String[][]{{"path", path}, {"scope", "1"}, {"file", content}}) {
            form.append("--").append(boundary).append("\r\nContent-Disposition: form-data; name=\"").append(part[0])
                    .append("file".equals(part[0]) ? "\"; filename=\"f\"" : "\"").append("\r\n\r\n")
                    .append(part[1]).append("\r\n");
        }
        // The closing boundary ends with "--", which marks the end of the form.
        form.append("--").append(boundary).append("--\r\n");
        HttpURLConnection upload = (HttpURLConnection) new URL(mServer.url(ContentService.BASE_PATH
                + "/upload?serviceName=elearning&session=" + session)).openConnection();
        upload.setDoOutput(true);
        upload.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        upload.getOutputStream().write(form.toString().getBytes(StandardCharsets.UTF_8));
        // Reading the response code sends the request, and anything but 200 fails the test before
        // a task points at the file.
        assertEquals(200, upload.getResponseCode());
    }

    /** The course's download list: the tasks whose extra data is the course filter. */
    static class CoursePolicy extends CourseComponent.AllDownloadPolicy {
        /**
         * Tasks whose extra data matches this string are the ones the fragment lists.
         */
        private final String mFilter;

        CoursePolicy(String filter) {
            mFilter = filter;
        }

        @Override
        public String getTaskFilter() {
            return mFilter;
        }
    }

    private class SimpleListener extends SimpleDownloadListener {
        @Override
        public void onComplete(long taskId) {
            mCompleted.add(taskId);
        }

        @Override
        public void onError(long taskId, ErrorType errorType) {
            mFailed.add(taskId);
        }

        @Override
        public void onWait(long taskId) {
            mWaited.add(taskId);
        }
    }
}
