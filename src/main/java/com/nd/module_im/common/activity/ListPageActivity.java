package com.nd.module_im.common.activity;

import android.app.Activity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A page of a title, a hidden empty (or error) text and a list of texts, for the IM list pages in
 * their shortest form.
 */
public abstract class ListPageActivity extends Activity {

    protected ArrayAdapter<String> mAdapter;
    protected TextView mEmpty;
    protected ListView mList;

    /**
     * Builds the whole page; until it is called, the three fields stay null.
     */
    protected void setContentList(int titleRes) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(titleRes);
        root.addView(title);
        mEmpty = new TextView(this);
        // The empty text takes no space until a subclass shows it.
        mEmpty.setVisibility(View.GONE);
        root.addView(mEmpty);
        mList = new ListView(this);
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        mList.setAdapter(mAdapter);
        // A height of 0 with weight 1 makes the list fill the space left below the title and the
        // empty text.
        root.addView(mList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }
}
