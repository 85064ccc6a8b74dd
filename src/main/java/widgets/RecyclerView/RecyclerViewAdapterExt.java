package widgets.RecyclerView;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter with one optional footer row after its content rows: the subclass gives
 * its content rows (count, holders, binding) and the footer's holder; {@link #addFooterView(View)}
 * and {@link #removeFooterView()} show and drop the footer.
 *
 * @param <VH> the holder of the content rows
 */
public abstract class RecyclerViewAdapterExt<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The footer row's view type, apart from the content's (which the subclass keeps at 0 or above). */
    protected static final int TYPE_FOOTER = Integer.MIN_VALUE;

    private View mFooterView;

    protected abstract int getContentItemCount();

    protected abstract VH onCreateContentViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindContentViewHolder(VH holder, int position);

    protected abstract RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int footerType);

    protected int getContentItemViewType(int position) {
        return 0;
    }

    /**
     * Adds the footer row (once: adding it again changes nothing); its view comes from
     * {@link #onCreateFooterViewHolder}, and view only marks that there is one.
     */
    public void addFooterView(View view) {
        if (mFooterView == null) {
            mFooterView = view;
            notifyItemInserted(getContentItemCount());
        }
    }

    public void removeFooterView() {
        if (mFooterView != null) {
            mFooterView = null;
            notifyItemRemoved(getContentItemCount());
        }
    }

    public boolean hasFooterView() {
        return mFooterView != null;
    }

    @Override
    public int getItemCount() {
        return getContentItemCount() + (mFooterView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return mFooterView != null && position == getContentItemCount() ? TYPE_FOOTER : getContentItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_FOOTER ? onCreateFooterViewHolder(parent, viewType) : onCreateContentViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != TYPE_FOOTER) {
            onBindContentViewHolder((VH) holder, position);
        }
    }
}
