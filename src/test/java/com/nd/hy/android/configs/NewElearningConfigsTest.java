package com.nd.hy.android.configs;

import android.util.Base64;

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

    private static String key(String projectId, String projectCode) {
        String json = "{\"project_id\":\"" + projectId + "\",\"project_code\":\"" + projectCode + "\"}";
        return Base64.encodeToString(json.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
    }

    @After
    public void tearDown() {
        NewElearningConfigs.setShouldGetAppkeyFromNative(true);
        NewElearningConfigs.decrypt(null);
        NewElearningConfigs.saveLastOriginAppkey("");
        NewElearningConfigs.setBizType(null);
    }

    @Test
    public void configuredKeyGivesTheProjectUntilATenantKeyIsForced() {
        NewElearningConfigs.init();
        NewElearningConfigs.decrypt(null);
        assertFalse(NewElearningConfigs.hasForceKey());
        assertEquals("", NewElearningConfigs.getsOriginAppkey());

        String origin = key("p-origin", "code-origin");
        NewElearningConfigs.decrypt(origin);
        assertTrue(NewElearningConfigs.hasForceKey());
        assertEquals(origin, NewElearningConfigs.getsOriginAppkey());
        assertEquals("p-origin", NewElearningConfigs.getProjectId());

        // switch to a tenant, as ConfigsComponent.updateEleAppkey does
        String tenant = key("p-tenant", "code-tenant");
        assertEquals("code-origin", NewElearningConfigs.getProjectCodeSyn());
        NewElearningConfigs.saveLastOriginAppkey(NewElearningConfigs.getsOriginAppkey());
        NewElearningConfigs.setShouldGetAppkeyFromNative(false);
        NewElearningConfigs.setProjectKey(tenant);
        NewElearningConfigs.setBizType("biz-tenant");
        NewElearningConfigs.saveLastProjectCode();
        assertEquals("p-tenant", NewElearningConfigs.getProjectId());
        assertEquals("code-tenant", NewElearningConfigs.getProjectCodeSyn());
        assertEquals("biz-tenant", NewElearningConfigs.getBizType());
        assertEquals(origin, NewElearningConfigs.getsLastOriginAppkey());
        // the configured key no longer replaces the tenant's
        NewElearningConfigs.decrypt(origin);
        assertEquals(tenant, NewElearningConfigs.getsOriginAppkey());

        // and back, as recoverEleAppkey does
        NewElearningConfigs.setShouldGetAppkeyFromNative(true);
        NewElearningConfigs.setProjectKey(NewElearningConfigs.getsLastOriginAppkey());
        NewElearningConfigs.setBizType("");
        NewElearningConfigs.recoverLastProjectCode();
        assertEquals("p-origin", NewElearningConfigs.getProjectId());
        assertEquals("code-origin", NewElearningConfigs.getProjectCodeSyn());
        assertEquals("", NewElearningConfigs.getBizType());
    }

    @Test
    public void tenantUrlsCarryTheProjectIdOnlyWhileATenantIsInForce() {
        String url = "https://host/page?a=1#/home";
        NewElearningConfigs.decrypt(key("p-origin", "c"));
        assertEquals(url, NewElearningConfigs.getTenantUrlWithOrgId(url));

        NewElearningConfigs.setShouldGetAppkeyFromNative(false);
        NewElearningConfigs.setProjectKey(key("p 2", "c2"));
        assertEquals("https://host/page?a=1&project_id=p%202#/home", NewElearningConfigs.getTenantUrlWithOrgId(url));
        assertEquals("https://host/page?project_id=p%202", NewElearningConfigs.getTenantUrlWithOrgId("https://host/page"));
        assertEquals("https://host/page?project_id=x", NewElearningConfigs.getTenantUrlWithOrgId("https://host/page?project_id=x"));
    }
}
