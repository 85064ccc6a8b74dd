/*
 * A business exception that carries a message and an optional code; the no-argument form takes its
 * message from a localized string resource.
 */
package com.nd.ele.android.exp.data.exception;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.hy.android.hermes.frame.base.AppContextUtil;
import com.nd.hy.ele.common.widget.model.CommonBizException;

public class ExpBizException extends CommonBizException {
    public ExpBizException() {
        super(AppContextUtil.getString(R.string.esv_fail_unknown_error));
    }

    public ExpBizException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Stays null unless the two-argument constructor built this exception.
     */
    private String mCode;

    public ExpBizException(String code, String detailMessage) {
        super(detailMessage);
        mCode = code;
    }

    public String getCode() {
        return mCode;
    }
}
