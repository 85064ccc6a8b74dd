/*
 * Checks that a user view made by the Dagger-provided group view manager can be bound again to
 * another uid. It does this once with plain arguments and once with a GroupRequestBuilder that
 * carries the view to recycle. The shown name follows the uid, so 42 shows "42" and 7 shows "7".
 * After rebinding, the first time view has no parent and the child count is 2, so the new time
 * view replaced the old one rather than being added beside it.
 */
package com.nd.sdp.userinfoview.group;

import android.content.Context;
import android.widget.TextView;

import com.nd.sdp.userinfoview.group.di.UserInfoGroupDagger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

/** A user view is made once and bound again to show another user, keeping one extra view. */
@RunWith(RobolectricTestRunner.class)
public class GroupViewManagerTest {

    @Test
    public void viewsAreReboundToOtherUsers() {
        Context context = RuntimeEnvironment.getApplication();
        IGroupViewManager manager = UserInfoGroupDagger.instance.getUserInfoGroupCmp().manager();
        TextView time = new TextView(context);
        UserInfoGroupView view = (UserInfoGroupView) manager.getGroupView(context, "cmp", 42L, null, 0, time);
        assertEquals("42", view.getName().toString());
        assertSame(view, time.getParent());

        TextView otherTime = new TextView(context);
        manager.bindGroupView(view, "cmp", 43L, null, 0, otherTime);
        assertEquals(43L, view.getUid());
        assertNull(time.getParent());
        assertEquals(2, view.getChildCount());

        GroupRequestBuilder request = UserInfoGroupDagger.instance.getUserInfoGroupCmp().getDefaultParamsFactory()
                .obtainGroupRequestBuilder().setContext(context).setComponentId("A03").setUid(7L);
        UserInfoGroupView fromRequest = (UserInfoGroupView) manager.getGroupView(request);
        assertEquals("7", fromRequest.getName().toString());
        // The same builder is reused with uid 8 and the view made from it, so bindGroupView
        // updates that view in place.
        request.setUid(8L).setRecycleUIV(fromRequest);
        manager.bindGroupView(request);
        assertEquals("8", fromRequest.getName().toString());
    }
}
