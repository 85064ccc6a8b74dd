/*
 * Lays out an exam page's bottom bar in code as one horizontal row: a strip of tappable
 * icon-and-name menu items, then three equal-width places that hold button fragments. Each menu
 * tap goes to the single listener set through setOnMenuItemClickListener, which gets the tapped
 * item's id. Each place gets a generated view id when the bar is built, so fragment transactions
 * can target it and findFragment can look up what it holds through the host activity's support
 * fragment manager. Showing or hiding a place only changes its visibility and leaves its fragment
 * in place.
 */
package com.nd.ele.android.exp.common.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.ele.android.exp.common.model.BottomBarMenuItem;

/**
 * The bar under an exam page: menu items on the left (icon and name), then three button places:
 * left (e.g. the certificate), right (answer) and enroll (which stands instead of the others).
 */
public class BottomBar extends LinearLayout {

    /**
     * Holds the menu item views; each TextView carries its item's id, which removeMenuItem uses to
     * find it again.
     */
    private final LinearLayout mLlMenu;
    private final FrameLayout mFlLeft;
    private final FrameLayout mFlRight;
    private final FrameLayout mFlEnroll;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    public BottomBar(Context context) {
        this(context, null);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mLlMenu = new LinearLayout(context);
        addView(mLlMenu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // The call order fixes the left-to-right order of menu, left, right, enroll; each place
        // has width 0 and weight 1, so the three share what room the menu leaves.
        mFlLeft = place(context);
        mFlRight = place(context);
        mFlEnroll = place(context);
    }

    private FrameLayout place(Context context) {
        FrameLayout place = new FrameLayout(context);
        // A generated id is needed because FragmentTransaction.replace and findFragmentById
        // address the container only by id.
        place.setId(View.generateViewId());
        addView(place, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return place;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    public void addMenuItem(final BottomBarMenuItem item) {
        // Removing any view with the same id first keeps one view per id, so adding an item twice
        // replaces it instead of showing it twice.
        removeMenuItem(item.getId());
        TextView menu = new TextView(getContext());
        menu.setId(item.getId());
        menu.setText(item.getNameResId());
        menu.setCompoundDrawablesWithIntrinsicBounds(0, item.getIconResId(), 0, 0);
        menu.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is read at tap time, so a listener set after the item was added
                // still gets the tap.
                if (mOnMenuItemClickListener != null) {
                    mOnMenuItemClickListener.onItemClick(item.getId());
                }
            }
        });
        mLlMenu.addView(menu);
    }

    public void removeMenuItem(int id) {
        View menu = mLlMenu.findViewById(id);
        if (menu != null) {
            mLlMenu.removeView(menu);
        }
    }

    public void addLeftBtnView(FragmentTransaction transaction, Fragment fragment) {
        // Commits the given transaction, so the caller must not commit it again; unlike
        // addRightBtnView it leaves the place's visibility as it was.
        transaction.replace(mFlLeft.getId(), fragment).commit();
    }

    public void addRightBtnView(FragmentTransaction transaction, Fragment fragment) {
        transaction.replace(mFlRight.getId(), fragment).commit();
        mFlRight.setVisibility(VISIBLE);
    }

    /** A null fragment (no enrol component gives a button) empties the enrol place. */
    public void addEnrollBtnView(FragmentTransaction transaction, Fragment fragment) {
        // With a null fragment the transaction is still committed, removing whatever the enroll
        // place holds when one can be found.
        if (fragment == null) {
            Fragment shown = findFragment(mFlEnroll);
            if (shown != null) {
                transaction.remove(shown);
            }
            transaction.commit();
            return;
        }
        transaction.replace(mFlEnroll.getId(), fragment).commit();
    }

    public Fragment getLeftFragment() {
        return findFragment(mFlLeft);
    }

    public Fragment getRightFragment() {
        return findFragment(mFlRight);
    }

    /**
     * Counts child views, not fragments; since commit is asynchronous, this can still be 0 right
     * after addEnrollBtnView until the transaction runs.
     */
    public int getEnrollViewChildCount() {
        return mFlEnroll.getChildCount();
    }

    public void showLeftBtnView() {
        mFlLeft.setVisibility(VISIBLE);
    }

    public void hideLeftBtnView() {
        mFlLeft.setVisibility(GONE);
    }

    public void showRightBtnView() {
        mFlRight.setVisibility(VISIBLE);
    }

    public void hideRightBtnView() {
        mFlRight.setVisibility(GONE);
    }

    public void showEnrollBtnView() {
        mFlEnroll.setVisibility(VISIBLE);
    }

    public void hideEnrollBtnView() {
        mFlEnroll.setVisibility(GONE);
    }

    /**
     * Returns null when the context is not a FragmentActivity (for example a wrapped context), so
     * the getters then report no fragment and addEnrollBtnView with null removes nothing.
     */
    private Fragment findFragment(FrameLayout place) {
        return getContext() instanceof FragmentActivity
                ? ((FragmentActivity) getContext()).getSupportFragmentManager().findFragmentById(place.getId()) : null;
    }

    public interface OnMenuItemClickListener {
        void onItemClick(int id);
    }
}
