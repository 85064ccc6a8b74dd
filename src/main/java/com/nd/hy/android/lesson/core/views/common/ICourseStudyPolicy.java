package com.nd.hy.android.lesson.core.views.common;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.views.content.BaseStudyViewHolder;

/**
 * How a business course's study page shows its catalogue rows and opens the resources its own
 * players do not play.
 */
public interface ICourseStudyPolicy {

    /**
     * The layout and the holder for one kind must match, because the holder finds its views in
     * that layout.
     */
    int getItemLayoutId(ItemType itemType);

    /**
     * The page calls this once per row, with the row's newly inflated view.
     */
    BaseStudyViewHolder getViewHolderFromType(View itemView, ItemType itemType);

    /** Opens the resource; false when the policy leaves it to the page. */
    boolean openUnsupportedResource(FragmentActivity activity, PlatformResource platformResource);

    /** Which parts of the catalogue the rows show (bit 0: the catalogue of each resource). */
    void setCatalogVisibleFlag(int catalogVisibleFlag);
}
