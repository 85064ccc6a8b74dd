/*
 * Checks ParamUtils' argument guards: each check returns its value when it passes and otherwise
 * throws IllegalArgumentException with the given message, and isListEmpty treats null and an empty
 * list alike. expectFailure runs one check and fails the test unless exactly that exception with
 * exactly that message is thrown.
 */
package com.nd.sdp.im.common.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ParamUtilsTest {

    @Test
    public void passedChecksReturnTheValueFailedOnesThrowTheMessage() {
        assertEquals("x", ParamUtils.checkNotNull("x", "m"));
        assertEquals("role", ParamUtils.checkStringNotEmpty("role", "m"));
        // The bound is inclusive: a value equal to the minimum passes and is returned.
        assertEquals(0L, ParamUtils.checkNotLessThan(0L, 0L, "m"));
        assertEquals(7L, ParamUtils.checkNotLessThan(7L, 0L, "m"));
        expectFailure(new Runnable() {
            public void run() {
                ParamUtils.checkNotNull(null, "context can not be null");
            }
        }, "context can not be null");
        expectFailure(new Runnable() {
            public void run() {
                ParamUtils.checkStringNotEmpty("", "empty");
            }
        }, "empty");
        expectFailure(new Runnable() {
            public void run() {
                ParamUtils.checkNotLessThan(-1L, 0L, "gid can not less than 0");
            }
        }, "gid can not less than 0");
    }

    @Test
    public void listEmptiness() {
        assertTrue(ParamUtils.isListEmpty(null));
        assertTrue(ParamUtils.isListEmpty(new ArrayList<String>()));
        assertFalse(ParamUtils.isListEmpty(Collections.singletonList("a")));
    }

    private static void expectFailure(Runnable check, String message) {
        try {
            check.run();
            // Reached only when the check did not throw; fail raises an AssertionError, which the
            // catch below does not take, so the test ends here.
            fail("no exception");
        } catch (IllegalArgumentException e) {
            assertEquals(message, e.getMessage());
        }
    }
}
