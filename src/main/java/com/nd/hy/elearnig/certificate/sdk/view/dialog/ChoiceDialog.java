/*
 * Builds one text row per entry of choices(), marks the row whose index equals current(), and on a
 * tap calls onChosen with that row's index before closing.
 */
package com.nd.hy.elearnig.certificate.sdk.view.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.gdzyxxtd.R;

import java.util.List;

/**
 * A dialog of one choice among texts (the current one marked); a tap chooses, then closes it.
 */
public abstract class ChoiceDialog extends DialogFragment {

    protected abstract List<String> choices();

    /**
     * A value outside the row range, such as -1, marks no row.
     */
    protected abstract int current();

    protected abstract void onChosen(int index);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout list = (LinearLayout) inflater.inflate(R.layout.ele_ctf_dialog_choice, container, false);
        List<String> choices = choices();
        for (int i = 0; i < choices.size(); i++) {
            final int index = i;
            TextView row = (TextView) inflater.inflate(R.layout.ele_ctf_item_choice, list, false);
            row.setText(choices.get(i));
            // current() is called again for each row.
            row.setSelected(i == current());
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // onChosen runs while the dialog is still attached, so a subclass can still
                    // use its fragment manager or resources there.
                    onChosen(index);
                    dismiss();
                }
            });
            list.addView(row);
        }
        return list;
    }
}
