package com.nd.android.sdp.photoviewpager.longclick;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * What a long press on a picture in the picture viewer offers: a menu of the choices (items) that
 * apply to the picture; the chosen one is done.
 */
public class PluginPictureLongClickListener {

    private final Context mContext;
    private final List<ILongClickItem> mItems;

    private PluginPictureLongClickListener(Builder builder) {
        mContext = builder.mContext;
        // Copied when built, so items added to the builder afterwards do not change this listener.
        mItems = Collections.unmodifiableList(new ArrayList<>(builder.mItems));
    }

    /** The choices that apply to the picture, in the order they were added. */
    public List<ILongClickItem> getAvailableItems(File picture) {
        List<ILongClickItem> available = new ArrayList<>();
        for (ILongClickItem item : mItems) {
            // Asked again on every long press, and an item may do real work here:
            // QRDetectClickItem decodes the picture.
            if (item.isAvailable(mContext, picture)) {
                available.add(item);
            }
        }
        return available;
    }

    /** Opens the menu for the long-pressed picture; false when no choice applies. */
    public boolean onLongClick(Context context, final File picture) {
        final List<ILongClickItem> available = getAvailableItems(picture);
        if (available.isEmpty()) {
            // False lets the caller treat the press as not handled.
            return false;
        }
        String[] labels = new String[available.size()];
        for (int i = 0; i < labels.length; i++) {
            // Labels and available share indexes, so which picks the matching item.
            labels[i] = available.get(i).getLabel(context);
        }
        // The dialog's choices get the context passed here. The builder's context is used only for
        // isAvailable.
        final Context host = context;
        new AlertDialog.Builder(context).setItems(labels, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                available.get(which).onClick(host, picture);
            }
        }).show();
        return true;
    }

    public static class Builder {
        private final Context mContext;
        private final List<ILongClickItem> mItems = new ArrayList<>();

        public Builder(Context context) {
            mContext = context;
        }

        public Builder addLongClickItem(ILongClickItem item) {
            mItems.add(item);
            return this;
        }

        public PluginPictureLongClickListener build() {
            return new PluginPictureLongClickListener(this);
        }
    }
}
