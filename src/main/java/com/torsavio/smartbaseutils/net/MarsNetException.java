package com.torsavio.smartbaseutils.net;

import com.nd.smartcan.frame.exception.DaoException;

/**
 * A request of a {@link MarsBaseOKDao} that failed: the HTTP status of the answer, or the dao's own
 * code for a transport failure, with its message.
 */
public class MarsNetException extends DaoException {

    public MarsNetException(int code, String message) {
        // The code is passed on unchanged. Callers tell an HTTP status from the dao's own code by
        // its value alone.
        super(code, message);
    }
}
