/*
 * Holds a single string constant, TAG, for shared use in the package.
 */
package com.nd.smartcan.appfactory.demo;

import com.nd.sdp.imapp.fix.Hack;

public class Const {
	public static final String TAG = "32f6c891d6abe9d41ca73a97ec27a445";

	public Const() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
