/*
 * Checks which contact cache type getContactCacheTypeFromUri picks for uri strings, with one
 * official account cached so that the PSP case can be matched.
 */
package com.nd.module_im.common.utils;

import com.nd.im.contactscache.ContactCacheType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import nd.sdp.android.im.contact.psp.bean.OfficialAccountDetail;
import nd.sdp.android.im.sdk.psp.PspCacheManager;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CommonUtilsTest {

    @After
    public void tearDown() {
        // Null clears the account cached by the test, so it does not carry over into other tests.
        PspCacheManager.getInstance().cacheAllPsp(null);
    }

    @Test
    public void contactCacheTypeFollowsTheUriRange() {
        OfficialAccountDetail psp = new OfficialAccountDetail();
        psp.setUri(281474976710700L);
        // The cached account's uri is the one checked as PSP below.
        PspCacheManager.getInstance().cacheAllPsp(Collections.singletonList(psp));

        assertEquals(ContactCacheType.USER, CommonUtils.getContactCacheTypeFromUri("12345"));
        // A uri that is not a number is still classed USER.
        assertEquals(ContactCacheType.USER, CommonUtils.getContactCacheTypeFromUri("abc"));
        assertEquals(ContactCacheType.AGENT, CommonUtils.getContactCacheTypeFromUri("281474976720003"));
        assertEquals(ContactCacheType.PSP, CommonUtils.getContactCacheTypeFromUri("281474976710700"));
    }
}
