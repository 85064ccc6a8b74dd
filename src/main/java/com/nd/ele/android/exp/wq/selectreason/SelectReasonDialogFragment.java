package com.nd.ele.android.exp.wq.selectreason;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.ele.android.exp.common.utils.ExpLog;
import com.nd.ele.android.exp.data.model.wq.UserTag;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * Shows the reasons chosen for a wrong question; OK runs the request that gives the wrong
 * question's id (for a new one, the request that adds it).
 */
public class SelectReasonDialogFragment extends DialogFragment {

    private static final String TAG = "SelectReasonDialogFragment";

    private static final String KEY_WQ_ID = "wq_id";

    private static final String KEY_SELECTED_REASONS = "selected_reasons";

    private Observable<String> mGetWrongQuestionId;

    public static void showDialog(FragmentManager fragmentManager, String wqId, List<UserTag> tagList,
                                  Observable<String> getWrongQuestionId) {
        if (fragmentManager == null) {
            return;
        }
        SelectReasonDialogFragment fragment = new SelectReasonDialogFragment();
        Bundle args = new Bundle();
        args.putString(KEY_WQ_ID, wqId);
        args.putSerializable(KEY_SELECTED_REASONS, tagList == null ? new ArrayList<UserTag>() : new ArrayList<>(tagList));
        fragment.setArguments(args);
        fragment.mGetWrongQuestionId = getWrongQuestionId;
        // The request cannot go into the arguments, so the same fragment is kept when the screen is re-created.
        fragment.setRetainInstance(true);
        fragment.show(fragmentManager, TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<?> reasons = (List<?>) getArguments().getSerializable(KEY_SELECTED_REASONS);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.ele_exp_wq_select_reason_title)
                .setMessage(getString(R.string.ele_exp_wq_selected_reason_count, reasons.size()))
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mGetWrongQuestionId != null) {
                            mGetWrongQuestionId.subscribeOn(Schedulers.io()).subscribe(id -> { },
                                    error -> ExpLog.e(TAG, "the wrong question was not kept: " + error.getMessage()));
                        }
                    }
                })
                .create();
    }

    @Override
    public void onDestroyView() {
        // The kept fragment's old dialog must not report its dismissal late, or it would close the
        // fragment after it is shown again.
        if (getDialog() != null) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
