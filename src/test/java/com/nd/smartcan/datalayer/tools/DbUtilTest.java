/*
 * Encrypts two values under one key and checks the failure cases: the stored bytes must differ
 * from the plain text's bytes, and a wrong key or a null input gives null.
 */
package com.nd.smartcan.datalayer.tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/** Column encryption: a value comes back only under the member's own key. */
@RunWith(RobolectricTestRunner.class)
public class DbUtilTest {

    @Test
    public void valueDecryptsOnlyForItsMember() {
        byte[] first = DbUtil.toEncrypt("13800000001", "42");
        byte[] second = DbUtil.toEncrypt("mail@example.org", "42");
        assertFalse("13800000001".equals(new String(first)));
        assertEquals("13800000001", DbUtil.toDecrypt(first, "42"));
        assertEquals("mail@example.org", DbUtil.toDecrypt(second, "42"));
        // Only the key differs from the successful call above, so this null shows that the key
        // decides whether decryption succeeds.
        assertNull(DbUtil.toDecrypt(first, "43"));
        assertNull(DbUtil.toDecrypt(null, "42"));
    }
}
