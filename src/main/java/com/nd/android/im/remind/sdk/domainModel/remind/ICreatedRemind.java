package com.nd.android.im.remind.sdk.domainModel.remind;

import com.nd.android.im.remind.sdk.domainModel.base.IRemind;

/**
 * A reminder the current user made (the "created" list).
 */
public interface ICreatedRemind extends IRemind {
}
