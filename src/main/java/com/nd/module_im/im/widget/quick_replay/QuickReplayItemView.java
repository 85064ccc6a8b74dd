package com.nd.module_im.im.widget.quick_replay;

import android.content.Context;
import android.view.View;
import android.widget.CheckedTextView;

/**
 * A row of the quick replies: the reply's text, with a check mark when it is checked; a tap hands
 * the text to the row's listener.
 */
public class QuickReplayItemView extends CheckedTextView {

    /** A tap on a quick reply. */
    public interface ItemState {
        void onItemClick(String text);
    }

    public QuickReplayItemView(Context context) {
        super(context);
        // 12dp in pixels, truncated toward zero: at density 1.5 this is 18px, at density 3 it is
        // 36px.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
    }

    public void bindData(final String text, final ItemState listener) {
        setText(text);
        // A null listener clears any click handler left over from an earlier binding of a reused
        // row.
        setOnClickListener(listener == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(text);
            }
        });
    }

    public void setItemIsChecked(boolean checked) {
        // A drawable of 0 removes the check mark.
        setCheckMarkDrawable(checked ? android.R.drawable.checkbox_on_background : 0);
        setChecked(checked);
    }
}
