/*
 * Supplies the built-in asset emotion groups. It first makes sure EmotionCache holds the injected
 * groups, then builds the list by walking the cached keys. When no keys are cached, it reads them
 * from the asset config strategy instead, parsing and caching any group not already cached. Lookup
 * by group id rebuilds the whole list and scans it.
 */
package com.nd.android.sdp.im.common.emotion.library.getter.assets;

import android.content.Context;
import android.util.Log;

import com.nd.android.sdp.im.common.emotion.library.EmotionManager;
import com.nd.android.sdp.im.common.emotion.library.bean.Group;
import com.nd.android.sdp.im.common.emotion.library.cache.EmotionCache;
import com.nd.android.sdp.im.common.emotion.library.getter.IEmotionGetter;
import com.nd.android.sdp.im.common.emotion.library.parser.DefaultEmotionParser;
import com.nd.android.sdp.im.common.emotion.library.parser.IEmotionParser;
import com.nd.android.sdp.im.common.emotion.library.stragedy.IAssetsStragedyFactory;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.IConfigFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.IConfigsStragedy;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class AssetsEmotionGetter implements IEmotionGetter {

	private static final String TAG = "AssetsEmotionGetter";

	public AssetsEmotionGetter() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public List<Group> getEmotionGroups(Context pContext) {
		long s = System.currentTimeMillis();
		// Must run before createAssetsGroups so that getSystemSmileys already holds the injected
		// keys, where any were loaded.
		EmotionCache.INSTANCE().injectResDiSystemEmotion();
		List<Group> groupList = createAssetsGroups(pContext);
		Log.i(TAG, "getEmotionGroups time-->"+(System.currentTimeMillis()-s));
		return groupList;
	}
	
	/**
	 *  创建默认组的数据信息
	 */
	private List<Group> createAssetsGroups(Context context) {
		List<Group> groupList = new ArrayList<Group>();
		if(context != null) {
			IAssetsStragedyFactory stragedyFactory = EmotionManager.getInstance().getAssetsStragedyFactory();
			IEmotionParser parser = null;

			String[] smileys = EmotionCache.INSTANCE().getSystemSmileys();
			// With no cached keys, the keys read from the asset config are stored so later calls
			// skip reading the config again.
			if(smileys == null) {
				IConfigsStragedy configsStragedy = stragedyFactory.getAssetsConfigs();
				smileys = configsStragedy.getConfigs(context);
				EmotionCache.INSTANCE().setSystemSmileys(smileys);
			}
			Group group = null;
			if(smileys != null) {
				for(String smiley:smileys) {
					// A group cached by injection is reused as is, and only missing keys reach the
					// parser.
					group = EmotionCache.INSTANCE().getCachedSystemEmotion(smiley);
					if(group == null) {
						// Built lazily at most once per call and shared by every key that needs
						// parsing.
						if (parser == null) {
							parser = new DefaultEmotionParser(stragedyFactory.getFileStragedy(), true);
						}
						IConfigFileStragedy mFileStragedy = stragedyFactory.getConfigFileStragedy(context, smiley);
						group = parser.parse(context, smiley, mFileStragedy);
						// A null parse result is not cached; a null group is still added to the list.
						if (group != null) {
							EmotionCache.INSTANCE().saveSystemEmotion(smiley,group);
						}
					}
					groupList.add(group);
				}
			}
		}

		return groupList;
	}

	@Override
	public Group getEmotionGroupByGroupId(Context pContext, String pGroupId) {
		// Every lookup re-runs getEmotionGroups, then returns the first group whose id equals
		// pGroupId, or null.
		List<Group> groupList = getEmotionGroups(pContext);
		for (Group group : groupList) {
			if (pGroupId.equals(group.getId())) {
				return group;
			}
		}
		return null;
	}

}
