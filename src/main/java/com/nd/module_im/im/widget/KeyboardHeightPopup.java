/*
 * Runs an invisible popup window whose height tracks the soft keyboard, and reports the keyboard's
 * height and the screen orientation to a listener. The popup is zero pixels wide, as tall as the
 * screen, and resizes when the keyboard opens. On each layout pass of its content,
 * updateKeyboardHeight compares the screen height with the bottom of the visible display frame.
 * show() must run once the activity's content view has a window token, and release() drops the
 * listener before dismissing.
 */
package com.nd.module_im.im.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager.LayoutParams;
import android.widget.PopupWindow;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;

public class KeyboardHeightPopup extends PopupWindow {

    private Activity activity;
    private View contentView;
    private int portraitHeight;
    private int keyboardHeight;
    /**
     * Set only when the visible frame reaches below the screen bottom, and never reset after that.
     * Later portrait heights add it back as compensation.
     */
    private int hiddenOffset = 0;
    private OnKeyboardHeightChangedListener listener;
    private View rootView;

    public KeyboardHeightPopup(Activity activity) {
        super(activity);
        this.activity = activity;

        LayoutInflater inflater = (LayoutInflater)
                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.im_chat_layout_provider_keyboardheight, null, false);
        setContentView(contentView);

        // ADJUST_RESIZE makes the popup's window shrink when the keyboard opens, so its visible
        // display frame shows how much screen the keyboard covers.
        setSoftInputMode(LayoutParams.SOFT_INPUT_ADJUST_RESIZE | LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        rootView = activity.findViewById(android.R.id.content);
        // Zero width keeps the popup from showing anything. Full height makes its frame bottom
        // line up with the top of the keyboard.
        setWidth(0);
        setHeight(LayoutParams.MATCH_PARENT);

        // Layout passes happen whenever the keyboard resizes the popup, so each show, hide or
        // height change of the keyboard is reported again.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onGlobalLayout() {

                if (contentView != null) {
                    updateKeyboardHeight();
                }
            }
        });
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void show() {
        // showAtLocation needs an attached window, so the call is skipped until rootView has a
        // token. Calling again while the popup is showing does nothing.
        if (!isShowing() && rootView.getWindowToken() != null) {
            // A transparent background keeps the full-height popup fully invisible.
            setBackgroundDrawable(new ColorDrawable(0));
            showAtLocation(rootView, 0, 0, 0);
        }
    }

    public void release() {
        // The listener is cleared before dismissing, so layout passes caused by dismissal report
        // nothing.
        listener = null;
        dismiss();
    }

    public void setListener(OnKeyboardHeightChangedListener listener) {
        this.listener = listener;
    }

    private int getOrientation() {
        int orien = activity.getResources().getConfiguration().orientation;
        return orien;
    }

    private void updateKeyboardHeight() {
        Point screenSize = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(screenSize);

        Rect rect = new Rect();
        contentView.getWindowVisibleDisplayFrame(rect);
        int orientation = getOrientation();

        // Example: screen height 1920 and frame bottom 1100 give 820, the keyboard height. A frame
        // bottom of 1950 gives -30, which becomes hiddenOffset 30 and a height of 0.
        int mh1 = screenSize.y - rect.bottom;
        //特殊机型处理。获取的工作区域相对屏幕有上偏移(或者下偏移)的情况用窗口移动的偏移量补偿
        if (mh1 < 0) {
            hiddenOffset = Math.abs(mh1);
            mh1 = 0;
        }

        // Zero means the keyboard is hidden, and it is reported the same way in both orientations.
        if (mh1 == 0) {
            notifyKeyboardHeightChanged(0, orientation);
        } else {
            // In portrait the stored offset is added: 820 plus a hiddenOffset of 30 reports 850.
            // Landscape reports the raw difference.
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                portraitHeight = mh1 + hiddenOffset;
                notifyKeyboardHeightChanged(portraitHeight, orientation);
            } else {
                keyboardHeight = mh1;
                notifyKeyboardHeightChanged(keyboardHeight, orientation);
            }
        }
    }

    private void notifyKeyboardHeightChanged(int height, int orientation) {
        if (listener != null) {
            listener.onKeyboardHeightChanged(height, orientation);
        }
    }
}
