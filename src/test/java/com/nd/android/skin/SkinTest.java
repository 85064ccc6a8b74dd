/*
 * Robolectric tests of the skin module, where no skin package can be loaded. The first test checks
 * that Skin.wrap returns the activity itself and that each context keeps one Skin until it is
 * destroyed. The second checks that changeSkin reports a start and then a failure and leaves the
 * init status unchanged. The third checks that SkinSearchView takes its background, icons and
 * edit-frame height from attributes, and that a transparent background colour stops the skinning.
 * The last checks that the system skin context maps the app's own resource ids to themselves.
 * Drawables are compared by their top-left pixel, so the drawables used must differ there.
 */
package com.nd.android.skin;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ImageView;

import com.nd.android.skin.compat.SkinSearchView;
import com.nd.android.skin.listener.ILoaderListener;
import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.loader.SkinManager;
import com.nd.android.skin.loader.context.SkinContextFactory;
import com.nd.app.factory.gdzyxxtd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** Skins attached to contexts, over the system skin, and the skinned widgets; no skin package can be loaded here. */
@RunWith(RobolectricTestRunner.class)
public class SkinTest {

    @Test
    public void eachContextHasItsSkinUntilDestroyed() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // Wrapping returns the activity unchanged, so the theme wrapper sits directly on the
        // activity.
        Context themed = new ContextThemeWrapper(Skin.wrap(activity), android.R.style.Theme_Material);
        assertSame(activity, Skin.wrap(activity));

        // Asking again for the same context returns the same Skin, until that Skin is destroyed.
        Skin skin = Skin.getSkin(themed);
        assertSame(skin, Skin.getSkin(themed));
        // The skin takes the system skin context as its base, and the system skin has no base of
        // its own, which ends the chain.
        skin.init(themed, Skin.getSystemSkinContext(), activity, 0);
        assertSame(Skin.getSystemSkinContext(), skin.getBase());
        assertNull(Skin.getSystemSkinContext().getBase());

        // After destory the context drops its Skin, and the next getSkin creates a new one.
        skin.destory();
        assertNotSame(skin, Skin.getSkin(themed));
    }

    @Test
    public void changingTheSkinFails() {
        final List<String> events = new ArrayList<>();
        // The activity is built but never created. The load fails here, so the listener records
        // onStart and then onFailed, and onSuccess never runs.
        Skin.changeSkin(Robolectric.buildActivity(Activity.class).get(), "/sdcard/skin.apk", new ILoaderListener() {
            @Override
            public void onStart() {
                events.add("start");
            }

            @Override
            public void onSuccess() {
                events.add("success");
            }

            @Override
            public void onFailed() {
                events.add("failed");
            }
        });
        assertEquals("[start, failed]", events.toString());
        // the common skin component set the module up at start; a failed change leaves it so
        assertSame(Skin.InitStatus.INITIALIZED, Skin.sInitStatus);
    }

    @Test
    public void theSkinnedSearchViewTakesItsBackgroundIconsAndHeightFromTheSkin() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SkinSearchView view = new SkinSearchView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.svQueryBackground, "@drawable/audio_record_volume_4")
                .addAttribute(R.attr.svSearchIcon, "@drawable/audio_record_volume_1")
                .addAttribute(R.attr.svCloseIcon, "@drawable/audio_record_volume_7")
                .addAttribute(R.attr.svLayout_Height, "40px").build());
        activity.setContentView(view);

        // The 40px height is applied to the search edit frame's layout params.
        assertEquals(40, view.findViewById(R.id.search_edit_frame).getLayoutParams().height);
        // The two icons must differ in their first pixel; otherwise the checks below could not
        // tell a swapped icon from a correct one.
        int closeColour = colourOf(activity, R.drawable.audio_record_volume_7);
        int searchColour = colourOf(activity, R.drawable.audio_record_volume_1);
        assertNotEquals(closeColour, searchColour);
        assertEquals(colourOf(activity, R.drawable.audio_record_volume_4),
                colourOf(view.findViewById(R.id.search_plate).getBackground()));
        // The close icon attribute sets the close button, and the search icon attribute sets the
        // search button.
        assertEquals(closeColour, colourOf(innerImage(view, "search_close_btn").getDrawable()));
        assertEquals(searchColour, colourOf(innerImage(view, "search_button").getDrawable()));

        // a transparent background colour resource ends the skinning there: the icons stay as they were
        SkinSearchView plain = new SkinSearchView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.svQueryBackground, "@android:color/transparent")
                .addAttribute(R.attr.svCloseIcon, "@drawable/audio_record_volume_7").build());
        // With a transparent colour as the background, the plate gets no background and the close
        // button stays empty, even though svCloseIcon is given.
        assertNull(plain.findViewById(R.id.search_plate).getBackground());
        assertNull(innerImage(plain, "search_close_btn").getDrawable());
    }

    @Test
    public void theSystemSkinReadsTheAppsOwnResources() {
        SkinContext skin = SkinContextFactory.getInstance().createBySystemSkin(RuntimeEnvironment.getApplication());
        // The system skin maps an id to itself and finds the attr in its own context, and an
        // unknown drawable name gives 0.
        assertEquals(R.drawable.audio_record_volume_1, skin.convertResourceId(R.drawable.audio_record_volume_1));
        assertSame(skin, skin.findRes("attr", "svQueryBackground"));
        assertEquals(0, skin.convertResourceId("drawable", "no_such_drawable"));
        assertNotNull(SkinManager.getInstance().getSystemSkinContext().getDrawable(R.drawable.audio_record_volume_1));
    }

    private static int colourOf(Context context, int drawableId) {
        // Decodes the resource and reads pixel (0, 0). BitmapFactory returns null for a resource
        // it cannot decode, so this call would then throw a NullPointerException.
        return BitmapFactory.decodeResource(context.getResources(), drawableId).getPixel(0, 0);
    }

    private static int colourOf(Drawable drawable) {
        // The cast throws unless the drawable is a BitmapDrawable.
        return ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0);
    }

    private static ImageView innerImage(View searchView, String frameworkId) {
        // The search view's inner buttons use framework ids, so they are looked up by name in the
        // "android" package rather than through the app's R class.
        return searchView.findViewById(searchView.getResources().getIdentifier(frameworkId, "id", "android"));
    }
}
