/*
 * Builds each cell in code as a square ImageView of mItemWidth pixels, cropped to fill. Glide
 * loads the picture for each path, showing the default avatar drawable until the picture arrives.
 * The list can be swapped through setDatas, and taps reach the listener set through
 * ClickableAdapter.
 */
package com.nd.hy.android.sdp.qa.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.gcl.glide.FixedEbpUrl;

import java.util.List;

/** The pictures of a post, in square cells of the given width; a tap hands its position on. */
public class SingleImageAdapter extends ClickableAdapter<RecyclerView.ViewHolder> {

    private final Context mContext;
    private final int mItemWidth;
    /**
     * Not final, unlike the other fields, so setDatas can replace it.
     */
    private List<String> mDatas;

    public SingleImageAdapter(Context context, List<String> datas, int itemWidth) {
        mContext = context;
        mDatas = datas;
        mItemWidth = itemWidth;
    }

    public List<String> getDatas() {
        return mDatas;
    }

    /**
     * This only swaps the reference; the adapter must be notified before the rows change.
     */
    public void setDatas(List<String> datas) {
        mDatas = datas;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView image = new ImageView(mContext);
        // A width of zero or less becomes 1 pixel, because LayoutParams reads negative sizes as
        // flags. For example, -1 would mean MATCH_PARENT and -2 WRAP_CONTENT.
        int side = Math.max(mItemWidth, 1);
        image.setLayoutParams(new ViewGroup.LayoutParams(side, side));
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds only because onCreateViewHolder always makes the item view an ImageView.
        Glide.with(mContext).load(FixedEbpUrl.from(mDatas.get(position)))
                .placeholder(R.drawable.ele_qa_default_user_avatar).into((ImageView) holder.itemView);
        bindClick(holder);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return mDatas == null ? 0 : mDatas.size();
    }

    /**
     * Lets callers name the listener type as SingleImageAdapter.OnItemClickListener; it adds no
     * methods of its own.
     */
    public interface OnItemClickListener extends com.nd.hy.android.sdp.qa.view.callback.OnItemClickListener {
    }
}
