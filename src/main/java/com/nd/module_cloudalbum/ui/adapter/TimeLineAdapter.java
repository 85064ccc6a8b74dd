/*
 * Binds one item per day of the TimeLineItems, rebuilding that day's ImageViews on every bind and
 * loading each thumbnail by its image url. Selection lives in the static mSelectedPhotoExts, which
 * every instance shares. The constructor replaces that list, and setData and setSelecting clear
 * it, so a list taken from getSelectedPhotos before a new adapter is built is no longer the one
 * being updated. A photo click either toggles the photo in that list and calls the selection
 * listener, or hands the day's photos, the photo's index and the day's position to the open
 * listener.
 */
package com.nd.module_cloudalbum.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.TimeLineItems;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.ImageUtils;

import java.util.ArrayList;

/**
 * The time line: a row a day, its date over its photos. A photo click opens the photo viewer, or
 * while selecting, selects or unselects the photo. Load status: 0 idle, 1 loading, 2 all loaded.
 */
public class TimeLineAdapter extends RecyclerView.Adapter<TimeLineAdapter.DayHolder> {

    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

    public interface OnOpenPhotoScanPageListener {
        void onOpenPhotoScanPage(ArrayList<PhotoExt> photoExts, int clickIndex, int clickGroupIndex);
    }

    /** The photos selected, read by the time line's delete and download. */
    public static ArrayList<PhotoExt> mSelectedPhotoExts = new ArrayList<>();

    private final Context mContext;
    private final OnSelectionChangedListener mSelectionListener;
    private OnOpenPhotoScanPageListener mOpenListener;
    private TimeLineItems mData;
    private boolean mSelecting;
    /**
     * Kept for callers through setLoadStatus and getmLoadStatus; the adapter itself never reads
     * it.
     */
    private int mLoadStatus;

    public TimeLineAdapter(Context context, TimeLineItems data, OnSelectionChangedListener listener, String ownerType) {
        mContext = context;
        mData = data;
        mSelectionListener = listener;
        mSelectedPhotoExts = new ArrayList<>();
    }

    public void addOnOpenPhotoScanPageListener(OnOpenPhotoScanPageListener listener) {
        mOpenListener = listener;
    }

    /**
     * A new data set drops the selection, since the selected photos may not be in it.
     */
    public void setData(TimeLineItems data) {
        mData = data;
        mSelectedPhotoExts.clear();
        notifyDataSetChanged();
    }

    public ArrayList<PhotoExt> getSelectedPhotos() {
        return mSelectedPhotoExts;
    }

    public boolean isSelecting() {
        return mSelecting;
    }

    /**
     * Entering or leaving selection mode always starts from an empty selection.
     */
    public void setSelecting(boolean selecting) {
        mSelecting = selecting;
        mSelectedPhotoExts.clear();
        notifyDataSetChanged();
    }

    public int getmLoadStatus() {
        return mLoadStatus;
    }

    public void setLoadStatus(int loadStatus) {
        mLoadStatus = loadStatus;
    }

    @Override
    public DayHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DayHolder(LayoutInflater.from(mContext).inflate(R.layout.cloudalbum_item_timeline, parent, false));
    }

    @Override
    public void onBindViewHolder(DayHolder holder, final int position) {
        TimeLineItems.TimeLineItem day = mData.getItems().get(position);
        holder.tvDate.setText(day.getDate());
        holder.llPhotos.removeAllViews();
        final ArrayList<PhotoExt> photos = day.getPhotos();
        // Views are laid out at half the thumbnail size, while the url asks for the full size.
        int size = CommonUtils.DEFAULT_THUMB_SIZE / 2;
        for (int i = 0; i < photos.size(); i++) {
            final PhotoExt photoExt = photos.get(i);
            final int index = i;
            final ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setContentDescription(photoExt.getPhoto().getTitle());
            // Redone on each bind, since the views are rebuilt and the selection may have changed
            // while the row was off screen.
            imageView.setSelected(mSelectedPhotoExts.contains(photoExt));
            imageView.setBackgroundResource(R.drawable.cloudalbum_selector_photo);
            // A photo with no image gets an empty view that can still be clicked.
            if (photoExt.getPhoto().getImage() != null) {
                ImageUtils.showImage(imageView, CommonUtils.getImageNormalUrl(photoExt.getPhoto().getImage().getSrc(),
                        CommonUtils.DEFAULT_THUMB_SIZE));
            }
            imageView.setOnClickListener(view -> {
                if (mSelecting) {
                    // Toggle: remove returns false when the photo was not selected, and then it is
                    // added. Example: the first click adds the photo; the second click removes it
                    // and skips the add.
                    if (!mSelectedPhotoExts.remove(photoExt)) {
                        mSelectedPhotoExts.add(photoExt);
                    }
                    imageView.setSelected(mSelectedPhotoExts.contains(photoExt));
                    mSelectionListener.onSelectionChanged();
                } else if (mOpenListener != null) {
                    // Without an open listener, a click outside selection mode does nothing.
                    mOpenListener.onOpenPhotoScanPage(photos, index, position);
                }
            });
            holder.llPhotos.addView(imageView, new LinearLayout.LayoutParams(size, size));
        }
    }

    @Override
    public int getItemCount() {
        // Null data or a null item list counts as empty.
        return mData == null || mData.getItems() == null ? 0 : mData.getItems().size();
    }

    static class DayHolder extends RecyclerView.ViewHolder {
        final TextView tvDate;
        final LinearLayout llPhotos;

        DayHolder(View itemView) {
            super(itemView);
            tvDate = (TextView) itemView.findViewById(R.id.tv_timeline_date);
            llPhotos = (LinearLayout) itemView.findViewById(R.id.ll_timeline_photos);
        }
    }
}
