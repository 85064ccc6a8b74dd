/*
 * View contract for switching among the loading, main content and error states.
 */
package com.nd.sdp.android.inviting.base;

public interface IBaseView<T> {

	public void stateLoading();

	public void stateMain();

	public void stateError();

}
