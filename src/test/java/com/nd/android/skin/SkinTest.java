package com.nd.android.skin;

import android.app.Activity;
import android.content.Context;
import android.view.ContextThemeWrapper;

import com.nd.android.skin.listener.ILoaderListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** Skins attached to contexts, over the system skin; no skin package can be loaded here. */
@RunWith(RobolectricTestRunner.class)
public class SkinTest {

    @Test
    public void eachContextHasItsSkinUntilDestroyed() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        Context themed = new ContextThemeWrapper(Skin.wrap(activity), android.R.style.Theme_Material);
        assertSame(activity, Skin.wrap(activity));

        Skin skin = Skin.getSkin(themed);
        assertSame(skin, Skin.getSkin(themed));
        skin.init(themed, Skin.getSystemSkinContext(), activity, 0);
        assertSame(Skin.getSystemSkinContext(), skin.getBase());
        assertNull(Skin.getSystemSkinContext().getBase());

        skin.destory();
        assertNotSame(skin, Skin.getSkin(themed));
    }

    @Test
    public void changingTheSkinFails() {
        final List<String> events = new ArrayList<>();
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
}
