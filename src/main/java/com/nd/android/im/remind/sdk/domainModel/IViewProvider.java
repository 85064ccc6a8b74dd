package com.nd.android.im.remind.sdk.domainModel;

/**
 * What a business tells the reminder screens about how to show its reminders.
 */
public interface IViewProvider {
}
