package com.nd.hy.android.sdp.qa.view.qa.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.app.factory.gdzyxxtd.R;

/** A waiting dialog with a spinner, shown while a QA request runs. */
public class EleQaLoadingDialog extends DialogFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment adds the view to its own window.
        return inflater.inflate(R.layout.ele_qa_dialog_loading, container, false);
    }
}
