/*
 * Shows a full-screen pager overlay: a CompatViewPager over a background, with an optional
 * extra-view container that is inflated from a ViewStub on first use. start() adds the overlay to
 * the root activity's decor view at alpha 0 and saves its system UI flags, while
 * setActivityContentView() makes it the activity's content instead. When the pager's adapter is
 * set, onAdapterChange builds a ViewsTransitionAnimator from the transitions given to
 * initFromTransition, and onPositionUpdate fades the background and extra view as that transition
 * moves. Releasing the back key routes to exit(), which either animates the overlay away or
 * finishes the transition activity. Once leaving starts, mIsLeaving blocks further data and
 * position changes.
 */
package com.nd.sdp.android.common.ui.gallery.ext.fullscreenpager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.transition.Fade;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alexvasilkov.gestures.animation.ViewPositionAnimator;
import com.alexvasilkov.gestures.transition.GestureTransitions;
import com.alexvasilkov.gestures.transition.ViewsTransitionAnimator;
import com.alexvasilkov.gestures.transition.tracker.SimpleTracker;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.ui.gallery.pagerloader.ability.IFinishCapability;
import com.nd.sdp.android.common.ui.gallery.pagerloader.adapter.RecyclePagerAdapter;
import com.nd.sdp.android.common.ui.gallery.pagerloader.model.GalleryData;
import com.nd.sdp.android.common.ui.gallery.pagerloader.utils.Preconditions;

import java.util.List;

