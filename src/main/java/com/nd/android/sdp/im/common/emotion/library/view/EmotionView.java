/*
 * init loads the emotion groups through the assets getter and flattens them into two lists of the
 * same length, which pick and the inner adapter both index by grid position. A tap on an emotion
 * of a group of type 0, when an editor is set, types the emotion's id into that editor; any other
 * tap reports the id, the group type and the position to the event. Each cell's image is decoded
 * from the assets every time getView runs.
 */
package com.nd.android.sdp.im.common.emotion.library.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;

import com.nd.android.sdp.im.common.emotion.library.IEmotionEventV2;
import com.nd.android.sdp.im.common.emotion.library.bean.Emotion;
import com.nd.android.sdp.im.common.emotion.library.bean.Group;
import com.nd.android.sdp.im.common.emotion.library.getter.assets.AssetsEmotionGetter;
import com.nd.android.sdp.im.common.emotion.library.stragedy.EmotionFolders;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The emotion panel: a grid of the emotions of the app's own packages. A picked emotion of a
 * group of type 0 is typed into the editor as its code; one of another type is sent through the
 * event.
 */
public class EmotionView extends FrameLayout {

    private static final String TAG = "EmotionView";
    /**
     * Group type whose emotions are typed into the editor as text; emotions of any other type are
     * sent through the event.
     */
    private static final int TYPE_TYPED = 0;

    private final GridView mGrid;
    /**
     * Index i of this list is the group of index i of mItems; init fills both lists together, so
     * one position reads both.
     */
    private final List<Group> mGroupOfItem = new ArrayList<Group>();
    private final List<Emotion> mItems = new ArrayList<Emotion>();
    private IEmotionEventV2 mEvent;
    private EditText mEditText;

    public EmotionView(Context context) {
        this(context, null);
    }

    public EmotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGrid = new GridView(context);
        addView(mGrid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                pick(position);
            }
        });
    }

    /**
     * Fills the panel.
     *
     * @param columns  emotions in a row
     * @param event    told of the emotions sent
     * @param editText the editor the emotions are typed into
     */
    public void init(int columns, IEmotionEventV2 event, EditText editText) {
        mEvent = event;
        mEditText = editText;
        // Clearing lets init be called again without duplicating cells.
        mGroupOfItem.clear();
        mItems.clear();
        for (Group group : new AssetsEmotionGetter().getEmotionGroups(getContext())) {
            // A null group is skipped, so it adds no cells and the two lists stay aligned.
            if (group == null) {
                continue;
            }
            // Cells follow the iteration order of the group's emotion map values.
            for (Emotion emotion : group.getEmotions().values()) {
                mGroupOfItem.add(group);
                mItems.add(emotion);
            }
        }
        mGrid.setNumColumns(columns);
        mGrid.setAdapter(new EmotionAdapter());
    }

    private void pick(int position) {
        Group group = mGroupOfItem.get(position);
        String code = mItems.get(position).getId();
        // Without an editor, emotions of type 0 also fall through to the event.
        if (group.getType() == TYPE_TYPED && mEditText != null) {
            if (mEditText instanceof EmotionAppcompatEditText) {
                ((EmotionAppcompatEditText) mEditText).insertEmotion(code);
            } else {
                // A plain EditText inserts the code after the selection end, and -1 with no
                // selection is clamped to 0.
                mEditText.getText().insert(Math.max(0, mEditText.getSelectionEnd()), code);
            }
        } else if (mEvent != null) {
            // position counts over all groups in the grid, not within one group.
            mEvent.onEmotionSend(code, group.getType(), position, 0);
        }
    }

    private class EmotionAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A reused cell is taken only if it is an ImageView; new cells are square, so each is
            // as tall as its column is wide.
            ImageView image = convertView instanceof ImageView ? (ImageView) convertView : new SquareImageView(getContext());
            Emotion emotion = mItems.get(position);
            // For example, group folder "a" and file "b.png" give ASSETS_FOLDER/a/b.png, the same
            // layout that AssetConfigFileStragedy reads.
            String path = EmotionFolders.ASSETS_FOLDER + "/" + mGroupOfItem.get(position).getDirName() + "/" + emotion.getFile();
            // try-with-resources closes the stream; the picture is decoded again on each call,
            // with no cache.
            try (InputStream in = getContext().getAssets().open(path)) {
                image.setImageBitmap(BitmapFactory.decodeStream(in));
            } catch (IOException e) {
                Log.w(TAG, "no image " + path);
                // Clearing the drawable keeps a reused cell from showing the previous emotion's
                // image.
                image.setImageDrawable(null);
            }
            // The emotion's name is preferred, and the id is used when there is no name.
            image.setContentDescription(emotion.getName() != null ? emotion.getName() : emotion.getId());
            return image;
        }
    }
}
