/*
 * Runs the business course page end to end against a local RestServer started by Loopback. Each
 * test stores a course and its catalogue in the server's store and points the component's business
 * course host setting at the server. It then opens the page through AppFactory and reads what is
 * shown via Screen. The helpers course, document and csFile seed the store, while open, row and
 * read drive the UI. DownloadEngine and the server are started before each test and stopped after
 * it.
 */
package com.nd.hy.android.lesson;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.hy.android.ComponentSettings;
import com.nd.hy.android.commons.bridge.MethodBridge;
import com.nd.hy.android.lesson.core.download.DownloadHelper;
import com.nd.hy.android.lesson.core.expand.CourseStudyExpander;
import com.nd.hy.android.lesson.core.player.CoursePlayerLauncher;
import com.nd.hy.android.lesson.core.player.reader.html5.WebViewActivity;
import com.nd.hy.android.lesson.core.utils.CourseUtil;
import com.nd.hy.android.lesson.core.views.CourseStudyActivity;
import com.nd.hy.android.lesson.evaluation.EvaluationDetailActivity;
import com.nd.hy.android.lesson.data.store.BatchResultVoBusinessCourseUserVoStore;
import com.nd.hy.android.lesson.utils.CourseLaunchUtil;
import com.nd.hy.android.lesson.widget.RatingView;
import com.nd.sdp.ele.android.download.core.DownloadEngine;
import com.nd.sdp.ele.android.download.core.data.model.DownloadStatus;
import com.nd.sdp.ele.android.download.core.data.model.DownloadTask;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.core.restful.ClientResource;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Collections;

import servers.ContentService;
import servers.CoursesServer;
import servers.RestServer;
import servers.UcSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The business course page: a course's catalogue from the business course service, and its resources. */
@RunWith(RobolectricTestRunner.class)
public class BusinessCourseTest {

