/*
 * Tests NDEmptyView and the skin it needs. The first test checks that the common skin component is
 * registered and the skin is set up at start. The second builds the view from attributes giving
 * the empty page's primary and button texts, adds one content child and finishes inflation by
 * hand. It then switches between the progress, the empty page and the content. The third checks
 * that a second child is refused when inflation finishes.
 */
package com.nd.sdp.android.common.ui.emptyview;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.nd.android.skin.Skin;
import com.nd.android.skin.loader.SkinManager;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.res.CommonResComponent;
import com.nd.smartcan.appfactory.AppFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The empty view switches between its content, a progress and an empty page with its texts. */
@RunWith(RobolectricTestRunner.class)
public class NDEmptyViewTest {

    @Test
    public void theSkinIsSetUpAtStartByTheCommonSkinComponent() {
        assertTrue(AppFactory.instance().getComponent("com.nd.sdp.common_skin_component") instanceof CommonResComponent);
        assertEquals(Skin.InitStatus.INITIALIZED, Skin.sInitStatus);
        assertTrue(SkinManager.getInstance().isInitialized());
    }

    @Test
    public void itShowsTheContentTheProgressOrTheEmptyPageWithTheTextsItWasGiven() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // These attributes are what the empty page later shows as primary text and button label.
        NDEmptyView view = new NDEmptyView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.emptyPrimaryText, "No votes yet")
                .addAttribute(R.attr.emptyTextOfButton, "Start a vote").build());
        TextView content = new TextView(activity);
        view.addView(content);
        // Called by hand because the view isn't inflated from XML; this is where it takes its
        // content child.
        view.onFinishInflate();
        activity.setContentView(view);

        view.showProgress();
        // The progress hides the content.
        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.ndev_progress_container).getVisibility());

        AtomicInteger clicks = new AtomicInteger();
        // The setter returns the view, so the listener is set in the same chain that shows the
        // empty page.
        view.setButtonClickListener(v -> clicks.incrementAndGet()).showEmpty();
        TextView primary = (TextView) view.findViewById(R.id.tv_empty_primary);
        assertEquals("No votes yet", primary.getText().toString());
        // No secondary text was given, so its line is hidden.
        assertEquals(View.GONE, view.findViewById(R.id.tv_empty_secondary).getVisibility());
        view.findViewById(R.id.btn_empty_action).performClick();
        assertEquals(1, clicks.get());

        // a secondary text alone moves up into the primary line; no button text hides the button
        view.setEmptyPrimaryText(null).setEmptySecondaryText("Pull to refresh").setEmptyButtonText(0);
        assertEquals("Pull to refresh", primary.getText().toString());
        assertEquals(View.GONE, view.findViewById(R.id.btn_empty_action).getVisibility());

        view.showContent();
        assertEquals(View.VISIBLE, content.getVisibility());
        // Showing the content hides the empty page's container.
        assertEquals(View.GONE, view.findViewById(R.id.empty_container).getVisibility());
    }

    @Test
    public void itTakesOneContentChildOnly() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        NDEmptyView view = new NDEmptyView(activity, Robolectric.buildAttributeSet().build());
        view.addView(new TextView(activity));
        view.addView(new TextView(activity));
        try {
            // addView took both children; the refusal comes only at onFinishInflate.
            view.onFinishInflate();
            fail("two children must be refused");
        } catch (IllegalStateException expected) {
            assertEquals("NDEmptyView must have only one child!", expected.getMessage());
        }
    }
}
