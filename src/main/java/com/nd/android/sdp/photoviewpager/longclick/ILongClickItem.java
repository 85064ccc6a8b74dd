package com.nd.android.sdp.photoviewpager.longclick;

import android.content.Context;

import java.io.File;

/** One choice of the menu a long-pressed picture opens. */
public interface ILongClickItem {

    /** The choice's words in the menu. */
    String getLabel(Context context);

    /** Whether the choice applies to this picture. */
    boolean isAvailable(Context context, File picture);

    /** Does the choice for this picture. */
    void onClick(Context context, File picture);
}