    /**
     * The collection holding course records. Enrolments live under "/{id}/users" and resource
     * documents under "/{id}/resources/{rid}".
     */
    private static final String COURSES = CoursesServer.BUSINESS_COURSE_PATH + "/v1/business_courses";
    private RestServer mServer;
    private Application mApp;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server, so its store starts empty and ids from one test never
        // reach another.
        mServer = Loopback.start();
        CoursesServer.installBusinessCourse(mServer, CoursesServer.BUSINESS_COURSE_PATH);
        // The component reads its business course host from this setting, so every request the
        // page makes goes to the loopback server.
        ComponentSettings.startWith(BatchResultVoBusinessCourseUserVoStore.COMPONENT_ID,
                BatchResultVoBusinessCourseUserVoStore.KEY_BUSINESS_COURSE_HOST, mServer.url(CoursesServer.BUSINESS_COURSE_PATH));
        mApp = RuntimeEnvironment.getApplication();
        // Downloads are needed when image documents are read. The engine is stopped again in
        // tearDown.
        DownloadEngine.start();
    }

    @After
    public void tearDown() {
        DownloadEngine.stop();
        Loopback.stop(mServer);
    }

    /**
     * The store assigns the course id on create. The catalogue is then put as the "catalog"
     * sub-document at that course's path, and the id is returned for opening the page.
     */
    private String course(String json, String catalog) throws Exception {
        ObjectMapper mapper = new ObjectMapper();
        String id = mServer.store().create(COURSES, (ObjectNode) mapper.readTree(json)).path("id").asText();
        mServer.store().put(COURSES + "/" + id, "catalog", (ObjectNode) mapper.readTree(catalog));
        return id;
    }

    private Activity open(String courseId) throws Exception {
        AppFactory.instance().goPage(mApp, CourseUtil.getCourseComponentUrl(courseId));
        // Picks up the activity that goPage started; it must be the course study page.
        final Activity page = Screen.follow(null, 500);
        assertTrue(page instanceof CourseStudyActivity);
        // Waits until the page shows any text, meaning the catalogue or its error has loaded.
        Screen.waitFor(() -> !Screen.text(page).trim().isEmpty());
        return page;
    }

    @Test
    public void theCoursePageShowsTheCatalogue() throws Exception {
        // Builds one top-level resource and a chapter "Basics" holding a resource and two
        // sections. The sections are shown numbered by chapter and position, 1.1 Drills and 1.2
        // Exits.
        String id = course("{\"title\":\"Fire safety\",\"status_code\":10}",
                "{\"resource_list\":[{\"resource_id\":\"r0\",\"name\":\"Welcome\",\"resource_type\":0}],"
                        + "\"children\":[{\"id\":\"ch1\",\"title\":\"Basics\",\"resource_list\":[{\"resource_id\":\"r1\",\"name\":\"Extinguishers\",\"resource_type\":1}],"
                        + "\"children\":[{\"id\":\"s1\",\"title\":\"Drills\",\"resource_list\":[{\"resource_id\":\"r2\",\"name\":\"Drill quiz\",\"resource_type\":10}]},"
                        + "{\"id\":\"s2\",\"title\":\"Exits\"}]}]}");
        Activity page = open(id);
        String text = Screen.text(page);
        assertTrue(text, text.contains("Fire safety") && text.contains("Welcome") && text.contains("Basics")
                && text.contains("Extinguishers") && text.contains("1.1 Drills") && text.contains("1.2 Exits")
                && text.contains("Drill quiz"));

        // the mistake: a course the service does not know
        Activity missing = open("999");
        // Besides the error text, none of the first course's resources may show.
        assertTrue(Screen.text(missing), Screen.text(missing).contains("The course could not be loaded"));
        assertFalse(Screen.text(missing).contains("Welcome"));
    }

    @Test
    public void startingResourcesOpensTheirPlayers() throws Exception {
        // Three cases: a video with a trial config, a quiz with status 1 that shows "Studying",
        // and a locked quiz.
        String id = course("{\"title\":\"First aid\",\"user_status\":1}",
                "{\"children\":[{\"id\":\"ch1\",\"title\":\"Wounds\",\"resource_list\":["
                        + "{\"resource_id\":\"r1\",\"name\":\"Bandages\",\"resource_type\":0,\"experience_config\":{\"enabled\":true}},"
                        + "{\"resource_id\":\"r2\",\"name\":\"Wound quiz\",\"resource_type\":10,\"status\":1},"
                        + "{\"resource_id\":\"r4\",\"name\":\"Final test\",\"resource_type\":10,\"locked\":true}]}]}");
        Activity page = open(id);
        String text = Screen.text(page);
        // the status of the quiz being studied
        assertTrue(text, text.contains("Bandages") && text.contains("Studying"));

        // a video plays in the course player over the page, which the page's expander hears of
        row(page, "Bandages").performClick();
        // Idling the main looper lets the launch posted by the click run before the page text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screen.text(page), Screen.text(page).contains("Playing LESSON_VIDEO: Bandages"));
        // The expander is fetched from the course page through MethodBridge. It records resources
        // in the order they were opened, so the first one is r1.
        CourseStudyExpander expander = (CourseStudyExpander) MethodBridge.call(CourseStudyActivity.METHOD_GET_COURSE_STUDY_EXPANDER);
        assertEquals("r1", expander.getOpenedResources().get(0).getResourceId());
        // Closing the player clears the launcher's soft reference once the looper idles, and the
        // page stops showing "Playing".
        CoursePlayerLauncher.sCoursePlayerSoftReference.get().finish();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(CoursePlayerLauncher.sCoursePlayerSoftReference);
        assertFalse(Screen.text(page).contains("Playing"));

        // a quiz opens its evaluation page
        row(page, "Wound quiz").performClick();
        // A resource of type 10 opens EvaluationDetailActivity, which names the quiz by its
        // resource id.
        Activity quiz = Screen.follow(page, 500);
        assertTrue(quiz instanceof EvaluationDetailActivity);
        assertTrue(Screen.text(quiz), Screen.text(quiz).contains("Quiz r2"));

        // the mistake: a locked resource is not opened
        row(page, "Final test").performClick();
        assertEquals("Locked", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anUnpaidUserPlaysOnlyTheFreeTrial() throws Exception {
        // Registers user ann directly with the sign-in service, with no authorization, and keeps
        // the new id. The login that follows is undone in the finally block, so the session does
        // not leak into other tests.
        ClientResource users = new ClientResource(mServer.url(UcSignIn.BASE_PATH + "/users"));
        users.setOptions(Collections.singletonMap(ClientResource.OPTION_NO_AUTHORIZATION, true));
        users.addField(new JSONObject().put("login_name", "ann").put("password", "pw").toString());
        long uid = new JSONObject(users.post()).getLong("id");
        UCManager.getInstance().login("ann", "pw");
        try {
            // A price of 120 makes the course priced. Only r1 has experience_config enabled, so
            // only r1 is the free trial.
            String id = course("{\"title\":\"Crane operation\",\"price\":120,\"status_code\":10}",
                    "{\"resource_list\":[{\"resource_id\":\"r1\",\"name\":\"Trial lesson\",\"resource_type\":0,"
                            + "\"experience_config\":{\"enabled\":true}},"
                            + "{\"resource_id\":\"r2\",\"name\":\"Full lecture\",\"resource_type\":0}]}");
            final Activity page = open(id);
            assertTrue(Screen.text(page), Screen.text(page).contains("Free trial"));
            row(page, "Trial lesson").performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(Screen.text(page), Screen.text(page).contains("Playing LESSON_VIDEO: Trial lesson"));
            CoursePlayerLauncher.sCoursePlayerSoftReference.get().finish();
            shadowOf(Looper.getMainLooper()).idle();

            // the full lecture enrols the user in the priced course, whose payment waits; then it tells so
            final String waiting = mApp.getString(R.string.e_lesson_core_waiting_pay);
            // Enrolment happens asynchronously, so the click is repeated inside waitFor until the
            // toast reads the waiting-for-payment text. Each try idles the looper so the toast can
            // be posted.
            Screen.waitFor(() -> {
                row(page, "Full lecture").performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return waiting.equals(ShadowToast.getTextOfLatestToast());
            });
            System.out.println("course try: Full lecture -> " + ShadowToast.getTextOfLatestToast() + "; " + Screen.text(page));
            // The enrolment created by the click is stored under the course's users, keyed by the
            // uid from registration.
            assertEquals(6, mServer.store().get(COURSES + "/" + id + "/users", String.valueOf(uid)).path("status").asInt());
            assertFalse(Screen.text(page), Screen.text(page).contains("Playing"));
        } finally {
            UCManager.getInstance().logout();
        }
    }

    @Test
    public void vrLanLearningShowsStarsAndScoresAndAnExerciseNeedsItsExam() throws Exception {
        // Each array is a component, key and value. The host is set again together with the VR LAN
        // learning flag, which turns on the stars and scores in the rows.
        ComponentSettings.startWith(
                new String[]{BatchResultVoBusinessCourseUserVoStore.COMPONENT_ID,
                        BatchResultVoBusinessCourseUserVoStore.KEY_BUSINESS_COURSE_HOST, mServer.url(CoursesServer.BUSINESS_COURSE_PATH)},
                new String[]{BatchResultVoBusinessCourseUserVoStore.COMPONENT_ID, CourseLaunchUtil.KEY_VR_LAN_LEARN, "true"});
        String id = course("{\"title\":\"VR welding\",\"status_code\":10,\"user_status\":1}",
                "{\"resource_list\":[{\"resource_id\":\"r1\",\"name\":\"Arc\",\"resource_type\":0,\"star\":4,\"score\":85},"
                        + "{\"resource_id\":\"r2\",\"name\":\"Seams\",\"resource_type\":9,\"star\":2}]}");
        Activity page = open(id);
        // The score text comes from "score" and the rating from "star" in the catalogue entry.
        assertEquals("85", ((TextView) row(page, "Arc").findViewById(R.id.tv_score)).getText().toString());
        assertEquals(4, ((RatingView) row(page, "Arc").findViewById(R.id.rv_star)).getRating());
        // a missing score shows 0
        assertEquals("0", ((TextView) row(page, "Seams").findViewById(R.id.tv_score)).getText().toString());
        assertEquals(2, ((RatingView) row(page, "Seams").findViewById(R.id.rv_star)).getRating());

        // the mistake: the catalogue gives an exercise no exam id, so it opens nothing and says nothing
        ShadowToast.reset();
        row(page, "Seams").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No activity is started by the click.
        assertNull(shadowOf(mApp).getNextStartedActivity());
        assertNull(ShadowToast.getLatestToast());
        assertFalse(Screen.text(page).contains("Playing"));
    }

    @Test
    public void documentsAreReadThroughTheirContentProvider() throws Exception {
        // Seven document resources, one for each case read below. r5 gets no document at all.
        String id = course("{\"title\":\"Safety at work\",\"user_status\":1}",
                "{\"resource_list\":[{\"resource_id\":\"r1\",\"name\":\"Handbook\",\"resource_type\":1},"
                        + "{\"resource_id\":\"r2\",\"name\":\"Tour\",\"resource_type\":1},"
                        + "{\"resource_id\":\"r3\",\"name\":\"Posters\",\"resource_type\":1},"
                        + "{\"resource_id\":\"r4\",\"name\":\"Notes\",\"resource_type\":1},"
                        + "{\"resource_id\":\"r5\",\"name\":\"Missing\",\"resource_type\":1},"
                        + "{\"resource_id\":\"r6\",\"name\":\"Torn\",\"resource_type\":1},"
                        + "{\"resource_id\":\"r7\",\"name\":\"Bare\",\"resource_type\":1}]}");
        // The content service's static URL for the "elearning" service. r3, r6 and r7 use it as
        // their host; r1 and r2 use a host name that only appears in the URLs checked.
        String cs = mServer.url(ContentService.BASE_PATH + "/static/elearning");
        document(id, "r1", "{\"title\":\"Handbook\",\"hosts\":[\"http://cs.example\"],\"file_items\":["
                + "{\"type\":\"image\",\"file_path\":\"/docs/h/\",\"file_names\":[\"1.png\",\"2.png\",\"3.png\"]},"
                + "{\"type\":\"html\",\"file_names\":[\"1.html\"]}]}");
        // With type html5, the document's host followed by "/threescreen/index.html" is loaded in
        // a web view.
        document(id, "r2", "{\"title\":\"Tour\",\"type\":\"html5\",\"hosts\":[\"http://cs.example/tour\"]}");
        // Two image pages whose files exist on the content service through csFile.
        document(id, "r3", "{\"title\":\"Posters\",\"type\":\"image\",\"hosts\":[\"" + cs + "\"],\"file_items\":["
                + "{\"type\":\"image\",\"file_path\":\"/docs/p/\",\"file_names\":[\"a.png\",\"b.png\"]}]}");
        // Only HTML items and no image pages, so there is nothing for the image reader.
        document(id, "r4", "{\"title\":\"Notes\",\"file_items\":[{\"type\":\"html\",\"file_names\":[\"1.html\"]}]}");
        // The page gone.png is never stored on the content service, so its download fails.
        document(id, "r6", "{\"title\":\"Torn\",\"type\":\"image\",\"hosts\":[\"" + cs + "\"],\"file_items\":["
                + "{\"type\":\"image\",\"file_path\":\"/docs/t/\",\"file_names\":[\"gone.png\"]}]}");
        // An empty host list leaves no server to download the pages from.
        document(id, "r7", "{\"title\":\"Bare\",\"type\":\"image\",\"hosts\":[],\"file_items\":["
                + "{\"type\":\"image\",\"file_path\":\"/docs/p/\",\"file_names\":[\"a.png\"]}]}");
        csFile("/docs/p/a.png", "poster a");
        csFile("/docs/p/b.png", "poster b");
        final Activity page = open(id);

        // a document of image pages, read online from its first page
        read(page, "Handbook", "Reading Handbook: page 1 of 3, http://cs.example/docs/h/1.png");

        // an HTML5 document opens its web page instead of the player
        row(page, "Tour").performClick();
        Activity web = Screen.follow(page, 3000);
        assertTrue(web instanceof WebViewActivity);
        assertEquals("http://cs.example/tour/threescreen/index.html", shadowOf(((WebView) web.findViewById(R.id.wv_doc))).getLastLoadedUrl());
        assertTrue(Screen.text(web), Screen.text(web).contains("Tour"));

        // an image document is downloaded first, then read from the download
        String posters = read(page, "Posters", "Reading Posters: page 1 of 2, file:");
        // read returns the line starting with "Reading "; the URI after "file:" is the downloaded
        // first page, whose bytes match what csFile stored.
        File first = new File(new URI(posters.substring(posters.indexOf("file:"))));
        assertEquals("poster a", new String(Files.readAllBytes(first.toPath()), StandardCharsets.UTF_8));
        // by the download manager: the resource's task, complete
        DownloadTask task = DownloadHelper.getDownloadTask(id, "r3");
        assertEquals("Posters", task.getTitle());
        assertTrue(task.isCompleted());
        // once downloaded, it is read from the download without asking the service
        mServer.store().remove(COURSES + "/" + id + "/resources/r3", "document");
        assertEquals(posters, read(page, "Posters", "Reading Posters: page 1 of 2, file:"));

        // an image document without a host to download its pages from: its task fails, and the reader says so
        read(page, "Bare", "The document could not be loaded");
        // The failed read leaves r7's task in the error state.
        assertEquals(DownloadStatus.STATUS_ERROR, DownloadHelper.getDownloadTask(id, "r7").getStatus());
        // the mistakes: a document with no image pages, a resource without a document
        read(page, "Notes", "The document could not be loaded");
        read(page, "Missing", "The document could not be loaded");
        // an image document whose page is not on the content service: its download fails
        read(page, "Torn", "The document could not be loaded");
        // read already stopped at "could not", so this waits until r6's task reaches the error
        // state and then checks that the message is still shown.
        Screen.waitFor(() -> DownloadHelper.getDownloadTask(id, "r6") != null
                && DownloadHelper.getDownloadTask(id, "r6").getStatus() == DownloadStatus.STATUS_ERROR);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screen.text(page), Screen.text(page).contains("The document could not be loaded"));
    }

    @Test
    public void aDownloadedDocumentIsListedOnTheCourseDownloads() throws Exception {
        String id = course("{\"title\":\"Safety at work\",\"user_status\":1}",
                "{\"resource_list\":[{\"resource_id\":\"r3\",\"name\":\"Posters\",\"resource_type\":1}]}");
        document(id, "r3", "{\"title\":\"Posters\",\"type\":\"image\",\"hosts\":[\""
                + mServer.url(ContentService.BASE_PATH + "/static/elearning") + "\"],\"file_items\":["
                + "{\"type\":\"image\",\"file_path\":\"/docs/p/\",\"file_names\":[\"a.png\"]}]}");
        csFile("/docs/p/a.png", "poster a");
        // Reading the single page downloads it first, which creates the task that the downloads
        // page lists.
        read(open(id), "Posters", "Reading Posters: page 1 of 1, file:");

        // the course component's page of all downloads, as MainActivity shows a fragment page
        PageWrapper downloads = AppFactory.instance().getPage(mApp, new PageUri("cmp://com.nd.sdp.component.elearning-course/alldownloadlist"));
        Fragment fragment = (Fragment) Class.forName(downloads.getClassName()).newInstance();
        fragment.setArguments(downloads.getIntent().getExtras());
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, so the fragment's view exists before the wait
        // below.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        Screen.waitFor(() -> Screen.text(host).contains("Posters"));
        // "poster a" is 8 ASCII characters, so its UTF-8 form is 8 bytes, shown as "8 B".
        assertTrue(Screen.text(host), Screen.text(host).contains("Downloaded, 8 B"));
    }

    /**
     * Puts the JSON as the "document" sub-document of the course's resource path, where the page
     * looks up a resource's document.
     */
    private void document(String courseId, String resourceId, String json) throws Exception {
        mServer.store().put(COURSES + "/" + courseId + "/resources/" + resourceId, "document",
                (ObjectNode) new ObjectMapper().readTree(json));
    }

    /** A public file of the content service's "elearning" service, kept as its store keeps files. */
    private void csFile(String path, String content) {
        // The file's bytes are stored Base64-encoded in an inode. A dentry then links the path and
        // the "elearning" service to that inode.
        ObjectNode inode = JsonNodeFactory.instance.objectNode()
                .put("data", Base64.getEncoder().encodeToString(content.getBytes(StandardCharsets.UTF_8)));
        String inodeId = mServer.store().create(ContentService.BASE_PATH + "/inodes", inode).path("id").asText();
        // The name is the text after the last slash, so "/docs/p/a.png" gives "a.png".
        ObjectNode dentry = JsonNodeFactory.instance.objectNode().put("path", path)
                .put("name", path.substring(path.lastIndexOf('/') + 1)).put("scope", 1).put("inode_id", inodeId);
        dentry.putObject("info").put("service_name", "elearning");
        mServer.store().create(ContentService.BASE_PATH + "/dentries", dentry);
    }

    /** Opens the resource in the course player and waits for what its document shows; answers the player's text. */
    private static String read(final Activity page, String title, final String shown) throws Exception {
        row(page, title).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Waiting also ends on any "could not" text, so a failed load stops the wait early and the
        // assertion reports the page text.
        Screen.waitFor(() -> Screen.text(page).contains(shown) || Screen.text(page).contains("could not"));
        String text = Screen.text(page);
        assertTrue(text, text.contains(shown));
        // Returns the first line from "Reading " onward, for example "Reading Posters: page 1 of
        // 2, file:…". Without "Reading ", it returns the first line of the whole text.
        return text.substring(text.indexOf("Reading ") >= 0 ? text.indexOf("Reading ") : 0).split("\n")[0];
    }

    /**
     * Scans the direct children of the catalogue list and returns the first whose tv_res_title
     * equals the title exactly. Rows without that view are skipped. contentEquals is used because
     * getText gives a CharSequence. A missing row fails with its title.
     */
    private static View row(Activity page, String title) {
        ViewGroup catalog = (ViewGroup) page.findViewById(R.id.ll_course_catalog);
        for (int i = 0; i < catalog.getChildCount(); i++) {
            TextView titleView = (TextView) catalog.getChildAt(i).findViewById(R.id.tv_res_title);
            if (titleView != null && title.contentEquals(titleView.getText())) {
                return catalog.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + title);
    }
}
