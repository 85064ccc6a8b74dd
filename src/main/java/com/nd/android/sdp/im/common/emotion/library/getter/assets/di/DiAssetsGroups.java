/*
 * Declares the repository that BuildResourceDiLoader fills from emotion-type resources under
 * assets/emotion/.
 */
package com.nd.android.sdp.im.common.emotion.library.getter.assets.di;

import com.nd.android.sdp.im.emotion_cfg.di.annotation.ResourceDiRepo;

import java.util.List;

/**
 * 注入系统表情的数据
 */
public interface DiAssetsGroups {
	
	@ResourceDiRepo(
			filePath = "assets/emotion/",
			type = "emotion")
	public List getData();
}
