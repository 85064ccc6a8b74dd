package com.nd.hy.ele.common.widget.model;

/**
 * A failure of a business rule, whose message is shown to the user as it is.
 */
public class CommonBizException extends RuntimeException {

    /**
     * Unchecked. Its message is what showErrorToast puts in the toast.
     */
    public CommonBizException(String detailMessage) {
        super(detailMessage);
    }
}
