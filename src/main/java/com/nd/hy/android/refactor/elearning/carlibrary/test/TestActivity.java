/*
 * Shows test cards on a single screen. onCreate reads the scene code and the JSON items from the
 * intent, splits the items into one JSON string per element, and puts them in a vertical
 * RecyclerView. The adapter passes each step to LearningCard: it gets the view type from the item
 * and the scene, creates the holder from that view type, and binds the item into the holder.
 */
package com.nd.hy.android.refactor.elearning.carlibrary.test;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.fasterxml.jackson.databind.JsonNode;
import com.nd.hy.android.commons.data.ObjectMapperUtils;
import com.nd.hy.android.commons.util.Ln;
import com.nd.hy.android.refactor.elearning.carlibrary.LearningCard;
import com.nd.hy.android.refactor.elearning.carlibrary.ScenesAndTempContents;

import java.util.ArrayList;
import java.util.List;

/**
 * The card test page of the learning card component: shows the items given as a JSON array in
 * the "data" extra as cards of the scene in the "scenes_code" extra (my study by default).
 */
public class TestActivity extends Activity {

    public static final String EXTRA_DATA = "data";
    public static final String EXTRA_SCENES_CODE = "scenes_code";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String scenesCode = getIntent().getStringExtra(EXTRA_SCENES_CODE);
        // Only a missing extra falls back to SCENESCODE_MYSTUDENT; an empty string is kept as
        // given.
        if (scenesCode == null) {
            scenesCode = ScenesAndTempContents.SCENESCODE_MYSTUDENT;
        }
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A missing or unparsable data extra gives an empty list, so the page shows no rows
        // instead of failing.
        recyclerView.setAdapter(new CardAdapter(readItems(getIntent().getStringExtra(EXTRA_DATA)), scenesCode));
        setContentView(recyclerView);
    }

    private static List<String> readItems(String json) {
        List<String> items = new ArrayList<>();
        if (json == null) {
            return items;
        }
        try {
            // Iterating the parsed tree gives the elements of an array, the field values of an
            // object, and nothing for a scalar; toString turns each one back into JSON text.
            for (JsonNode item : ObjectMapperUtils.getMapperInstance().readTree(json)) {
                items.add(item.toString());
            }
        } catch (Exception e) {
            // The parse error is only logged, and the list, still empty, is returned.
            Ln.e(e);
        }
        return items;
    }

    private static class CardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private final List<String> mItems;
        private final String mScenesCode;

        CardAdapter(List<String> items, String scenesCode) {
            mItems = items;
            mScenesCode = scenesCode;
        }

        @Override
        public int getItemViewType(int position) {
            // The same scene code goes to every LearningCard call, so the view type chosen here
            // matches the holder that is created and bound for this row.
            return LearningCard.getViewTypeByUnit(mItems.get(position), mScenesCode);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return LearningCard.createViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            LearningCard.bindViewHolder(mItems.get(position), mScenesCode, holder);
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }
}
