package com.nd.android.coresdk.common.orm.repair.repairAction;

import android.support.annotation.Keep;

import com.nd.android.coresdk.message.impl.IMMessage;

import java.util.List;

import javax.annotation.Nonnull;

/**
 * Copies the messages table whole (FullCopyAction over the message entity); registered through
 * the service loader so RepairTools picks it up. The table has no index of its own.
 */
@Keep
public class CopyMessageAction extends FullCopyAction {

    public CopyMessageAction() {
        // The message entity gives the table and columns to copy.
        super(IMMessage.class);
    }

    /**
     * Adds nothing: the messages table has no index to make.
     */
    @Override
    protected void addIndexSql(@Nonnull List<String> list) {
    }
}
