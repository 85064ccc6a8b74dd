/*
 * onCreate builds the grid and hands the conversation id to the provider. Unless that ends the
 * activity, it loads one page from the start position on a worker thread and posts it back to the
 * main thread. The provider supplies cells, view types and sort order, and it adds or removes
 * items through addItem and removeItem. Every change to the list goes through changed, which
 * re-sorts, gives the provider a page copy and refreshes the grid. detach in onDestroy ends the
 * provider's part.
 */
package com.nd.module_im.im.chatImage;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_im.im.chatImage.grid.GridDataProvider;
import com.nd.module_im.im.chatImage.grid.ImageGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import nd.sdp.android.im.core.im.messageImpl.PictureKeyMessage;

/**
 * The picture grid of one group conversation (extras conversation_id, start): a page of its
 * pictures and videos, read off the main thread by the grid's data provider
 * (GroupAwareChatImageProvider), four to a row in the provider's order; pictures sent, received,
 * deleted or recalled while it is open come and go; it closes when the conversation is unknown or
 * the group is removed. A tap opens the picture viewer.
 */
public class ChatImageListActivity extends Activity implements ImageGridView<PictureKeyMessage> {
    public static final String KEY_CONVERSATION_ID = "conversation_id";
    public static final String KEY_START = "start";
    /**
     * Most items one load asks for; a full page is read as a sign that more may follow.
     */
    private static final int PAGE_SIZE = 100;
    private static final int COLUMNS = 4;

    private final GridDataProvider<PictureKeyMessage> mProvider = new GroupAwareChatImageProvider();
    /**
     * Items shown, in grid order; changed re-sorts the list each time it is altered.
     */
    private final List<PictureKeyMessage> mPictures = new ArrayList<>();
    private TextView mEmpty;
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    private boolean mHasPrevious;
    private boolean mHasNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentGrid();
        Bundle args = new Bundle();
        args.putString("convId", getIntent().getStringExtra(KEY_CONVERSATION_ID));
        // The provider gets the id under the key convId, and gets this activity as the grid it
        // reports back to.
        mProvider.initWithArguments(this, args);
        // Init may finish the activity, in which case no load is started.
        if (isFinishing()) {
            return;
        }
        final int start = getIntent().getIntExtra(KEY_START, 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<PictureKeyMessage> pictures = load(start);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mHasPrevious = start > 0;
                        // Exactly 100 items sets mHasNext, and 37 items clears it. Only a start
                        // above 0 sets mHasPrevious.
                        mHasNext = pictures.size() == PAGE_SIZE;
                        // This runs on the main thread, so the list is replaced without racing the
                        // adapter's reads.
                        mPictures.clear();
                        mPictures.addAll(pictures);
                        changed();
                    }
                });
            }
        }).start();
    }

    private List<PictureKeyMessage> load(int start) {
        try {
            return mProvider.loadPictureKeys(start, PAGE_SIZE);
        } catch (Exception e) {
            Log.w("ChatImageListActivity", "pictures not read", e);
            return new ArrayList<>();
        }
    }

    private void setContentGrid() {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(R.string.im_chat_image_list_title);
        root.addView(title);
        mEmpty = new TextView(this);
        mEmpty.setText(R.string.im_chat_image_list_empty);
        mEmpty.setVisibility(View.GONE);
        root.addView(mEmpty);
        RecyclerView grid = new RecyclerView(this);
        grid.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        mAdapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Cells and view types come from the provider; the adapter only maps positions to
                // items in mPictures.
                return mProvider.onCreateViewHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                mProvider.bindViewHolder(holder, mPictures.get(position));
            }

            @Override
            public int getItemViewType(int position) {
                return mProvider.getItemViewType(mPictures.get(position));
            }

            @Override
            public int getItemCount() {
                return mPictures.size();
            }

            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
                mProvider.onViewRecycled(holder);
            }
        };
        grid.setAdapter(mAdapter);
        root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(root);
    }

    /** The grid shows the pictures in the provider's order, and the provider is told the page. */
    private void changed() {
        // The provider is the Comparator, so its order is the grid's order. For example, an added
        // item lands at its sorted place, not at the end.
        Collections.sort(mPictures, mProvider);
        // A copy, so later changes to mPictures leave the page the provider holds as it was.
        // hasNext and hasPrevious, by contrast, read the fields at call time.
        final List<PictureKeyMessage> page = new ArrayList<>(mPictures);
        mProvider.setDataPage(new GridDataProvider.DataPage() {
            @Override
            public List getPictures() {
                return page;
            }

            @Override
            public boolean hasNext() {
                return mHasNext;
            }

            @Override
            public boolean hasPrevious() {
                return mHasPrevious;
            }
        });
        mAdapter.notifyDataSetChanged();
        mEmpty.setVisibility(mPictures.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void addItem(PictureKeyMessage item) {
        // Null items, and items already present by equals, are ignored, so a repeated notice does
        // not duplicate a cell.
        if (item != null && !mPictures.contains(item)) {
            mPictures.add(item);
            changed();
        }
    }

    @Override
    public void removeItem(PictureKeyMessage item) {
        // changed runs only when an item was actually removed.
        if (mPictures.remove(item)) {
            changed();
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs the initWithArguments call in onCreate.
        mProvider.detach();
        super.onDestroy();
    }
}
