/*
 * Builds the forum's main page in code as a vertical list of two parts. Each part is a title above
 * a container holding a MyForumListFragment: type 1 shows the followed sections and type 2 the
 * managed ones. The two containers share the height equally.
 */
package com.nd.forum;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.forum.fragment.forum.impl.MyForumListFragment;

/** The forum's main page: the sections the user follows, then those the user manages. */
public class ForumMainActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int[] titles = {R.string.forum_str_followed_sections, R.string.forum_str_managed_sections};
        // type runs 1 to 2 and is used three ways: as the fragment's type, as the index into
        // titles (type - 1), and to choose the container id.
        for (int type = 1; type <= 2; type++) {
            TextView title = new TextView(this);
            title.setText(titles[type - 1]);
            root.addView(title);
            FrameLayout box = new FrameLayout(this);
            box.setId(type == 1 ? R.id.forum_followed_list : R.id.forum_managed_list);
            // A height of 0 with weight 1 gives each container half of the space left after the
            // two title rows.
            root.addView(box, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        setContentView(root);
        // After recreation the fragment manager restores both fragments into the same container
        // ids, so adding them again would create duplicates.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.forum_followed_list, MyForumListFragment.newInstanceForType(1))
                    .add(R.id.forum_managed_list, MyForumListFragment.newInstanceForType(2))
                    .commit();
        }
    }
}
