package com.nd.android.sdp.im.common.emotion.library;

import java.util.List;

/**
 * Names the app's default packages among the downloaded ones: they take the first tabs after the
 * system groups.
 */
public interface IDefaultPackageGetter {

    List<String> getDefaultPackageIds();
}
