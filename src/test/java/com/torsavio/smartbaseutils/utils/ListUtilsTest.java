/*
 * Checks ListUtils.isEmpty on three inputs: null and a new empty list count as empty, while a
 * single-element list does not.
 */
package com.torsavio.smartbaseutils.utils;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Null and empty collections count as empty. */
public class ListUtilsTest {

    @Test
    public void nullAndEmptyAreEmpty() {
        assertTrue(ListUtils.isEmpty(null));
        assertTrue(ListUtils.isEmpty(new ArrayList<String>()));
        assertFalse(ListUtils.isEmpty(Collections.singletonList(1)));
    }
}
