/*
 * Shows a catalog entry's title in a list row: onBindView looks up the title view once, and
 * onPopulateView later writes each item's title into it.
 */
package com.nd.hy.android.platform.course.core.views.content;

import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.platform.course.core.views.common.CatalogListItem;
import com.nd.sdp.imapp.fix.Hack;

public class StudyItemViewHolder extends BaseStudyViewHolder {

    private TextView mTvTitle;

    public StudyItemViewHolder(View itemView) {
        super(itemView);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onBindView(View root) {
        mTvTitle = (TextView) itemView.findViewById(R.id.tv_catalog_title);
    }

    @Override
    public void onPopulateView(int position, CatalogListItem catalogListItem) {
        // Skips the text when no title view was found, as happens before onBindView runs or when
        // the layout lacks that id.
        if (mTvTitle != null) {
            mTvTitle.setText(catalogListItem.getTitle());
        }
    }
}
