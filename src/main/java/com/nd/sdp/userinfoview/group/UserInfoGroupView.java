package com.nd.sdp.userinfoview.group;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;


/**
 * The user information view: a row with the user's name, then the caller's extra view.
 */
public class UserInfoGroupView extends LinearLayout implements IUserInfoGroupView {

    private final TextView mNameView;
    private View mExtraView;
    private long mUid;

    public UserInfoGroupView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        mNameView = new TextView(context);
        mNameView.setSingleLine(true);
        mNameView.setEllipsize(TextUtils.TruncateAt.END);
        // The name is always the first child, and the extra view is appended after it.
        addView(mNameView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public View getView() {
        return this;
    }

    /** Shows the user: the name, then the extra view (which replaces the one shown before). */
    void bind(long uid, String name, View extraView) {
        mUid = uid;
        mNameView.setText(name);
        // Binding the same extra view again leaves it where it is.
        if (extraView != mExtraView) {
            if (mExtraView != null) {
                removeView(mExtraView);
            }
            if (extraView != null) {
                // A view can have only one parent, and addView throws otherwise. This lets an
                // extra view move here from another row.
                if (extraView.getParent() instanceof ViewGroup) {
                    ((ViewGroup) extraView.getParent()).removeView(extraView);
                }
                addView(extraView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            // A null extra view leaves the row showing only the name.
            mExtraView = extraView;
        }
    }

    /** The user shown. */
    public long getUid() {
        return mUid;
    }

    /** The name shown. */
    public CharSequence getName() {
        return mNameView.getText();
    }
}
