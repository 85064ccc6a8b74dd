/*
 * Base RecyclerView adapter with one footer row that shows either a running loading indicator with
 * a "load more" hint, or a finished message. mbFinish selects which state is shown. The add and
 * finish methods set it, add the footer through the RecyclerViewAdapterExt base, and refresh the
 * holder. onCreateFooterViewHolder creates the holder and applies the current state.
 * removeDefaultFooterView and onDestroy stop the indicator of the most recent holder.
 */
package widgets.RecyclerView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.res.widget.NdLoading;

public abstract class LoadMoreRecycleViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerViewAdapterExt<VH> {

    /**
     * True shows the finished text with the indicator hidden; false shows the hint with a running
     * indicator.
     */
    protected boolean mbFinish;
    private View mDefaultFooterView;
    private Context mContext;
    private DefaultFooterViewHolder mDefaultFooterViewHolder;

    public LoadMoreRecycleViewAdapter(Context context) {
        mContext = context;
    }

    public View getDefaultFooter() {
        // Inflated once and cached, so every footer add and every holder created while it is
        // detached reuses the same View instance. It is inflated with no parent, so any missing
        // layout params are filled in by hand.
        if (mDefaultFooterView == null) {
            mDefaultFooterView = LayoutInflater.from(mContext).inflate(R.layout.common_load_more, null);
            ViewGroup.LayoutParams layoutParams = mDefaultFooterView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            mDefaultFooterView.setLayoutParams(layoutParams);
        }
        return mDefaultFooterView;
    }

    /**
     * 添加底部
     */
    public void addDefaultFooterView() {
        mbFinish = false;
        addFooterView(getDefaultFooter());
        showFooterView();
    }

    /**
     * Adds the same cached footer as addDefaultFooterView; only the state shown differs.
     */
    public void setFinishFooterView() {
        mbFinish = true;
        addFooterView(getDefaultFooter());
        showFooterView();
    }

    /**
     * 移除底部
     */
    public void removeDefaultFooterView() {
        // The holder reference is kept after removal, so its indicator is stopped explicitly here.
        removeFooterView();
        if (mDefaultFooterViewHolder != null) {
            mDefaultFooterViewHolder.mNdLoading.finishLoading(false, null);
        }
    }

    @Override
    protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerType) {
        View footerView = getDefaultFooter();
        // The cached view may already be attached to a row, and a View can have only one parent. A
        // fresh copy is inflated against parent so it gets proper layout params.
        if (footerView.getParent() != null) {
            footerView = LayoutInflater.from(mContext).inflate(R.layout.common_load_more, parent, false);
            footerView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            footerView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        // Only the latest holder is kept, so later state changes and onDestroy reach only the most
        // recently created footer.
        mDefaultFooterViewHolder = new DefaultFooterViewHolder(footerView);
        showFooterView();
        return mDefaultFooterViewHolder;
    }

    /**
     * Does nothing until a holder exists. onCreateFooterViewHolder calls it again, so a state set
     * before the footer was bound is still applied.
     */
    private void showFooterView() {
        if (mDefaultFooterViewHolder != null) {
            if (mbFinish) {
                mDefaultFooterViewHolder.mNdLoading.setVisibility(View.GONE);
                mDefaultFooterViewHolder.mTVHint.setText(mContext.getString(R.string.social_common_finish));
            } else {
                mDefaultFooterViewHolder.mTVHint.setText(mContext.getString(R.string.common_load_more));
                mDefaultFooterViewHolder.mNdLoading.setVisibility(View.VISIBLE);
                mDefaultFooterViewHolder.mNdLoading.startLoading();
            }
        }
    }

    public void onDestroy() {
        if (mDefaultFooterViewHolder != null) {
            mDefaultFooterViewHolder.mNdLoading.finishLoading(false, null);
        }
    }


    private static class DefaultFooterViewHolder extends RecyclerView.ViewHolder {

        public NdLoading mNdLoading;
        public View mFooterView;
        public TextView mTVHint;

        public DefaultFooterViewHolder(View itemView) {
            super(itemView);
            this.mFooterView = itemView;
            mNdLoading = (NdLoading) mFooterView.findViewById(R.id.ndLoading);
            mTVHint = (TextView) mFooterView.findViewById(R.id.txt_loading);
        }
    }
}
