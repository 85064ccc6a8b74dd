/*
 * Shows a full-screen, semi-transparent black view in a PopupWindow anchored below a given view,
 * and dismisses it on request. The window is built once in the constructor and reused for every
 * show and hide. Show calls are skipped when the context is an Activity that is finishing.
 */
package widgets;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.nd.app.factory.gdzyxxtd.R;

/**
 * 透明遮罩层
 *
 */
public class MaskLayer {

    private PopupWindow mPopWindow = null;
    private Context mContext = null;
    private View maskView = null;

    public MaskLayer(Context ctx) {
        this.mContext = ctx;
        mPopWindow = new PopupWindow(mContext);

        maskView = new View(ctx);
        // ARGB value: alpha 0x8A (138 of 255, about 54% opaque) over black.
        maskView.setBackgroundColor(0x8A000000);

        mPopWindow = new PopupWindow(maskView, WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT);
        mPopWindow.setAnimationStyle(R.style.popwin_anim_style);
        mPopWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
    }

    /**
     * 在指定控件之下 显示遮罩
     */
    public void maskLayerBelow(View parent) {
        // Skips showing over an Activity that is closing, so no popup is attached to a window on
        // its way out.
        if (mContext instanceof Activity) {
            if (((Activity)mContext).isFinishing()) {
                return;
            }
        }
        mPopWindow.showAsDropDown(parent);
    }
    /**
     * 在指定控件之下 显示遮罩, 可指定纵向偏移
     */
    public void maskLayoutBelow(View parent, int y) {
        if (mContext instanceof Activity) {
            if (((Activity)mContext).isFinishing()) {
                return;
            }
        }
        mPopWindow.showAsDropDown(parent, 0, y);
    }

    public void hideLayer() {
        mPopWindow.dismiss();
    }
    
    /**
     * The mask view is made focusable and clickable so taps on it reach the listener instead of
     * falling through.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        maskView.setFocusable(true);
        maskView.setClickable(true);
        maskView.setOnClickListener(listener);
    }
    
    public boolean isLayerShowing() {
        return mPopWindow.isShowing();
    }
}
