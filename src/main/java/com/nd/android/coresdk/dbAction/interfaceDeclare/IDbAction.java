package com.nd.android.coresdk.dbAction.interfaceDeclare;

import com.nd.android.coresdk.common.orm.frame.exception.DbException;

/**
 * A database write queued for a message (save it, record its inbox id...), run in order by the
 * message processor; an equal action queued again is combined with the queued one.
 */
public interface IDbAction {

    /**
     * Runs in queue order. A DbException is passed up to the message processor.
     */
    void execute() throws DbException;

    void combine(IDbAction action);
}
