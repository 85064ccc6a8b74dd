package com.nd.module_im.group.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.nd.module_im.group.bean.SelGroupsParam;
import com.nd.module_im.group.views.SelGroupsListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nd.sdp.android.im.sdk.group.Group;
import nd.sdp.android.im.sdk.group.MyGroups;

/**
 * The group picker's search: the user's groups whose name or group number holds the text, to
 * select as in the picker's pages.
 */
public class SelGroupsSearchLayout extends FrameLayout {

    private SearchResults mResults;

    public SelGroupsSearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setup(SelGroupsParam param, int role, String per) {
        mResults = new SearchResults(getContext(), role);
        addView(mResults);
        mResults.setSelGroupsParam(param);
    }

    public void search(String text) {
        mResults.mText = text.toLowerCase(Locale.getDefault());
        mResults.reload();
    }

    private static final class SearchResults extends SelGroupsListView {
        private volatile String mText;

        SearchResults(Context context, int role) {
            super(context, role);
        }

        @Override
        protected List<Group> loadGroups() throws Exception {
            List<Group> found = new ArrayList<>();
            if (mText == null) {
                return found;
            }
            for (Group group : MyGroups.getInstance().getAllGroupDb()) {
                String name = group.getGroupName() == null ? "" : group.getGroupName().toLowerCase(Locale.getDefault());
                if (name.contains(mText) || String.valueOf(group.getGroupNumber()).contains(mText)) {
                    found.add(group);
                }
            }
            return found;
        }
    }
}