@SuppressLint("ViewConstructor")
public class GalleryPager extends RelativeLayout implements
        CompatViewPager.OnAdapterChange, ViewPositionAnimator.PositionUpdateListener {
    /**
     * Root activity whose window and decor view host this overlay; start() and
     * setActivityContentView() both resolve it through the parent chain.
     */
    private final Activity mActivity;
    private CompatViewPager mPager;
    private View mBackground;
    @Nullable
    private FrameLayout mExtView;
    /**
     * Null until initFromTransition is called; onAdapterChange reads it to decide whether to build
     * mAnimator.
     */
    private GestureTransitions<Integer> mFromTransitions;
    /**
     * Created only in onAdapterChange when mFromTransitions was already set; while it is null or
     * not ready, animateExit falls back to a plain alpha fade.
     */
    @Nullable
    private ViewsTransitionAnimator<Integer> mAnimator;
    /**
     * Captured by start() right after the overlay is attached, and restored by exit() before the
     * fade; setActivityContentView never sets it, so there it stays 0.
     */
    private int mSystemUiVisibility;
    /**
     * Set once an exit animation begins; stops repeated exits and blocks notifyDataSetChanged and
     * setCurrentItem on a pager that is going away.
     */
    private boolean mIsLeaving;

    public GalleryPager(@NonNull Activity activity) {
        super(activity);
        mActivity = activity;
        initView();
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Each time the window regains focus outside the transition activity, the immersive flags
        // are applied to this view again.
        if (hasWindowFocus && mActivity != null && !isTransitionActivity()) {
            GalleryUtil.doImmersiveMode(mActivity, this);
        }
    }

    private void initView(){
        // Attaching to this view makes the pager and background its children; the ids looked up
        // next must exist in that layout.
        LayoutInflater.from(getContext()).inflate(R.layout.common_ui_gallery_layout_fullscreen_pager, GalleryPager.this, true);
        mPager = (CompatViewPager) findViewById(R.id.advanced_pager);
        mPager.setOnAdapterChange(this);
        mBackground = findViewById(R.id.advanced_full_background);
        // The background starts fully opaque; onPositionUpdate later scales its alpha from 0 to
        // 255 with the transition state.
        mBackground.getBackground().setAlpha(255);
    }

    /**
     * Each call inflates the layout as more children of the shared extra container, creating the
     * container on the first call.
     */
    public void addExtView(@LayoutRes int layoutRes) {
        ensureExtView();
        assert mExtView != null;
        LayoutInflater.from(getContext()).inflate(layoutRes, mExtView, true);
    }

    /**
     * A ViewStub removes itself when inflated, so a second findViewById would return null; caching
     * the result in mExtView keeps later calls working.
     */
    private void ensureExtView() {
        if(mExtView == null) {
            ViewStub extStub = (ViewStub) findViewById(R.id.vsExt);
            mExtView = (FrameLayout) extStub.inflate();
        }
    }

    public void addExtView(@NonNull View view, @NonNull FrameLayout.LayoutParams params) {
        Preconditions.checkNotNull(view, "Ext view cannot be null");
        Preconditions.checkNotNull(params, "Ext view params cannot be null");
        ensureExtView();
        assert mExtView != null;
        mExtView.addView(view, params);
    }

    /**
     * Only a back-key release goes to exit(), which always returns true, so the key is consumed
     * before the IME sees it; key-down and other keys pass through.
     */
    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        return event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP ?
                exit() :
                super.dispatchKeyEventPreIme(event);
    }

    public boolean isLeaving(){
        return mIsLeaving;
    }

    /**
     * Requires an adapter to be set, and it must be a RecyclePagerAdapter.
     */
    public List<GalleryData> getData(){
        return ((RecyclePagerAdapter)mPager.getAdapter()).getDatas();
    }

    public void notifyDataSetChanged(){
        if(!isLeaving()) {
            mPager.getAdapter().notifyDataSetChanged();
        }
    }

    public void setCurrentItem(int position,boolean animte){
        if(!isLeaving()) {
            mPager.setCurrentItem(position,animte);
        }
    }

    /**
     * With no ready animator, the whole view fades to alpha 0 over 200 ms and then removes itself
     * from the decor view; otherwise mAnimator.exit(true) animates back to the source, and
     * onPositionUpdate removes the view when the state reaches 0. Both paths return true.
     */
    private boolean animateExit() {
        if (mAnimator == null || !mAnimator.isReady()) {
            if (!mIsLeaving) { // In case activity is already leaving
                mIsLeaving = true;
                animate().alpha(0f).setDuration(200).setListener(new AnimatorListenerAdapter(){
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        FrameLayout decorView = (FrameLayout) mActivity.getWindow().getDecorView();
                        decorView.removeView(GalleryPager.this);
                    }

                }).start();
            }
        } else if (!mAnimator.isLeaving()) { // In case activity is already leaving
            mAnimator.exit(true);
            mIsLeaving = true;
        }
        return true;
    }

    /**
     * For the overlay, saved flags are restored and the exit animation starts 100 ms later. For
     * the transition activity, the activity finishes with a shared-element return on the current
     * page's tracked view, or else with a 500 ms fade. Either way it returns true.
     */
    public boolean exit() {
        if (!isTransitionActivity()) {
            setSystemUiVisibility(mSystemUiVisibility);
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    animateExit();
                }
            }, 100);
            return true;
        } else {
            RecyclePagerAdapter adapter = (RecyclePagerAdapter)mPager.getAdapter();
            int position = mPager.getCurrentItem();
            // The holder is null when the current page has not been instantiated, which leads to
            // the fallback finish below.
            RecyclePagerAdapter.ViewHolder viewHolder = adapter.getViewHolder(position);
            if(viewHolder != null) {
                View view = viewHolder.getTrackView();
                // Lets the holder prepare before finishing; this runs even when no tracked view
                // exists.
                if(viewHolder instanceof IFinishCapability){
                    ((IFinishCapability) viewHolder).prepairBeforeFinishTransition();
                }

                if(view != null) {
                    // Tags the tracked view with the shared name before finishing, so the return
                    // transition can pair it.
                    ViewCompat.setTransitionName(view, "gallery_shared");
                    ActivityCompat.finishAfterTransition(mActivity);
                    return true;
                }
            }

            // Fallback when there is no tracked view; it is skipped if the activity is already
            // finishing.
            if (mActivity != null && !mActivity.isFinishing()) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Fade fade = new Fade();
                    fade.setDuration(500);
                    mActivity.getWindow().setReturnTransition(fade);
                    ActivityCompat.finishAfterTransition(mActivity);
                } else {
                    mActivity.finish();
                }
            }

            return true;
        }
    }

    private boolean isTransitionActivity() {
        // Comparing class names means only that exact class matches, not its subclasses.
        return mActivity != null && TransitionGalleryActivity.class.getName().equals(mActivity.getClass().getName());
    }

    public ViewPager getPager(){
        return mPager;
    }

    /**
     * Focus is requested so the overlay receives the back key through dispatchKeyEventPreIme; it
     * starts transparent, and its system UI flags are read only after it is attached.
     */
    static GalleryPager start(@NonNull Activity activity) {
        Preconditions.checkNotNull(activity, "activity cannot be null");
        Activity rootActivity = ensureActivityIsRootActivity(activity);
        FrameLayout decorView = (FrameLayout) rootActivity.getWindow().getDecorView();
        GalleryPager container = new GalleryPager(rootActivity);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.requestFocus();
        container.setAlpha(0f);
        decorView.addView(container, params);
        container.mSystemUiVisibility = container.getSystemUiVisibility();
        return container;
    }

    /**
     * Unlike start(), this leaves alpha and mSystemUiVisibility untouched.
     */
    static GalleryPager setActivityContentView(Activity activity) {
        Preconditions.checkNotNull(activity, "activity cannot be null");
        Activity rootActivity = ensureActivityIsRootActivity(activity);
        GalleryPager container = new GalleryPager(rootActivity);
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        rootActivity.setContentView(container, params);
        container.setFocusable(true);
        container.setFocusableInTouchMode(true);
        container.requestFocus();
        return container;
    }
    /**
     * Climbs getParent() until reaching an activity with no parent, so an embedded child activity
     * resolves to its top-level host.
     */
    private static Activity ensureActivityIsRootActivity(Activity activity) {
        while (activity.getParent() != null) {
            activity = activity.getParent();
        }
        return activity;
    }

    @Override
    public void onAdapterChange(final PagerAdapter pagerAdapter) {
        if (mFromTransitions == null) {
            mFromTransitions = GestureTransitions.fromNone();
        } else {
            SimpleTracker pagerTracker = new SimpleTracker() {
                @Override
                public View getViewAt(int position) {
                    RecyclePagerAdapter.ViewHolder holder = ((RecyclePagerAdapter)pagerAdapter).getViewHolder(position);
                    return holder == null
                            ? null
                            : holder.getTrackView();
                }
            };
            mAnimator = mFromTransitions.into(mPager, pagerTracker);
            mAnimator.addPositionUpdateListener(this);
        }
    }

    @Override
    public void onPositionUpdate(float state, boolean isLeaving) {
        mBackground.setVisibility(state == 0f ?
                View.INVISIBLE : View.VISIBLE);
        mBackground.getBackground().setAlpha((int) (255 * state));

        if(mExtView != null){
            mExtView.setVisibility(state == 0f ?
                    View.INVISIBLE : View.VISIBLE);
            mExtView.setAlpha((int) (255 * state));
        }

        if (isLeaving && state == 0f) {
            FrameLayout decorView = (FrameLayout) mActivity.getWindow().getDecorView();
            decorView.removeView(GalleryPager.this);
            if(isTransitionActivity()){
                setVisibility(View.GONE);
                mActivity.finish();
            }
        }
    }

    @Nullable
    public ViewsTransitionAnimator<Integer> getAnimator() {
        return mAnimator;
    }

    public ViewPager getViewPager(){
        return mPager;
    }

    @Nullable
    public FrameLayout getExtViewContainer(){
        return mExtView;
    }

    public int getCurrentItem(){
        return mPager.getCurrentItem();
    }

    public void setImmersive(boolean immersive) {
    }

    /**
     * Must be called before the pager's adapter is set, because onAdapterChange reads this field
     * only at that moment.
     */
    public void initFromTransition(GestureTransitions<Integer> fromTransition){
        mFromTransitions = fromTransition;
    }
}
