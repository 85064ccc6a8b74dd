package com.nd.ele.android.note.pages.course;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.note.NoteComponent;
import com.nd.ele.android.note.pages.detail.NoteDetailActivity;
import com.nd.ele.android.note.view.ClickNoteDetailSpan;
import com.nd.ele.android.note.view.CommonConfirmDlg;
import com.nd.ele.android.note.pages.myAndAll.all.AllNoteActivity;
import com.nd.hy.android.ComponentSettings;
import com.nd.hy.android.frame.ElearningConfigs;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Loopback;
import com.nd.smartcan.appfactory.Screen;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.stream.Collectors;

import servers.NoteServer;
import servers.RestServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The course notes tab, the note component's page "my_note" shown as the main page shows a
 * fragment page (the page's class, its extras as arguments): before studying it lists all users'
 * notes on the course from the loopback note service, with the count of notes; once the course tells the
 * component (event "ele_note_cmp.EVENT_NOTE_COURSE_STUDY") that it is studied, it lists only the user's own, with the way to all notes; a course without notes says so;
 * a failed load says so and a tap loads again. The note services' hosts are the settings' servers
 * "note_api" and "note_gateway" (the e-learning configs component's properties).
 */
@RunWith(RobolectricTestRunner.class)
public class CourseNoteFragmentTest {

    private static final String NOTES = "/note/v1/notes";

    private final ObjectMapper mMapper = new ObjectMapper();
    private RestServer mServer;
    private long mUserId;
    private String mBosNote;
    private String mOwnNote;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        mUserId = Loopback.signUp(mServer, "learner");
        Loopback.signIn("learner");
        NoteServer.install(mServer, "/note", "/note-gateway");
        serveNotesFrom("/note");
        // Course c1 gets three notes (Anna, Bo, the learner), so the tab's count reads 3. The c2
        // note must never show. Like counts cover all three cases: 3, 0 (shown as the word "Like")
        // and 120 (shown as "99+").
        note("c1", 81, "Anna", "Exits must stay clear, see www.fire.org now", 3);
        mBosNote = note("c1", 82, "Bo", "Check the alarms monthly", 0);
        note("c2", 81, "Anna", "Another course", 0);
        mOwnNote = note("c1", mUserId, "learner", "My own note on alarms", 120);
    }

    @After
    public void tearDown() {
        // the app's own settings again
        ComponentSettings.startWith();
        Loopback.stop(mServer);
    }

    @Test
    public void listsTheCourseNotesThenTheUsersOwn() throws Exception {
        final FragmentActivity course = open("target_id=c1&course_study_yet=false&biz_url=biz%3A%2F%2Fcourse&course_all_note_title=Fire+safety+notes");
        Screen.waitFor(() -> Screen.text(course).contains("Check the alarms monthly"));
        String shown = Screen.text(course);
        assertTrue(shown, shown.contains("Exits must stay clear") && shown.contains("Anna") && shown.contains("Bo")
                && shown.contains("My own note on alarms"));
        assertFalse(shown, shown.contains("Another course"));
        // 3 notes on the course; a count of likes over 99 shows as 99+, none as the word
        assertTrue(shown, shown.contains("3\n  TextView: notes written on this course"));
        assertTrue(shown, shown.contains("99+") && shown.contains("Like"));
        // the address in a note is a link
        TextView content = findText(course, "Exits must stay clear, see www.fire.org now");
        URLSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertEquals("http://www.fire.org", links[0].getURL());

        // the course is studied now: only the user's own notes, and the way to all notes
        MapScriptable<String, Object> studied = new MapScriptable<>();
        studied.put("course_study_yet", true);
        // The assert needs the event to be taken by a receiver; a false return fails here, before
        // any wait.
        assertTrue(AppFactory.instance().triggerEvent(course, NoteComponent.EVENT_NOTE_COURSE_STUDY, studied));
        Screen.waitFor(() -> Screen.text(course).contains("Your notes"));
        Screen.waitFor(() -> Screen.text(course).contains("My own note on alarms"));
        shown = Screen.text(course);
        // The text dump puts each view on its own line, so this is the header followed by a count
        // of 1: only the learner's note.
        assertTrue(shown, shown.contains("Your notes\n  TextView: 1\n"));
        assertFalse(shown, shown.contains("Check the alarms monthly") || shown.contains("notes written on this course"));

        course.findViewById(R.id.tv_right).performClick();
        // Robolectric only records the started intent and does not launch it, so the page is built
        // from that intent. Taking the intent also removes it from the queue.
        Intent all = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AllNoteActivity.class.getName(), all.getComponent().getClassName());
        final Activity allNotes = Robolectric.buildActivity(AllNoteActivity.class, all).setup().get();
        Screen.waitFor(() -> Screen.text(allNotes).contains("Check the alarms monthly"));
        assertEquals("Fire safety notes", allNotes.getTitle().toString());
        assertTrue(Screen.text(allNotes), Screen.text(allNotes).contains("Exits must stay clear"));

        // a course without notes says so
        final FragmentActivity empty = open("target_id=c3&biz_url=biz%3A%2F%2Fcourse&course_all_note_title=Empty");
        Screen.waitFor(() -> Screen.text(empty).contains("No notes yet"));
        assertTrue(Screen.text(empty), Screen.text(empty).contains("0\n  TextView: notes written on this course"));
    }

    @Test
    public void aFailedLoadIsRetried() throws Exception {
        // the user's notes through a note service that is down at first
        final AtomicBoolean down = new AtomicBoolean(true);
        // Answers 503 while down. Otherwise it answers a page of only the stored notes whose
        // user_id matches the query, so it can serve only the studied state's own-notes list.
        mServer.addAction("GET", "/flaky/{version}/notes/search", (request, server) -> down.get()
                ? RestServer.Response.error(503, "NOTE/UNAVAILABLE", "The note service is down")
                : RestServer.Response.json(200, RestServer.page(request, server.store().list(NOTES).stream()
                .filter(n -> n.path("user_id").asText().equals(request.query("user_id"))).collect(Collectors.toList()))));
        // Called before open, so the page's first load already goes to the flaky path and fails.
        serveNotesFrom("/flaky");
        final FragmentActivity course = open("target_id=c1&course_study_yet=true&biz_url=biz%3A%2F%2Fcourse&course_all_note_title=Fire+safety+notes");
        Screen.waitFor(() -> Screen.text(course).contains("Failed to load, tap to retry"));
        assertFalse(Screen.text(course), Screen.text(course).contains("My own note on alarms"));

        down.set(false);
        findText(course, "Failed to load, tap to retry").performClick();
        Screen.waitFor(() -> Screen.text(course).contains("My own note on alarms"));
        assertFalse(Screen.text(course), Screen.text(course).contains("Failed to load"));
    }

    /**
     * A note's text in the tab opens its page (edit_note of the note component): another's note is
     * shown only; the user's own is changed, then deleted, and the tab follows; a note deleted
     * elsewhere meanwhile cannot be loaded.
     */
    @Test
    public void aNoteOfTheTabOpensItsPage() throws Exception {
        final FragmentActivity course = open("target_id=c1&course_study_yet=false&biz_url=biz%3A%2F%2Fcourse&course_all_note_title=Fire+safety+notes");
        Screen.waitFor(() -> Screen.text(course).contains("Check the alarms monthly"));
        final FragmentActivity bos = openNote(course, "Check the alarms monthly");
        Screen.waitFor(() -> Screen.text(bos).contains("Bo\n"));
        assertTrue(Screen.text(bos), Screen.text(bos).contains("2026-12-01"));
        assertFalse(bos.findViewById(R.id.et_content).isEnabled());
        assertEquals(View.GONE, bos.findViewById(R.id.ll_own_note).getVisibility());

        final FragmentActivity own = openNote(course, "My own note on alarms");
        Screen.waitFor(() -> own.findViewById(R.id.ll_own_note).getVisibility() == View.VISIBLE);
        ((EditText) own.findViewById(R.id.et_content)).setText("My own note on alarms and exits");
        own.findViewById(R.id.btn_save).performClick();
        Screen.waitFor(own::isFinishing);
        assertEquals("My own note on alarms and exits", mServer.store().get(NOTES, mOwnNote).path("content").asText());
        Screen.waitFor(() -> Screen.text(course).contains("My own note on alarms and exits"));

        final FragmentActivity again = openNote(course, "My own note on alarms and exits");
        Screen.waitFor(() -> again.findViewById(R.id.ll_own_note).getVisibility() == View.VISIBLE);
        again.findViewById(R.id.btn_delete).performClick();
        Screen.waitFor(() -> again.getSupportFragmentManager().findFragmentByTag(CommonConfirmDlg.TAG) != null);
        View confirm = again.getSupportFragmentManager().findFragmentByTag(CommonConfirmDlg.TAG).getView();
        assertEquals("Delete this note?", ((TextView) confirm.findViewById(R.id.tv_dialog_content)).getText().toString());
        confirm.findViewById(R.id.tv_right_button).performClick();
        Screen.waitFor(again::isFinishing);
        assertNull(mServer.store().get(NOTES, mOwnNote));
        // "My own note" matches both the old and the changed text, so this waits until neither is
        // listed.
        Screen.waitFor(() -> !Screen.text(course).contains("My own note"));

        // Bo's note deleted elsewhere meanwhile
        mServer.store().remove(NOTES, mBosNote);
        final FragmentActivity gone = openNote(course, "Check the alarms monthly");
        Screen.waitFor(() -> Screen.text(gone).contains("The note could not be loaded"));
        assertEquals(View.GONE, gone.findViewById(R.id.ll_own_note).getVisibility());
    }

    /** Taps the text of a note in the tab, as its link movement does, and shows the page it opens. */
    private FragmentActivity openNote(Activity course, String content) {
        TextView text = findText(course, content);
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickNoteDetailSpan.class)[0].onClick(text);
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NoteDetailActivity.class.getName(), page.getComponent().getClassName());
        return Robolectric.buildActivity(NoteDetailActivity.class, page).setup().get();
    }

    /** Points the settings' note server at notePath of the loopback server, its gateway at /note-gateway. */
    private void serveNotesFrom(String notePath) {
        // Each call replaces the whole settings list; tearDown's call with no arguments goes back
        // to the app's own. Only the note_api host moves, while the gateway always stays on
        // /note-gateway.
        ComponentSettings.startWith(server("note_api", notePath), server("note_gateway", "/note-gateway"));
    }

    private Object[] server(String name, String path) {
        // One settings entry: the configs component's id, the server name, and a one-element list
        // whose map holds the loopback host.
        return new Object[]{ElearningConfigs.CONFIGS_COMPONENT_ID, name,
                Collections.singletonList(Collections.singletonMap("host", mServer.url(path)))};
    }

    /** The page cmp://com.nd.sdp.component.ele-note/my_note?query, shown as MainActivity shows a fragment page. */
    private FragmentActivity open(String query) throws Exception {
        PageWrapper page = AppFactory.instance().getPage(RuntimeEnvironment.getApplication(),
                new PageUri("cmp://com.nd.sdp.component.ele-note/my_note?" + query));
        assertEquals(CourseNoteFragment.class.getName(), page.getClassName());
        // Built by reflection from the page's class name, with the intent's extras as arguments,
        // as the main page does. This needs a public no-argument constructor.
        Fragment fragment = (Fragment) Class.forName(page.getClassName()).newInstance();
        fragment.setArguments(page.getIntent().getExtras());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment before the activity is returned, so callers can look for
        // its views right away.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    private String note(String targetId, long userId, String name, String content, int praises) throws Exception {
        // The JSON is written with single quotes that are all turned into double quotes, so a name
        // or content holding a quote or a backslash breaks the parse. Every note gets the same
        // update_time, which is the date the detail page is checked for. Returns the id the store
        // gives the note.
        ObjectNode note = (ObjectNode) mMapper.readTree(("{'target_id':'" + targetId + "','user_id':" + userId
                + ",'content':'" + content + "','praise_count':" + praises + ",'update_time':'2026-12-01T09:30:00.000+0800',"
                + "'user_info':{'user_id':" + userId + ",'display_name':'" + name + "'}}").replace('\'', '"'));
        return mServer.store().create(NOTES, note).path("id").asText();
    }

    private static TextView findText(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    /**
     * Depth-first search for a view whose whole text equals the given text; the first match wins.
     * Returns null when nothing matches, and callers then fail on a NullPointerException.
     */
    private static TextView find(android.view.View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
