package com.nd.hy.android.sdp.qa.view.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.nd.app.factory.gdzyxxtd.R;

/** The pop-up list of question types a question list can be filtered by. */
public class QuestionTypePopupWindow extends PopupWindow {

    public QuestionTypePopupWindow(Context context) {
        // The root is null because the pop-up has no parent. Being focusable, it takes key input
        // and back closes it.
        super(LayoutInflater.from(context).inflate(R.layout.ele_qa_popup_question_type, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }
}
