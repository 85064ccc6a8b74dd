/*
 * Opens the custom-form activity in two ways and checks its lifecycle. The first test goes through
 * the app-factory page router with a URI that carries a title but no form id, and expects a toast
 * and a finishing activity. The second starts the page with id "f1", builds it from the recorded
 * intent and recreates it. It then expects exactly one form view and for back to finish the page.
 */
package nd.sdp.elearning.autoform;

import android.app.Activity;
import android.view.ViewGroup;

import com.nd.app.factory.gdzyxxtd.R;

import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Screen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import nd.sdp.elearning.autoform.view.MultFormActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The custom form page opened from outside an activity; without a form id it says so and closes. */
@RunWith(RobolectricTestRunner.class)
public class FormPageTest {

    @Test
    public void aFormPageWithoutFormIdSaysSoAndCloses() throws Exception {
        // The application context is passed, not an activity, which is the case under test.
        AppFactory.instance().goPage(RuntimeEnvironment.getApplication(),
                "cmp://com.nd.sdp.component.custom-form/form?title=Feedback");
        Activity page = Screen.follow(null, 500);
        // The page's string form is the failure message, so a wrong or null page shows what was
        // opened instead.
        assertTrue(String.valueOf(page), page instanceof MultFormActivity);
        assertEquals("The form id is missing", ShadowToast.getTextOfLatestToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aRecreatedFormPageShowsItsFormOnceAndBackCloses() {
        MultFormActivity.start(RuntimeEnvironment.getApplication(), "f1", null, "One", null, null, null, 0);
        // The started intent is taken from the application's shadow and fed to buildActivity;
        // setup runs create, start and resume.
        ActivityController<MultFormActivity> page = Robolectric.buildActivity(MultFormActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        page.recreate();
        // One child after recreate means the restored page did not add its form a second time.
        assertEquals(1, ((ViewGroup) page.get().findViewById(R.id.form_container)).getChildCount());
        page.get().onBackPressed();
        assertTrue(page.get().isFinishing());
    }
}
