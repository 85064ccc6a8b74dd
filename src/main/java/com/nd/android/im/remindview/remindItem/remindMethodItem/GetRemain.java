/*
 * Supplies fixed remind counts through IGetRemindCount. Phone reminds have 1 left and 2 used, and
 * messages have 1 left and 6 used, whatever the caller passes.
 */
package com.nd.android.im.remindview.remindItem.remindMethodItem;

import com.nd.android.im.remind.sdk.interfaces.IGetRemindCount;
import com.nd.sdp.imapp.fix.Hack;

public class GetRemain implements IGetRemindCount {

    public GetRemain() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public int getRemainPhone() {
        return 1;
    }

    @Override
    public int getUsedPhone() {
        return 2;
    }

    @Override
    public int getRemainMsg() {
        return 1;
    }

    @Override
    public int getUsedMsg() {
        return 6;
    }
}
