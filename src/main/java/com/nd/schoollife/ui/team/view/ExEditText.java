package com.nd.schoollife.ui.team.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

/**
 * The forum's text field; {@link OnTextContextMenuItem} is the listener type of its text menu
 * items (cut, copy, paste) that the pages build.
 */
public class ExEditText extends EditText {

    public interface OnTextContextMenuItem {
        /**
         * id is the tapped menu item's id; v is the view the menu belongs to.
         */
        void onTextContextMenuItem(int id, View v);
    }

    public ExEditText(Context context) {
        super(context);
    }

    /**
     * Both constructors exist so the field can be made in code or from a layout.
     */
    public ExEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
