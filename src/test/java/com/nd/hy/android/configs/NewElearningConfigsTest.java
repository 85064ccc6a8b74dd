/*
 * Tests how NewElearningConfigs handles keys: a handed-in app key is kept exactly as given, and
 * the project id comes from the tenant key cache only once the native key source is turned off.
 * The original key is saved before a tenant switch and set again on the way back. All of this
 * state is static and shared between tests. tearDown therefore puts back the native flag, the
 * current key, the saved last key and the biz type after every test.
 */
package com.nd.hy.android.configs;

import android.util.Base64;

import com.nd.hy.android.configs.cache.EleProjectAppkeyCache;
import com.nd.hy.android.frame.ElearningConfigs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.Charset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Project keys, tenant switching and restoring in NewElearningConfigs. */
@RunWith(RobolectricTestRunner.class)
public class NewElearningConfigsTest {

    @After
    public void tearDown() {
        // Without these resets, a tenant key or biz type left by one test would still be in force
        // when the next test reads the project id or builds URLs.
        NewElearningConfigs.setShouldGetAppkeyFromNative(true);
        NewElearningConfigs.decrypt(null);
        NewElearningConfigs.saveLastOriginAppkey("");
        NewElearningConfigs.setBizType(null);
    }

    @Test
    public void keysAreKeptAsHandedAndTheProjectComesOnlyFromTheSwitch() {
        NewElearningConfigs.init();
        // With no key handed in, no forced key is set and the original key reads as the empty
        // string.
        NewElearningConfigs.decrypt(null);
        assertFalse(NewElearningConfigs.hasForceKey());
        assertEquals("", NewElearningConfigs.getsOriginAppkey());

        // a key that reads as encoded JSON is kept as it is and nothing is taken out of it
        String origin = Base64.encodeToString("{\"project_id\":\"p-x\",\"project_code\":\"c-x\"}"
                .getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
        // The JSON inside the Base64 text is never parsed: the project id stays the frame's
        // configured one and the project code stays empty.
        NewElearningConfigs.decrypt(origin);
        assertTrue(NewElearningConfigs.hasForceKey());
        assertEquals(origin, NewElearningConfigs.getsOriginAppkey());
        assertEquals(ElearningConfigs.getProjectId(), NewElearningConfigs.getProjectId());
        assertEquals("", NewElearningConfigs.getProjectCodeSyn());

        // switch to a tenant whose key the business service gave for its project
        EleProjectAppkeyCache.updateCacheAsync("p-tenant", "key-tenant");
        // The key in force is saved before the switch so that the switch back can restore it.
        NewElearningConfigs.saveLastOriginAppkey(NewElearningConfigs.getsOriginAppkey());
        // With the native source off, the key given to setProjectKey stays in force, and a later
        // decrypt does not overwrite it.
        NewElearningConfigs.setShouldGetAppkeyFromNative(false);
        NewElearningConfigs.setProjectKey("key-tenant");
        NewElearningConfigs.setBizType("biz-tenant");
        NewElearningConfigs.saveLastProjectCode();
        assertEquals("p-tenant", NewElearningConfigs.getProjectId());
        assertEquals("biz-tenant", NewElearningConfigs.getBizType());
        assertEquals(origin, NewElearningConfigs.getsLastOriginAppkey());
        // the configured key no longer replaces the tenant's
        NewElearningConfigs.decrypt(origin);
        assertEquals("key-tenant", NewElearningConfigs.getsOriginAppkey());

        // and back, as recoverEleAppkey does
        NewElearningConfigs.setShouldGetAppkeyFromNative(true);
        // Restoring reads the key saved before the switch, which is the Base64 origin.
        NewElearningConfigs.setProjectKey(NewElearningConfigs.getsLastOriginAppkey());
        NewElearningConfigs.setBizType("");
        NewElearningConfigs.recoverLastProjectCode();
        assertEquals(origin, NewElearningConfigs.getsOriginAppkey());
        assertEquals(ElearningConfigs.getProjectId(), NewElearningConfigs.getProjectId());
        assertEquals("", NewElearningConfigs.getBizType());
    }

    @Test
    public void tenantUrlsCarryTheProjectIdOnlyWhileATenantIsInForce() {
        String url = "https://host/page?a=1#/home";
        // The space in the project id shows the encoding applied when the id goes into a URL: "p
        // 2" becomes "p%202".
        EleProjectAppkeyCache.updateCacheAsync("p 2", "key-2");
        NewElearningConfigs.decrypt("key-origin");
        // While the native key is in force, no tenant applies and the URL comes back unchanged.
        assertEquals(url, NewElearningConfigs.getTenantUrlWithOrgId(url));

        NewElearningConfigs.setShouldGetAppkeyFromNative(false);
        NewElearningConfigs.setProjectKey("key-2");
        // The parameter joins the existing query with "&" and goes before the "#/home" fragment.
        assertEquals("https://host/page?a=1&project_id=p%202#/home", NewElearningConfigs.getTenantUrlWithOrgId(url));
        // With no query yet, the parameter opens one with "?".
        assertEquals("https://host/page?project_id=p%202", NewElearningConfigs.getTenantUrlWithOrgId("https://host/page"));
        // A URL that already names a project_id is left as it is; no second parameter is added.
        assertEquals("https://host/page?project_id=x", NewElearningConfigs.getTenantUrlWithOrgId("https://host/page?project_id=x"));
        // a tenant key whose project nobody named leaves URLs as they are
        NewElearningConfigs.setProjectKey("key-unknown");
        assertEquals(url, NewElearningConfigs.getTenantUrlWithOrgId(url));
    }
}
