/*
 * Loads the system emotion groups through BuildResourceDiLoader using the DiAssetsGroups
 * repository, returning null when the loader gives nothing.
 */
package com.nd.android.sdp.im.common.emotion.library.getter.assets.di;

import com.nd.android.sdp.im.common.emotion.library.bean.Group;
import com.nd.android.sdp.im.emotion_cfg.di.loader.BuildResourceDiLoader;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

/**
 * 处理系统表情解析的工具类
 */
public class DiAssetsEmotionHelper {
	
	
	private DiAssetsEmotionHelper() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public static List<Group> loadAssetsEmotionGroup() {
		List<Group> list = null;
		
		DiAssetsGroups aDi = BuildResourceDiLoader.load(DiAssetsGroups.class);
		if(aDi == null) {
			return list;
		}
		
		// getData may itself return null; EmotionCache checks for both null and empty.
		list = aDi.getData();
		return list;
	}
}
