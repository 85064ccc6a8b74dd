/*
 * Stand-in for the Android support library's android.support.v7.widget.RecyclerView (not served
 * on Maven Central). A plain ViewGroup that shows one view holder per adapter item, placed by its
 * LayoutManager (a column or row for LinearLayoutManager, a grid for GridLayoutManager) with the
 * offsets of its item decorations, scrolls along the layout's direction by dragging, and binds
 * all items again when the adapter reports changes. Holders of the previous binding go to a
 * recycled-view pool (per view type) and are reused; there is no windowing of the visible items.
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecyclerView extends ViewGroup {

    public static final int NO_POSITION = -1;
    public static final long NO_ID = -1;
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private final List<OnScrollListener> mScrollListeners = new ArrayList<OnScrollListener>();
    private final List<ItemDecoration> mItemDecorations = new ArrayList<ItemDecoration>();
    private final List<OnItemTouchListener> mOnItemTouchListeners = new ArrayList<OnItemTouchListener>();
    private OnItemTouchListener mActiveOnItemTouchListener;
    private RecyclerListener mRecyclerListener;
    private RecycledViewPool mRecycledViewPool;
    private final List<ViewHolder> mHolders = new ArrayList<ViewHolder>();
    private final State mState = new State();
    private final AdapterDataObserver mObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            populate();
        }
    };
    private int mContentExtent;
    private int mScrollState = SCROLL_STATE_IDLE;
    private float mLastX;
    private float mLastY;
    private float mDownX;
    private float mDownY;
    private boolean mDragging;
    private final int mTouchSlop;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The vertical scroll bar is on for every instance here, even a horizontal list; the
        // support library shows scroll bars only when the android:scrollbars attribute asks for
        // them.
        setVerticalScrollBarEnabled(true);
        setWillNotDraw(false);
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mObserver);
            mAdapter.onDetachedFromRecyclerView(this);
        }
        recycleAll();
        if (adapter != mAdapter) {
            // holders of another adapter are not reused for this one
            getRecycledViewPool().clear();
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(mObserver);
            adapter.onAttachedToRecyclerView(this);
        }
        scrollTo(0, 0);
        populate();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void setLayoutManager(LayoutManager layout) {
        if (mLayout != null) {
            mLayout.mRecyclerView = null;
        }
        mLayout = layout;
        if (layout != null) {
            // Nothing stops one layout manager from being attached to two lists here; the support
            // library throws IllegalArgumentException when the layout manager is already attached
            // to another RecyclerView.
            layout.mRecyclerView = this;
        }
        scrollTo(0, 0);
        requestLayout();
    }

    public LayoutManager getLayoutManager() {
        return mLayout;
    }

    /** All items are laid out anyway; kept for callers. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    public void addOnScrollListener(OnScrollListener listener) {
        mScrollListeners.add(listener);
    }

    public void removeOnScrollListener(OnScrollListener listener) {
        mScrollListeners.remove(listener);
    }

    public void clearOnScrollListeners() {
        mScrollListeners.clear();
    }

    public void addItemDecoration(ItemDecoration decor) {
        mItemDecorations.add(decor);
        setWillNotDraw(false);
        requestLayout();
    }

    public void removeItemDecoration(ItemDecoration decor) {
        mItemDecorations.remove(decor);
        requestLayout();
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        mOnItemTouchListeners.add(listener);
    }

    public void removeOnItemTouchListener(OnItemTouchListener listener) {
        mOnItemTouchListeners.remove(listener);
        if (mActiveOnItemTouchListener == listener) {
            mActiveOnItemTouchListener = null;
        }
    }

    /** Told each time a holder goes back to the pool. */
    public void setRecyclerListener(RecyclerListener listener) {
        mRecyclerListener = listener;
    }

    public RecycledViewPool getRecycledViewPool() {
        if (mRecycledViewPool == null) {
            mRecycledViewPool = new RecycledViewPool();
        }
        return mRecycledViewPool;
    }

    public void setRecycledViewPool(RecycledViewPool pool) {
        mRecycledViewPool = pool;
    }

    public int getScrollState() {
        return mScrollState;
    }

    /** The holder whose item view is this child, or null. */
    public ViewHolder getChildViewHolder(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        // A view with another parent still gives the holder in its params, or null; the support
        // library throws IllegalArgumentException for a view that is not a direct child.
        return lp instanceof LayoutParams ? ((LayoutParams) lp).mViewHolder : null;
    }

    public int getChildAdapterPosition(View child) {
        ViewHolder holder = getChildViewHolder(child);
        return holder != null ? holder.getAdapterPosition() : NO_POSITION;
    }

    public int getChildLayoutPosition(View child) {
        return getChildAdapterPosition(child);
    }

    public ViewHolder findViewHolderForAdapterPosition(int position) {
        // Every item is bound, so an off-screen position still gives its holder here; the support
        // library gives null for a position with no laid-out view.
        return position >= 0 && position < mHolders.size() ? mHolders.get(position) : null;
    }

    public ViewHolder findViewHolderForLayoutPosition(int position) {
        return findViewHolderForAdapterPosition(position);
    }

    public void scrollToPosition(int position) {
        // The item's start is always moved to the start of the list, even when the item is already
        // visible; the support library's LinearLayoutManager scrolls the least amount that makes
        // the item visible.
        scrollToPositionWithOffset(position, 0);
    }

    public void smoothScrollToPosition(int position) {
        // Jumps at once with no animation and no SCROLL_STATE_SETTLING, as smoothScrollBy below
        // does; the support library animates both.
        scrollToPosition(position);
    }

    @Override
    public void scrollBy(int x, int y) {
        scrollContentBy(isVertical() ? y : x);
    }

    public void smoothScrollBy(int dx, int dy) {
        scrollBy(dx, dy);
    }

    public void stopScroll() {
        setScrollState(SCROLL_STATE_IDLE);
    }

    private boolean isVertical() {
        return mLayout == null || mLayout.canScrollVertically() || !mLayout.canScrollHorizontally();
    }

    private void recycleAll() {
        for (ViewHolder holder : mHolders) {
            recycle(holder);
        }
        mHolders.clear();
        removeAllViews();
    }

    @SuppressWarnings("unchecked")
    private void recycle(ViewHolder holder) {
        if (mAdapter != null) {
            mAdapter.onViewDetachedFromWindow(holder);
            mAdapter.onViewRecycled(holder);
        }
        if (mRecyclerListener != null) {
            mRecyclerListener.onViewRecycled(holder);
        }
        holder.mPosition = NO_POSITION;
        if (holder.isRecyclable()) {
            getRecycledViewPool().putRecycledView(holder);
        }
    }

    /** Binds a holder for every item again, reusing the holders of the pool. */
    @SuppressWarnings("unchecked")
    void populate() {
        recycleAll();
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getItemCount();
        for (int i = 0; i < count; i++) {
            int type = mAdapter.getItemViewType(i);
            ViewHolder holder = getRecycledViewPool().getRecycledView(type);
            if (holder == null) {
                holder = mAdapter.createViewHolder(this, type);
            }
            mAdapter.bindViewHolder(holder, i);
            mHolders.add(holder);
            View view = holder.itemView;
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            LayoutParams rvlp;
            if (lp instanceof LayoutParams) {
                rvlp = (LayoutParams) lp;
            } else if (lp instanceof MarginLayoutParams) {
                rvlp = new LayoutParams((MarginLayoutParams) lp);
            } else if (lp != null) {
                rvlp = new LayoutParams(lp);
            } else {
                rvlp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }
            rvlp.mViewHolder = holder;
            addView(view, rvlp);
            // Called on every rebind, whether or not the list is in a window; the support library
            // calls it when the item view is attached to the window.
            mAdapter.onViewAttachedToWindow(holder);
        }
        requestLayout();
        invalidate();
    }

    /** The offsets the item decorations ask around this child. */
    Rect getItemDecorInsets(View child) {
        Rect insets = new Rect();
        Rect tmp = new Rect();
        for (ItemDecoration decor : mItemDecorations) {
            tmp.setEmpty();
            decor.getItemOffsets(tmp, child, this, mState);
            insets.left += tmp.left;
            insets.top += tmp.top;
            insets.right += tmp.right;
            insets.bottom += tmp.bottom;
        }
        return insets;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        mState.mItemCount = mAdapter != null ? mAdapter.getItemCount() : 0;
        // With no layout manager this stub lays the items out as a vertical LinearLayoutManager
        // would; the support library skips layout and shows no items until one is set.
        LayoutManager layout = mLayout != null ? mLayout : new LinearLayoutManager(getContext());
        layout.mRecyclerView = this;
        int[] size = layout.measureAndPlace(widthMeasureSpec, heightMeasureSpec);
        mContentExtent = size[2];
        setMeasuredDimension(size[0], size[1]);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp instanceof LayoutParams) {
                Rect frame = ((LayoutParams) lp).mFrame;
                child.layout(frame.left, frame.top, frame.right, frame.bottom);
            }
        }
        scrollContentBy(0);
    }

    @Override
    protected void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decor : mItemDecorations) {
            decor.onDraw(c, this, mState);
        }
    }

    @Override
    public void draw(Canvas c) {
        super.draw(c);
        for (ItemDecoration decor : mItemDecorations) {
            decor.onDrawOver(c, this, mState);
        }
    }

    @Override
    protected int computeVerticalScrollRange() {
        return isVertical() ? mContentExtent : getHeight();
    }

    @Override
    protected int computeVerticalScrollOffset() {
        return getScrollY();
    }

    @Override
    protected int computeVerticalScrollExtent() {
        return getHeight();
    }

    @Override
    protected int computeHorizontalScrollRange() {
        return isVertical() ? getWidth() : mContentExtent;
    }

    @Override
    protected int computeHorizontalScrollOffset() {
        return getScrollX();
    }

    @Override
    protected int computeHorizontalScrollExtent() {
        return getWidth();
    }

    private int viewportExtent() {
        return isVertical() ? getHeight() : getWidth();
    }

    /** Scrolls by delta pixels along the layout's direction within the content and tells the listeners. */
    void scrollContentBy(int delta) {
        boolean vertical = isVertical();
        int current = vertical ? getScrollY() : getScrollX();
        int max = Math.max(0, mContentExtent - viewportExtent());
        int target = Math.max(0, Math.min(max, current + delta));
        int moved = target - current;
        if (moved != 0) {
            if (vertical) {
                scrollTo(0, target);
            } else {
                scrollTo(target, 0);
            }
            for (OnScrollListener listener : new ArrayList<OnScrollListener>(mScrollListeners)) {
                if (vertical) {
                    listener.onScrolled(this, 0, moved);
                } else {
                    listener.onScrolled(this, moved, 0);
                }
            }
        }
    }

    /** Scrolls so that the item starts offset pixels from the start of the list. */
    void scrollToPositionWithOffset(int position, int offset) {
        if (position < 0 || position >= mHolders.size()) {
            return;
        }
        View view = mHolders.get(position).itemView;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (!(lp instanceof LayoutParams)) {
            return;
        }
        Rect frame = ((LayoutParams) lp).mFrame;
        int start = isVertical() ? frame.top : frame.left;
        int current = isVertical() ? getScrollY() : getScrollX();
        scrollContentBy(start - offset - current);
    }

    private void setScrollState(int state) {
        if (state != mScrollState) {
            mScrollState = state;
            for (OnScrollListener listener : new ArrayList<OnScrollListener>(mScrollListeners)) {
                listener.onScrollStateChanged(this, state);
            }
        }
    }

    /** Adapter positions of the first and last item whose views are on screen (wholly if complete). */
    int findVisiblePosition(boolean first, boolean complete) {
        boolean vertical = isVertical();
        int viewStart = vertical ? getScrollY() : getScrollX();
        int viewEnd = viewStart + viewportExtent();
        int found = NO_POSITION;
        for (int i = 0; i < mHolders.size(); i++) {
            ViewGroup.LayoutParams lp = mHolders.get(i).itemView.getLayoutParams();
            if (!(lp instanceof LayoutParams)) {
                continue;
            }
            Rect f = ((LayoutParams) lp).mFrame;
            int s = vertical ? f.top : f.left;
            int e = vertical ? f.bottom : f.right;
            boolean visible = complete ? (s >= viewStart && e <= viewEnd) : (e > viewStart && s < viewEnd);
            if (visible) {
                if (first) {
                    return i;
                }
                found = i;
            }
        }
        return found;
    }

    View findViewByPosition(int position) {
        return position >= 0 && position < mHolders.size() ? mHolders.get(position).itemView : null;
    }

    private boolean dispatchOnItemTouchIntercept(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mActiveOnItemTouchListener = null;
        }
        for (OnItemTouchListener listener : new ArrayList<OnItemTouchListener>(mOnItemTouchListeners)) {
            if (listener.onInterceptTouchEvent(this, e) && e.getActionMasked() != MotionEvent.ACTION_CANCEL) {
                mActiveOnItemTouchListener = listener;
                return true;
            }
        }
        return false;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        for (OnItemTouchListener listener : new ArrayList<OnItemTouchListener>(mOnItemTouchListeners)) {
            listener.onRequestDisallowInterceptTouchEvent(disallowIntercept);
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dispatchOnItemTouchIntercept(ev)) {
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDownY = mLastY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float d = isVertical() ? ev.getY() - mDownY : ev.getX() - mDownX;
                boolean canScroll = isVertical() ? canScrollVertically(d < 0 ? 1 : -1)
                        : canScrollHorizontally(d < 0 ? 1 : -1);
                if (Math.abs(d) > mTouchSlop && canScroll) {
                    mDragging = true;
                    mLastX = ev.getX();
                    mLastY = ev.getY();
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                break;
            default:
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mActiveOnItemTouchListener != null) {
            mActiveOnItemTouchListener.onTouchEvent(this, ev);
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mActiveOnItemTouchListener = null;
            }
            return true;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    mDragging = true;
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                scrollContentBy(isVertical() ? (int) (mLastY - ev.getY()) : (int) (mLastX - ev.getX()));
                mLastX = ev.getX();
                mLastY = ev.getY();
                return true;
            // Release and cancel go straight to SCROLL_STATE_IDLE with no fling; the support
            // library flings with the release velocity and passes through SCROLL_STATE_SETTLING.
            default:
                mDragging = false;
                setScrollState(SCROLL_STATE_IDLE);
                return true;
        }
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    /** Layout params of the item views: the holder and the place the layout manager gave them. */
    public static class LayoutParams extends MarginLayoutParams {
        ViewHolder mViewHolder;
        final Rect mFrame = new Rect();

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public int getViewAdapterPosition() {
            return mViewHolder != null ? mViewHolder.getAdapterPosition() : NO_POSITION;
        }
    }

    /** Makes the views for the items of a data set and tells its observers about changes. */
    public abstract static class Adapter<VH extends ViewHolder> {

        private final List<AdapterDataObserver> mObservers = new ArrayList<AdapterDataObserver>();
        private boolean mHasStableIds;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        /** Binds with the change payloads of notifyItemChanged; binds in full by default. */
        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
        }

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public long getItemId(int position) {
            return NO_ID;
        }

        public void setHasStableIds(boolean hasStableIds) {
            // Changing this with observers registered is allowed here; the support library throws
            // IllegalStateException, so set it before the adapter is given to a RecyclerView.
            mHasStableIds = hasStableIds;
        }

        public final boolean hasStableIds() {
            return mHasStableIds;
        }

        public final VH createViewHolder(ViewGroup parent, int viewType) {
            VH holder = onCreateViewHolder(parent, viewType);
            holder.mItemViewType = viewType;
            return holder;
        }

        public final void bindViewHolder(VH holder, int position) {
            holder.mPosition = position;
            holder.mItemViewType = getItemViewType(position);
            if (mHasStableIds) {
                holder.mItemId = getItemId(position);
            }
            // Payloads are always empty here, even after notifyItemChanged(position, payload); the
            // support library passes the collected payloads when it rebinds a changed item.
            onBindViewHolder(holder, position, Collections.<Object>emptyList());
        }

        public void onViewRecycled(VH holder) {
        }

        public void onViewAttachedToWindow(VH holder) {
        }

        public void onViewDetachedFromWindow(VH holder) {
        }

        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        }

        public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        }

        public void registerAdapterDataObserver(AdapterDataObserver observer) {
            mObservers.add(observer);
        }

        public void unregisterAdapterDataObserver(AdapterDataObserver observer) {
            mObservers.remove(observer);
        }

        private List<AdapterDataObserver> observers() {
            return new ArrayList<AdapterDataObserver>(mObservers);
        }

        public final void notifyDataSetChanged() {
            for (AdapterDataObserver o : observers()) {
                o.onChanged();
            }
        }

        public final void notifyItemChanged(int position) {
            notifyItemRangeChanged(position, 1);
        }

        public final void notifyItemChanged(int position, Object payload) {
            notifyItemRangeChanged(position, 1, payload);
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount) {
            for (AdapterDataObserver o : observers()) {
                o.onItemRangeChanged(positionStart, itemCount);
            }
        }

        public final void notifyItemRangeChanged(int positionStart, int itemCount, Object payload) {
            for (AdapterDataObserver o : observers()) {
                o.onItemRangeChanged(positionStart, itemCount, payload);
            }
        }

        public final void notifyItemInserted(int position) {
            notifyItemRangeInserted(position, 1);
        }

        public final void notifyItemRangeInserted(int positionStart, int itemCount) {
            for (AdapterDataObserver o : observers()) {
                o.onItemRangeInserted(positionStart, itemCount);
            }
        }

        public final void notifyItemRemoved(int position) {
            notifyItemRangeRemoved(position, 1);
        }

        public final void notifyItemRangeRemoved(int positionStart, int itemCount) {
            for (AdapterDataObserver o : observers()) {
                o.onItemRangeRemoved(positionStart, itemCount);
            }
        }

        public final void notifyItemMoved(int fromPosition, int toPosition) {
            for (AdapterDataObserver o : observers()) {
                o.onItemRangeMoved(fromPosition, toPosition, 1);
            }
        }
    }

    /** Told about adapter changes; each finer call falls back to onChanged. */
    public abstract static class AdapterDataObserver {
        public void onChanged() {
        }

        public void onItemRangeChanged(int positionStart, int itemCount) {
            // The support library's finer callbacks do nothing by default; here they all reach
            // onChanged, and since the list's own observer overrides only that, every notify call
            // rebinds all items.
            onChanged();
        }

        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            onItemRangeChanged(positionStart, itemCount);
        }

        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    }

    /** Holds the view of one item. */
    public abstract static class ViewHolder {

        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType = 0;
        long mItemId = NO_ID;
        private boolean mRecyclable = true;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /** The item position this holder shows, or NO_POSITION if it is not bound. */
        public final int getAdapterPosition() {
            return mPosition;
        }

        public final int getLayoutPosition() {
            return mPosition;
        }

        @Deprecated
        public final int getPosition() {
            return mPosition;
        }

        public final int getItemViewType() {
            return mItemViewType;
        }

        public final long getItemId() {
            return mItemId;
        }

        public final void setIsRecyclable(boolean recyclable) {
            // A plain flag here, so the last call wins; the support library counts calls, so each
            // setIsRecyclable(false) needs its own setIsRecyclable(true) before the holder can be
            // recycled again.
            mRecyclable = recyclable;
        }

        public final boolean isRecyclable() {
            return mRecyclable;
        }
    }

    /**
     * Decides where the items go. The stand-in layout managers measure every item view and give it
     * a frame in content coordinates (see measureAndPlace).
     */
    public abstract static class LayoutManager {

        RecyclerView mRecyclerView;

        public boolean canScrollVertically() {
            return false;
        }

        public boolean canScrollHorizontally() {
            return false;
        }

        public void scrollToPosition(int position) {
            if (mRecyclerView != null) {
                mRecyclerView.scrollToPosition(position);
            }
        }

        public void smoothScrollToPosition(RecyclerView recyclerView, State state, int position) {
            recyclerView.scrollToPosition(position);
        }

        /** Number of item views in the RecyclerView. */
        public int getChildCount() {
            return mRecyclerView != null ? mRecyclerView.getChildCount() : 0;
        }

        public View getChildAt(int index) {
            return mRecyclerView != null ? mRecyclerView.getChildAt(index) : null;
        }

        /** Number of items in the adapter. */
        public int getItemCount() {
            Adapter adapter = mRecyclerView != null ? mRecyclerView.getAdapter() : null;
            return adapter != null ? adapter.getItemCount() : 0;
        }

        public int getPosition(View view) {
            return mRecyclerView != null ? mRecyclerView.getChildAdapterPosition(view) : NO_POSITION;
        }

        public View findViewByPosition(int position) {
            return mRecyclerView != null ? mRecyclerView.findViewByPosition(position) : null;
        }

        public int getWidth() {
            return mRecyclerView != null ? mRecyclerView.getWidth() : 0;
        }

        public int getHeight() {
            return mRecyclerView != null ? mRecyclerView.getHeight() : 0;
        }

        /**
         * Measures the item views, stores each frame (content coordinates) in its LayoutParams and
         * returns {measured width, measured height, content extent along the scroll direction}.
         * This one stacks the items in a vertical column.
         */
        int[] measureAndPlace(int widthSpec, int heightSpec) {
            // A subclass's onLayoutChildren is never called here and it gets this column; in the
            // support library the layout manager places the children itself in onLayoutChildren.
            return placeLinear(mRecyclerView, widthSpec, heightSpec, true, 1, null);
        }

        /**
         * Places the items in lines of spanCount cells (1 for a simple list) along the scroll
         * direction; spans tells how many cells each item takes.
         */
        static int[] placeLinear(RecyclerView rv, int widthSpec, int heightSpec, boolean vertical,
                int spanCount, GridLayoutManager.SpanSizeLookup spans) {
            int padStart = vertical ? rv.getPaddingTop() : rv.getPaddingLeft();
            int padEnd = vertical ? rv.getPaddingBottom() : rv.getPaddingRight();
            int crossPadStart = vertical ? rv.getPaddingLeft() : rv.getPaddingTop();
            int crossPadEnd = vertical ? rv.getPaddingRight() : rv.getPaddingBottom();
            int crossSpec = vertical ? widthSpec : heightSpec;
            int crossMode = MeasureSpec.getMode(crossSpec);
            int crossSize = MeasureSpec.getSize(crossSpec);
            int crossAvail = Math.max(0, crossSize - crossPadStart - crossPadEnd);
            boolean crossKnown = crossMode != MeasureSpec.UNSPECIFIED;
            int count = rv.getChildCount();
            // Items always run from the start padding onward; reverseLayout set on
            // LinearLayoutManager is not applied here, whereas the support library then lays them
            // out from the end.
            int pos = padStart;
            int lineExtent = 0;
            int cell = 0;
            int maxCross = 0;
            for (int i = 0; i < count; i++) {
                View child = rv.getChildAt(i);
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                int span = 1;
                if (spans != null) {
                    // A span size above spanCount is clamped here; the support library's
                    // GridLayoutManager throws IllegalArgumentException for an item that needs
                    // more spans than the grid has.
                    span = Math.max(1, Math.min(spanCount, spans.getSpanSize(i)));
                }
                if (cell + span > spanCount) {
                    pos += lineExtent;
                    lineExtent = 0;
                    cell = 0;
                }
                Rect insets = rv.getItemDecorInsets(child);
                int insetCrossStart = vertical ? insets.left : insets.top;
                int insetCrossEnd = vertical ? insets.right : insets.bottom;
                int insetStart = vertical ? insets.top : insets.left;
                int insetEnd = vertical ? insets.bottom : insets.right;
                int marginCrossStart = vertical ? lp.leftMargin : lp.topMargin;
                int marginCrossEnd = vertical ? lp.rightMargin : lp.bottomMargin;
                int marginStart = vertical ? lp.topMargin : lp.leftMargin;
                int marginEnd = vertical ? lp.bottomMargin : lp.rightMargin;
                int cellSize = crossKnown ? crossAvail * span / spanCount : 0;
                int cellOffset = crossKnown ? crossAvail * cell / spanCount : 0;
                int childCrossAvail = Math.max(0, cellSize - insetCrossStart - insetCrossEnd
                        - marginCrossStart - marginCrossEnd);
                int crossLp = vertical ? lp.width : lp.height;
                int mainLp = vertical ? lp.height : lp.width;
                int childCrossSpec;
                if (!crossKnown) {
                    childCrossSpec = crossLp >= 0 ? MeasureSpec.makeMeasureSpec(crossLp, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                } else if (crossLp >= 0) {
                    childCrossSpec = MeasureSpec.makeMeasureSpec(crossLp, MeasureSpec.EXACTLY);
                } else if (crossLp == LayoutParams.MATCH_PARENT || spanCount > 1) {
                    childCrossSpec = MeasureSpec.makeMeasureSpec(childCrossAvail, MeasureSpec.EXACTLY);
                } else {
                    childCrossSpec = MeasureSpec.makeMeasureSpec(childCrossAvail, MeasureSpec.AT_MOST);
                }
                int childMainSpec = mainLp >= 0 ? MeasureSpec.makeMeasureSpec(mainLp, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                if (vertical) {
                    child.measure(childCrossSpec, childMainSpec);
                } else {
                    child.measure(childMainSpec, childCrossSpec);
                }
                int childMain = vertical ? child.getMeasuredHeight() : child.getMeasuredWidth();
                int childCross = vertical ? child.getMeasuredWidth() : child.getMeasuredHeight();
                int crossStart = crossPadStart + cellOffset + insetCrossStart + marginCrossStart;
                int mainStart = pos + insetStart + marginStart;
                if (vertical) {
                    lp.mFrame.set(crossStart, mainStart, crossStart + childCross, mainStart + childMain);
                } else {
                    lp.mFrame.set(mainStart, crossStart, mainStart + childMain, crossStart + childCross);
                }
                lineExtent = Math.max(lineExtent, childMain + insetStart + insetEnd + marginStart + marginEnd);
                maxCross = Math.max(maxCross, crossStart + childCross + insetCrossEnd + marginCrossEnd);
                cell += span;
            }
            pos += lineExtent;
            int extent = pos + padEnd;
            int crossWanted = maxCross + crossPadEnd;
            int measuredCross = crossMode == MeasureSpec.EXACTLY ? crossSize
                    : crossMode == MeasureSpec.AT_MOST ? (spanCount > 1 ? crossSize : Math.min(crossSize, crossWanted))
                    : crossWanted;
            int mainSpec = vertical ? heightSpec : widthSpec;
            int measuredMain = resolveSize(extent, mainSpec);
            return vertical ? new int[] {measuredCross, measuredMain, extent}
                    : new int[] {measuredMain, measuredCross, extent};
        }
    }

    /** What the RecyclerView knows about its items while laying out and drawing. */
    public static class State {
        int mItemCount;

        public int getItemCount() {
            return mItemCount;
        }
    }

    /** Adds offsets around item views and draws in the list (dividers, section headers ...). */
    public abstract static class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
            onDraw(c, parent);
        }

        @Deprecated
        public void onDraw(Canvas c, RecyclerView parent) {
        }

        public void onDrawOver(Canvas c, RecyclerView parent, State state) {
            onDrawOver(c, parent);
        }

        @Deprecated
        public void onDrawOver(Canvas c, RecyclerView parent) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            getItemOffsets(outRect, parent.getChildAdapterPosition(view), parent);
        }

        @Deprecated
        public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
            outRect.set(0, 0, 0, 0);
        }
    }

    /** Sees the touch events of the list before its items and scrolling do. */
    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }

    /** An OnItemTouchListener that takes no events; override what you need. */
    public static class SimpleOnItemTouchListener implements OnItemTouchListener {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    /** Told when a holder goes back to the pool. */
    public interface RecyclerListener {
        void onViewRecycled(ViewHolder holder);
    }

    /** Keeps unused holders per view type (5 by default) for reuse. */
    public static class RecycledViewPool {
        private static final int DEFAULT_MAX_SCRAP = 5;
        private final SparseArray<ArrayList<ViewHolder>> mScrap = new SparseArray<ArrayList<ViewHolder>>();
        private final SparseIntArray mMaxScrap = new SparseIntArray();

        public void setMaxRecycledViews(int viewType, int max) {
            mMaxScrap.put(viewType, max);
            ArrayList<ViewHolder> scrap = mScrap.get(viewType);
            while (scrap != null && scrap.size() > max) {
                scrap.remove(scrap.size() - 1);
            }
        }

        public ViewHolder getRecycledView(int viewType) {
            ArrayList<ViewHolder> scrap = mScrap.get(viewType);
            return scrap != null && !scrap.isEmpty() ? scrap.remove(scrap.size() - 1) : null;
        }

        public void putRecycledView(ViewHolder holder) {
            int type = holder.getItemViewType();
            ArrayList<ViewHolder> scrap = mScrap.get(type);
            if (scrap == null) {
                scrap = new ArrayList<ViewHolder>();
                mScrap.put(type, scrap);
            }
            if (scrap.size() < mMaxScrap.get(type, DEFAULT_MAX_SCRAP) && !scrap.contains(holder)) {
                scrap.add(holder);
            }
        }

        public void clear() {
            mScrap.clear();
        }
    }

    /** Told when the list scrolls or its scroll state changes. */
    public abstract static class OnScrollListener {

        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
