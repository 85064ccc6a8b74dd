/*
 * Checks the name filter that UserInfoIniter registers with the user-info processor manager for
 * the org-tree configuration. The test initializes twice, takes the manager from
 * UserInfoGroupDagger, and feeds it UserInfo lists built from type and text pairs. It compares
 * each result as a list of type:text lines. The name provider set during the test is static state,
 * so tearDown clears it.
 */
package com.nd.android.mycontact.common;

import com.nd.android.mycontact.OrgConfig;
import com.nd.sdp.userinfoview.group.di.UserInfoGroupDagger;
import com.nd.sdp.userinfoview.sdk.process.IProcessorManager;
import com.nd.sdp.userinfoview.sdk.process.UserInfo;
import com.nd.sdp.userinfoview.sdk.process.UserInfoItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The org tree's name filter in the user information views (configuration "A02"): empty and
 * repeated neighbouring names go, an empty name is filled from the name provider or the uid.
 */
@RunWith(RobolectricTestRunner.class)
public class UserInfoIniterTest {

    @After
    public void tearDown() {
        UserInfoIniter.clearNameProvider();
    }

    @Test
    public void orgTreeViewsShowEachNameOnceAndNeverAnEmptyOne() {
        UserInfoIniter.initUserInfoConfig();
        // Init runs a second time, and the outputs below are expected to be the same regardless.
        UserInfoIniter.initUserInfoConfig();
        IProcessorManager manager = UserInfoGroupDagger.instance.getUserInfoGroupCmp().processor();

        UserInfo shown = manager.process(OrgConfig.getOrgTreeConfigName(),
                info(12, "NAME", "", "NAME", "Ann", "NAME", "Ann", "DEPT", "Maths", "NAME", "Lee"));
        assertEquals(Arrays.asList("NAME:Ann", "DEPT:Maths", "NAME:Lee"), lines(shown));

        // With no provider set, the empty name is filled with the uid, 12.
        assertEquals(Arrays.asList("NAME:12", "DEPT:Maths"),
                lines(manager.process(OrgConfig.getOrgTreeConfigName(), info(12, "NAME", "", "DEPT", "Maths"))));
        UserInfoIniter.setNameProvider(uid -> "user " + uid);
        // Of two empty names one line remains, filled by the provider as "user 12".
        assertEquals(Arrays.asList("NAME:user 12"),
                lines(manager.process(OrgConfig.getOrgTreeConfigName(), info(12, "NAME", "", "NAME", ""))));
        // views of another configuration are left as they are
        assertEquals(Arrays.asList("NAME:", "NAME:"), lines(manager.process("A03", info(12, "NAME", "", "NAME", ""))));
    }

    private static UserInfo info(long uid, String... typeAndText) {
        List<UserInfoItem> items = new ArrayList<>();
        // Reads the varargs as type and text pairs, so the count must be even or the text index
        // runs past the end.
        for (int i = 0; i < typeAndText.length; i += 2) {
            items.add(new UserInfoItem.Builder().setType(typeAndText[i]).setText(typeAndText[i + 1]).build());
        }
        return new UserInfo.Builder().setUid(uid).setList(items).build();
    }

    private static List<String> lines(UserInfo info) {
        List<String> lines = new ArrayList<>();
        for (UserInfoItem item : info.getUserInfoItemList()) {
            lines.add(item.getType() + ":" + item.getText());
        }
        return lines;
    }
}
