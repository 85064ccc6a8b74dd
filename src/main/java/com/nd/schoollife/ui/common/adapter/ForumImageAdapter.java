package com.nd.schoollife.ui.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nd.schoollife.bussiness.bean.ForumImageInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The thumbnails of a post's pictures in its grid: each cell is a square (or the given size)
 * picture, the local file for a post not sent yet, else the list thumbnail on the content service.
 */
public class ForumImageAdapter extends BaseAdapter {

    private static final String FILE_SCHEME = "file://";

    private final Context mContext;
    private List<ForumImageInfo> mImageInfos = new ArrayList<>();
    private boolean mLocalTweet;
    private int mItemWidth;
    private int mItemHeight;

    public ForumImageAdapter(Context context) {
        mContext = context;
    }

    public void setImageInfos(List<ForumImageInfo> imageInfos) {
        // A null list becomes an empty one, so getCount and getItem never meet null.
        mImageInfos = imageInfos == null ? new ArrayList<ForumImageInfo>() : imageInfos;
        notifyDataSetChanged();
    }

    public void setLocalTweet(boolean localTweet) {
        mLocalTweet = localTweet;
    }

    public void setItemSize(int width, int height) {
        mItemWidth = width;
        mItemHeight = height;
    }

    @Override
    public int getCount() {
        return mImageInfos.size();
    }

    @Override
    public ForumImageInfo getItem(int position) {
        return mImageInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(mContext);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Layout params are set on every call, so a reused cell takes the current size even after
        // setItemSize changed it.
        imageView.setLayoutParams(new AbsListView.LayoutParams(mItemWidth, mItemHeight));
        ForumImageInfo info = getItem(position);
        String uri = mLocalTweet ? FILE_SCHEME + info.getLocalImgUrl() : info.getSmallSizeUrl();
        // The tag records the address this view was last asked to show.
        imageView.setTag(uri);
        // The options keep loaded pictures in the disk cache and apply the photo's EXIF rotation.
        DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).considerExifParams(true).build();
        ImageLoader.getInstance().displayImage(uri, imageView, options);
        return imageView;
    }
}
