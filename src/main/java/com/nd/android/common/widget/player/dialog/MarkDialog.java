/*
 * A dialog that uses the audioplayer mark style by default and cannot be closed by touching
 * outside it or by the Back key. Each key press is offered to the shared AudioRecordPlayer first.
 */
package com.nd.android.common.widget.player.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.KeyEvent;

import com.nd.android.common.widget.player.AudioRecordPlayer;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;

public class MarkDialog extends Dialog  {

    public MarkDialog(@NonNull Context context) {
        this(context, R.style.audioplayer_mark_dialog);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public MarkDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        setCanceledOnTouchOutside(false);
    }

    /**
     * Left empty so that Back cannot dismiss the dialog.
     */
    @Override
    public void onBackPressed() {

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys the player consumes stop here. All other keys get the default dialog handling.
        if(AudioRecordPlayer.INSTANCE.onKeyDown(keyCode,event)){
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
