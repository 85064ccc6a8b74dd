package com.nd.hy.ele.common.widget.model;

/**
 * There is nothing to show; the message says what is missing.
 */
public class CommonEmptyDataException extends CommonBizException {

    /**
     * handlerErrorView shows the empty state only for this type.
     */
    public CommonEmptyDataException(String detailMessage) {
        super(detailMessage);
    }
}
