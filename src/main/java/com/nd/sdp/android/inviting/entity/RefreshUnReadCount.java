/*
 * Event object carrying an unread count that is set once in the constructor and read through
 * getCount; it has no setter.
 */
package com.nd.sdp.android.inviting.entity;

import com.nd.sdp.imapp.fix.Hack;

public class RefreshUnReadCount {
	private int count;

	public int getCount() {
		return count;
	}

	public RefreshUnReadCount(int count) {
		super();
		this.count = count;
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

}
