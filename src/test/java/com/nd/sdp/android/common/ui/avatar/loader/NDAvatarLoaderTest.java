/*
 * Tests avatar URLs built from the "BaseUrl" HTTP argument, and the avatar versions NDAvatarLoader
 * keeps for each user. tearDown unbinds BaseUrl so it doesn't reach other tests.
 */
package com.nd.sdp.android.common.ui.avatar.loader;

import android.app.Application;

import com.nd.sdp.android.common.ui.avatar.urlfactory.AccountAvatarUrlFactory;
import com.nd.sdp.android.common.ui.avatar.urlfactory.UserAvatarUrlFactory;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Avatar addresses of the user center, and the invalidation of a changed avatar. */
@RunWith(RobolectricTestRunner.class)
public class NDAvatarLoaderTest {

    @After
    public void tearDown() {
        GlobalHttpConfig.bindArgument("BaseUrl", null);
    }

    @Test
    public void avatarAddressesAreOnTheUserCenter() {
        // With no BaseUrl bound, the factory gives null.
        assertNull(new UserAvatarUrlFactory().getUrl("7", 80));
        GlobalHttpConfig.bindArgument("BaseUrl", "http://uc.test/v0.93/");
        // The URL is BaseUrl plus users/{id}/avatar_url, with size and ext=webp as the query; an
        // empty id gives null.
        assertEquals("http://uc.test/v0.93/users/7/avatar_url?size=80&ext=webp", new UserAvatarUrlFactory().getUrl("7", 80));
        assertNull(new UserAvatarUrlFactory().getUrl("", 80));
        // Account avatars use the person_accounts path.
        assertEquals("http://uc.test/v0.93/person_accounts/7/avatar_url?size=160&ext=webp",
                new AccountAvatarUrlFactory().getUrl("7", 160));
    }

    @Test
    public void invalidatingAnAvatarGivesItANewVersion() {
        Application app = RuntimeEnvironment.getApplication();
        // Version 0 until the first invalidation; each invalidation raises it, with a factory or
        // with null.
        assertEquals(0L, NDAvatarLoader.getAvatarVersion(app, "42"));
        NDAvatarLoader.invalidateAvatar(app, 42, new UserAvatarUrlFactory());
        long first = NDAvatarLoader.getAvatarVersion(app, "42");
        assertTrue(first > 0);
        NDAvatarLoader.invalidateAvatar(app, 42, null);
        assertTrue(NDAvatarLoader.getAvatarVersion(app, "42") > first);
        // Other users keep theirs.
        assertEquals(0L, NDAvatarLoader.getAvatarVersion(app, "43"));
    }
}
