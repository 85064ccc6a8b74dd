/*
 * One Robolectric test: with no virtual organization configured, VORGManager returns an empty name
 * and a null organization, and getVOrganizationId throws DaoException.
 */
package com.nd.android.smartcan.vorg;

import com.nd.smartcan.frame.exception.DaoException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

/** This app's environment names no virtual organization: callers take their non-VORG paths. */
@RunWith(RobolectricTestRunner.class)
public class VORGManagerTest {

    @Test
    public void noVirtualOrganizationIsConfigured() throws DaoException {
        VORGManager manager = VORGManager.getInstance();
        assertEquals("", manager.getVORGName());
        assertNull(manager.getVOrganization());
        // Any result from the call fails the test, while any exception other than DaoException
        // propagates as a test error.
        try {
            manager.getVOrganizationId();
            fail("without a virtual organization there is no id");
        } catch (DaoException expected) {
            // expected
        }
    }
}
