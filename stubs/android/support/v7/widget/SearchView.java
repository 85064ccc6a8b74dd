/*
 * Stand-in for the Android support library's android.support.v7.widget.SearchView (not served on
 * Maven Central): the framework SearchView (its OnQueryTextListener and other listener types are
 * inherited), made with the framework's search view style. As in the support library, its inner
 * views carry the app's ids search_plate and search_edit_frame (when the app declares them) and
 * are held in the fields mSearchPlate, mSearchButton, mCollapsedIcon, mCloseButton and
 * mSearchHintIcon, which skinned subclasses set by reflection before calling updateQueryHint().
 */
package android.support.v7.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Unlike the support SearchView, a LinearLayoutCompat of its own, this is also an
 * android.widget.SearchView.
 */
public class SearchView extends android.widget.SearchView {

    private View mSearchPlate;
    private ImageView mSearchButton;
    private ImageView mCollapsedIcon;
    private ImageView mCloseButton;
    private TextView mSearchSrcTextView;
    private Drawable mSearchHintIcon;

    public SearchView(Context context) {
        super(context);
        findInnerViews(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        findInnerViews(context);
    }

    /** defStyleAttr is an attribute of this app's theme; 0 falls back to the framework style. */
    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        findInnerViews(context);
    }

    private void findInnerViews(Context context) {
        mSearchPlate = innerView(context, "search_plate", true);
        innerView(context, "search_edit_frame", true);
        mSearchButton = (ImageView) innerView(context, "search_button", false);
        mCollapsedIcon = (ImageView) innerView(context, "search_mag_icon", false);
        mCloseButton = (ImageView) innerView(context, "search_close_btn", false);
        mSearchSrcTextView = (TextView) innerView(context, "search_src_text", false);
    }

    /** The framework's inner view of that name, given the app's id of that name when asked. */
    private View innerView(Context context, String name, boolean appId) {
        View view = findViewById(getResources().getIdentifier(name, "id", "android"));
        if (view != null && appId) {
            int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
            if (id != 0) {
                view.setId(id);
            }
        }
        return view;
    }

    /** Shows the query hint behind the search hint icon, when there is one. */
    private void updateQueryHint() {
        if (mSearchSrcTextView == null) {
            return;
        }
        CharSequence hint = getQueryHint() == null ? "" : getQueryHint();
        if (mSearchHintIcon == null) {
            mSearchSrcTextView.setHint(hint);
            return;
        }
        int size = (int) (mSearchSrcTextView.getTextSize() * 1.25);
        mSearchHintIcon.setBounds(0, 0, size, size);
        SpannableStringBuilder text = new SpannableStringBuilder("   ");
        text.setSpan(new ImageSpan(mSearchHintIcon), 1, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(hint);
        mSearchSrcTextView.setHint(text);
    }
}
