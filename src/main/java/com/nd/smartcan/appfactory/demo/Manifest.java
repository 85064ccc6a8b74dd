/*
 * Exposes permission names as string constants in a nested class. Two carry the app's own package
 * prefix, and one is the platform's external storage read permission.
 */
package com.nd.smartcan.appfactory.demo;

import com.nd.sdp.imapp.fix.Hack;

public final class Manifest {
	public Manifest() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static final class permission {
		public static final String CORE_SERVICE = "com.nd.app.factory.gdzyxxtd.permission.CORE_SERVICE";
		public static final String NOTIFY_SERVICE = "com.nd.app.factory.gdzyxxtd.permission.NOTIFY_SERVICE";
		public static final String READ_EXTERNAL_STORAGE = "android.permission.READ_EXTERNAL_STORAGE";

		public permission() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
	}

}
