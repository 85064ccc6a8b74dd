/*
 * Supplies the catalogue rows of the course study page: a layout id and a holder for each row
 * kind, where resource rows show their title, their parent catalogue title only when bit 0 of the
 * visible flag is set, and a status text. openUnsupportedResource returns false every time, so the
 * page falls back to its own player for every resource.
 */
package com.nd.hy.android.lesson.core.views.common;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.lesson.core.model.PlatformCatalog;
import com.nd.hy.android.lesson.core.model.PlatformResource;
import com.nd.hy.android.lesson.core.model.ResourceStatus;
import com.nd.hy.android.lesson.core.views.content.BaseStudyViewHolder;

/**
 * The plain study policy: catalogue rows show their title, resource rows their title, their
 * catalogue (when bit 0 of the visible flag is set) and their study status; no resource is opened
 * here.
 */
public class SimpleCourseStudyPolicy implements ICourseStudyPolicy {

    /**
     * Read when a resource holder is made; a change affects only holders made afterwards.
     */
    protected int mCatalogVisibleFlag;

    @Override
    public int getItemLayoutId(ItemType itemType) {
        // Every kind other than RESOURCE, that is CATALOG, gets the catalogue layout.
        return itemType == ItemType.RESOURCE ? R.layout.e_lesson_list_item_resource : R.layout.e_lesson_list_item_catalog;
    }

    @Override
    public BaseStudyViewHolder getViewHolderFromType(View itemView, ItemType itemType) {
        if (itemType == ItemType.RESOURCE) {
            // Tests only bit 0: a flag of 3 shows the catalogue title, a flag of 2 hides it.
            return new ResourceViewHolder(itemView, (mCatalogVisibleFlag & 1) == 1);
        }
        return new CatalogViewHolder(itemView);
    }

    @Override
    public boolean openUnsupportedResource(FragmentActivity activity, PlatformResource platformResource) {
        // False leaves every resource to the caller.
        return false;
    }

    @Override
    public void setCatalogVisibleFlag(int catalogVisibleFlag) {
        mCatalogVisibleFlag = catalogVisibleFlag;
    }

    public static class CatalogViewHolder extends BaseStudyViewHolder<PlatformCatalog> {
        private TextView mTvTitle;

        public CatalogViewHolder(View itemView) {
            super(itemView);
            // The constructor finds the views once; onPopulateView then only sets text.
            onBindView(itemView);
        }

        @Override
        public void onBindView(View itemView) {
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_catalog_title);
        }

        @Override
        public void onPopulateView(int position, CatalogListItem<PlatformCatalog> item) {
            mTvTitle.setText(item.getTitle());
        }
    }

    public static class ResourceViewHolder extends BaseStudyViewHolder<PlatformResource> {
        private final boolean mShowCatalog;
        private TextView mTvTitle;
        private TextView mTvCatalog;
        private TextView mTvResCommonStatus;

        public ResourceViewHolder(View itemView, boolean showCatalog) {
            super(itemView);
            // Set before onBindView runs, so the holder knows its mode from the start.
            mShowCatalog = showCatalog;
            onBindView(itemView);
        }

        @Override
        public void onBindView(View itemView) {
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_res_title);
            mTvCatalog = (TextView) itemView.findViewById(R.id.tv_res_catalog);
            mTvResCommonStatus = (TextView) itemView.findViewById(R.id.tv_res_common_status);
        }

        @Override
        public void onPopulateView(int position, CatalogListItem<PlatformResource> item) {
            PlatformResource resource = item.getData();
            mTvTitle.setText(resource.getTitle());
            // The catalogue text is filled even while hidden, so turning it visible needs no
            // repopulating.
            mTvCatalog.setVisibility(mShowCatalog ? View.VISIBLE : View.GONE);
            mTvCatalog.setText(resource.getParentTitle());
            refreshResCommonShow(mTvResCommonStatus, resource);
        }

        /** Shows the study status of the resource; a resource not studied yet shows none. */
        protected void refreshResCommonShow(TextView tvResCommonStatus, PlatformResource item) {
            ResourceStatus status = item.getStatus();
            // A resource with no status, or one not studied yet, shows no status text at all.
            if (status == null || status == ResourceStatus.UNDO) {
                tvResCommonStatus.setVisibility(View.GONE);
                return;
            }
            tvResCommonStatus.setVisibility(View.VISIBLE);
            switch (status) {
                case LOCK:
                    tvResCommonStatus.setText(R.string.ele_lesson_res_locked);
                    break;
                case STUDYING:
                    tvResCommonStatus.setText(R.string.ele_lesson_res_studying);
                    break;
                // Any other non-null status (neither UNDO, LOCK nor STUDYING) shows the finished
                // text.
                default:
                    tvResCommonStatus.setText(R.string.ele_lesson_res_finished);
                    break;
            }
        }
    }
}
