/*
 * Defines a Dialog subclass whose nested Builder collects an icon, a title, a message and two
 * button texts with their listeners through chained setters. create then builds the dialog from
 * the recorder_common_dialog layout with the MyDialog style and sets its width to 90% of the
 * screen. It hides the icon, buttons or message that were not set and places the positive and
 * negative buttons left or right depending on the API level. Each wired button runs its listener
 * and then dismisses the dialog.
 */
package com.nd.android.social.mediaRecorder.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;

public class CommonDialog extends Dialog {
    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }
    
    public CommonDialog(Context context) {
        super(context);
    }
    
    /**
     * All fields start null; in create a null icon, button text or message hides its view, while a
     * null title is still set on a visible TextView.
     */
    public static class Builder {
        private Drawable icon;
        private CharSequence title;
        private CharSequence message;
        private CharSequence positiveButtonText;
        private CharSequence negativeButtonText;
        private OnClickListener positiveButtonClickListener;
        private OnClickListener negativeButtonClickListener;
        private View contentView;
        private Context context;
        
        public Builder(Context context) {
            this.context = context;
        }
        
        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }
        
        /**
         * Resolves the resource right away through the builder's context; an unknown id throws
         * Resources.NotFoundException.
         */
        public Builder setMessage(int message) {
            this.message = context.getText(message);
            return this;
        }
        
        public Builder setTitle(int title) {
            this.title = context.getText(title);
            return this;
        }
        
        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }
        
        public Builder setIcon(int icon) {
            // Loads the drawable at the time this setter is called, not when create runs.
            this.icon = context.getResources().getDrawable(icon);
            return this;
        }
        
        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }
        
        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }
        
        /**
         * Set the positive button resource and it's listener
         */
        public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }
        
        /**
         * Set the positive button text and it's listener
         */
        public Builder setPositiveButton(CharSequence positiveButtonText, DialogInterface.OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }
        
        /**
         * Set the negative button resource and it's listener
         */
        public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }
        
        /**
         * Set the negative button text and it's listener
         */
        public Builder setNegativeButton(CharSequence negativeButtonText, DialogInterface.OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }
        
        @SuppressWarnings("deprecation")
        public CommonDialog create() {
            final CommonDialog dialog = new CommonDialog(context, R.style.MyDialog);
            // The content layout must be set before findViewById can return the views used below.
            dialog.setContentView(R.layout.recorder_common_dialog);
            ViewGroup layout = (ViewGroup) dialog.findViewById(R.id.recorder_dialog_layout);
            // Width is 90% of the current display width, e.g. 1080 px gives 972; height wraps the
            // content.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams((int) (this.getScreenWidth(context) * 0.9f),
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(lp);
            
            if (icon != null) {//有icon才显示，否则没有
                ((ImageView) layout.findViewById(R.id.recorder_dialog_top_icon)).setImageDrawable(icon);
            } else {
                layout.findViewById(R.id.recorder_dialog_top_icon).setVisibility(View.GONE);
            }
            
            ((TextView) layout.findViewById(R.id.recorder_dialog_top_title)).setText(title);
            
            CharSequence dialogLeftBtnTxt = this.positiveButtonText;
            CharSequence dialogRightBtnTxt = this.negativeButtonText;
            
            // From API 14 the negative button goes on the left and the positive one on the right;
            // below 14 the positive button is on the left.
            if (this.getApiLevel() >= 14) {
                // 4.0开始，左边的是取消，右边的是确定
                dialogLeftBtnTxt = this.negativeButtonText;
                dialogRightBtnTxt = this.positiveButtonText;
            }
            
            
            // The listeners are swapped by the same API test as the texts, so each text stays
            // paired with its own listener.
            final OnClickListener dialogLeftBtnClickListener = this.getApiLevel() >= 14
                    ? this.negativeButtonClickListener : this.positiveButtonClickListener;
            final OnClickListener dialogRightBtnClickListener = this.getApiLevel() >= 14
                    ? this.positiveButtonClickListener : this.negativeButtonClickListener;
                    
            if (dialogLeftBtnTxt != null) {
                Button leftButton = ((Button) layout.findViewById(R.id.recorder_dialog_left_button));
                leftButton.setText(dialogLeftBtnTxt);
                // When text is set but the listener is null, the button is shown with no click
                // handler, so pressing it neither calls back nor dismisses.
                if (dialogLeftBtnClickListener != null) {
                    layout.findViewById(R.id.recorder_dialog_left_button).setOnClickListener(new View.OnClickListener() {
                        @SuppressWarnings("deprecation")
                        @Override
                        public void onClick(View v) {
                            // The constant passed here follows the action, not the side. After
                            // the API 14 swap, the left button reports BUTTON_NEGATIVE while
                            // running the negative listener.
                            dialogLeftBtnClickListener.onClick(dialog, getApiLevel() >= 14
                                    ? DialogInterface.BUTTON_NEGATIVE : DialogInterface.BUTTON_POSITIVE);
                            // Dismisses only after the listener returns, so the listener still
                            // runs while the dialog is showing.
                            dialog.dismiss();
                        }
                    });
                }
            } else {//left button 不显示，只显示right
                layout.findViewById(R.id.recorder_dialog_left_button).setVisibility(View.GONE);
            }
            
            if (dialogRightBtnTxt != null) {
                Button rightButton = ((Button) layout.findViewById(R.id.recorder_dialog_right_button));
                rightButton.setText(dialogRightBtnTxt);
                if (dialogRightBtnClickListener != null) {
                    layout.findViewById(R.id.recorder_dialog_right_button).setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            // On API 14 and up the right button holds the positive action and
                            // reports BUTTON_POSITIVE; below 14 it reports BUTTON_NEGATIVE.
                            dialogRightBtnClickListener.onClick(dialog, getApiLevel() >= 14
                                    ? DialogInterface.BUTTON_POSITIVE : DialogInterface.BUTTON_NEGATIVE);
                            dialog.dismiss();
                        }
                    });
                }
            } else {//right button 不显示，只显示left
                layout.findViewById(R.id.recorder_dialog_right_button).setVisibility(View.GONE);
            }
            TextView tv = ((TextView) layout.findViewById(R.id.recorder_dialog_content));
            // A null message hides the content text view entirely instead of leaving an empty gap.
            if (this.message != null) {
                tv.setText(this.message);
            } else {
                tv.setVisibility(View.GONE);
            }
            return dialog;
        }
        
        /**
         * Parses the legacy string field Build.VERSION.SDK; if parsing fails the fallback of 7 is
         * below 14, so the pre-4.0 button order is used.
         */
        private int getApiLevel() {
            int apiLevel = 7;
            try {
                apiLevel = Integer.parseInt(Build.VERSION.SDK);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return apiLevel;
        }
        
        /**
         * Reads the default display's metrics at the time create runs, so the width reflects the
         * orientation at that moment.
         */
        private int getScreenWidth(Context context) {
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            return dm.widthPixels;
        }
    }
    
}
