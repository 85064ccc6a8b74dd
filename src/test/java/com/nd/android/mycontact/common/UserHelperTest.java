/*
 * Checks UserHelper's display names and birthday test on users served by the UC store under the
 * zh-rCN locale. setUp creates and logs in a user with a nick name, and the test adds two users
 * without one before fetching all three through UCManager. The display name falls back from the
 * nick name to the real name in org_exinfo and then to the user id. A birthday matches by month
 * and day, or, with birthday_type 1, as a lunar date.
 */
package com.nd.android.mycontact.common;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.appfactory.Loopback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.TimeZone;

import servers.RestServer;
import servers.UcSignIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Display names and birthdays of contacts as the UC service sends them (the org-tree helper other
 * modules use).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh-rCN")
public class UserHelperTest {
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private RestServer mServer;

    @Before
    public void setUp() throws Exception {
        mServer = Loopback.start();
        user("ann", "Ann", "{\"org_id\":9,\"real_name\":\"Li\",\"birthday\":\"02-17\"}");
        UCManager.getInstance().login("ann", "pw");
    }

    @After
    public void tearDown() {
        UCManager.getInstance().logout();
        Loopback.stop(mServer);
    }

    @Test
    public void displayNamesAndBirthdaysComeFromTheUser() throws Exception {
        long noNick = user("dan", "", "{\"org_id\":9,\"real_name\":\"Wang\",\"birthday\":\"01-01\",\"birthday_type\":1}");
        // This user has no nick and no real name, and a birthday that is not a month-day pair.
        long nameless = user("eve", "", "{\"org_id\":9,\"birthday\":\"x-1\"}");
        User ann = UCManager.getInstance().getUserById(UCManager.getInstance().getCurrentUserId(), null);
        User dan = UCManager.getInstance().getUserById(noNick, null);
        User eve = UCManager.getInstance().getUserById(nameless, null);

        assertEquals("Ann", UserHelper.getUserDisplayName(ann));
        assertEquals("Wang", UserHelper.getUserDisplayName(dan));
        // With no name at all, the display name is the user id as text.
        assertEquals(String.valueOf(nameless), UserHelper.getUserDisplayName(eve));

        // 2026-02-17 is the first day of the first lunar month
        Calendar day = Calendar.getInstance(TimeZone.getDefault());
        day.clear();
        // Noon places the instant well inside that day in the default time zone.
        day.set(2026, Calendar.FEBRUARY, 17, 12, 0);
        // The solar birthday 02-17 matches this day.
        assertTrue(UserHelper.isBirthdayToday(day.getTimeInMillis(), ann));
        // With birthday_type 1, 01-01 is read as lunar and also falls on this day.
        assertTrue(UserHelper.isBirthdayToday(day.getTimeInMillis(), dan));
        // The unreadable birthday does not match.
        assertFalse(UserHelper.isBirthdayToday(day.getTimeInMillis(), eve));
        // One day later neither birthday matches.
        day.add(Calendar.DATE, 1);
        assertFalse(UserHelper.isBirthdayToday(day.getTimeInMillis(), ann));
        assertFalse(UserHelper.isBirthdayToday(day.getTimeInMillis(), dan));
    }

    private long user(String login, String nick, String orgExInfo) throws Exception {
        // The user JSON is built by string concatenation, so logins and nicks must not contain
        // quotes; org_exinfo is spliced in as a raw object.
        ObjectNode user = mServer.store().create(UcSignIn.BASE_PATH + "/users", (ObjectNode) MAPPER.readTree("{\"login_name\":\""
                + login + "\",\"password\":\"pw\",\"nick_name\":\"" + nick + "\",\"org_exinfo\":" + orgExInfo + "}"));
        return user.get("id").asLong();
    }
}
