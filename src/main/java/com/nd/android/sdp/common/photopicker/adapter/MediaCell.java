package com.nd.android.sdp.common.photopicker.adapter;

import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.android.sdp.common.photopicker.entity.MediaType;
import com.nd.android.sdp.common.photoviewpager.iml.ImageLoaderIniter;
import com.nd.app.factory.gdzyxxtd.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/** A square cell of a picker's grid: the picture's thumbnail (dark for a video) and its mark. */
public final class MediaCell {

    private MediaCell() {
    }

    /** The cell to show in: the recycled one, else a new one a column wide. */
    public static FrameLayout obtain(View convertView, ViewGroup parent, int columns) {
        if (convertView != null) {
            return (FrameLayout) convertView;
        }
        int side = parent.getWidth() > 0 ? parent.getWidth() / columns
                : parent.getResources().getDisplayMetrics().widthPixels / columns;
        FrameLayout cell = new FrameLayout(parent.getContext());
        cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, side));
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundColor(Color.DKGRAY);
        cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        TextView mark = new TextView(parent.getContext());
        mark.setTextColor(Color.WHITE);
        mark.setPadding(8, 8, 8, 8);
        cell.addView(mark, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        return cell;
    }

    /**
     * Shows the file in the cell: "Video" on a video, and "✓n" with the picture dimmed when it is
     * the n-th picked (order counts from 0; -1 when it is not picked).
     */
    public static void bind(FrameLayout cell, String path, MediaType type, int order) {
        ImageView image = (ImageView) cell.getChildAt(0);
        TextView mark = (TextView) cell.getChildAt(1);
        if (type == MediaType.IMAGE) {
            ImageLoaderIniter.INSTANCE.init();
            ImageLoader.getInstance().displayImage(Uri.fromFile(new File(path)).toString(), image);
        } else {
            image.setImageDrawable(null);
        }
        String videoLabel = type == MediaType.VIDEO ? cell.getContext().getString(R.string.picker_video) + " " : "";
        mark.setText(order >= 0 ? videoLabel + "\u2713" + (order + 1) : videoLabel);
        image.setAlpha(order >= 0 ? 0.6f : 1f);
    }
}
