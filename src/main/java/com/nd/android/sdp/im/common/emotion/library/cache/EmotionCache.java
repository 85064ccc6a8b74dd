/*
 * Keeps one process-wide cache of emotion groups keyed by directory name, plus an array of those
 * keys. injectResDiSystemEmotion loads groups once from DiAssetsEmotionHelper, stores each group
 * under its dir name, and copies the map's keys into mSmileys. Callers then look groups up by key
 * or scan them by group id. setSystemSmileys can replace the key array without touching the map.
 */
package com.nd.android.sdp.im.common.emotion.library.cache;

import android.text.TextUtils;
import android.util.Log;

import com.nd.android.sdp.im.common.emotion.library.bean.Group;
import com.nd.android.sdp.im.common.emotion.library.getter.assets.di.DiAssetsEmotionHelper;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class EmotionCache {
	
	public static EmotionCache sInstance;
	
	private Map<String,Group> mSystemEmotionMap = new ConcurrentHashMap<String,Group>();
	/**
	 * Set before loading starts, so a load that returns null or empty is never retried by later
	 * calls.
	 */
	private AtomicBoolean mInjectResDiSystemEmotion = new AtomicBoolean(false);
	
	private String[] mSmileys;
	
	private EmotionCache() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public static EmotionCache INSTANCE() {
		// Lazily creates the single instance; the inner check stops a second thread that passed
		// the outer check from creating another one.
		if(sInstance == null) {
			synchronized(EmotionCache.class) {
				if(sInstance == null) {
					sInstance = new EmotionCache();
				}
			}
		}
		return sInstance;
	}
	
	public void injectResDiSystemEmotion() {
		if (!mInjectResDiSystemEmotion.get()) {
			mInjectResDiSystemEmotion.set(true);
			long s = System.currentTimeMillis();
			List<Group> groupList = DiAssetsEmotionHelper.loadAssetsEmotionGroup();
			if(groupList != null && !groupList.isEmpty()) {
				for(Group g:groupList) {
					saveSystemEmotion(g.getDirName(),g);
				}
				// The key array follows the ConcurrentHashMap's iteration order, not the loaded
				// list's order. It is replaced only when the load returned groups, so an array set
				// earlier survives an empty load.
				mSmileys = mSystemEmotionMap.keySet().toArray(new String[mSystemEmotionMap.size()]);
			}
			
			Log.i("David","EmotionCache :: injectResDiSystemEmotion :: loadDiEmotion :: size-->"+(groupList == null ? 0:groupList.size())+" :: time-->"+(System.currentTimeMillis()-s));
		}
	}
	
	public String[] getSystemSmileys() {
		return mSmileys;
	}
	
	public void setSystemSmileys(String[] smileys) {
		mSmileys = smileys;
	}
	
	public void saveSystemEmotion(String key,Group smiley) {
		if(!TextUtils.isEmpty(key)) {
			// ConcurrentHashMap rejects null values, so a null group with a non-empty key throws
			// NullPointerException.
			mSystemEmotionMap.put(key,smiley);
		}
	}
	
	public Group getCachedSystemEmotion(String key) {
		if(mSystemEmotionMap == null) {
			return null;
		}
		
		if(TextUtils.isEmpty(key)) {
			return null;
		}
		
		if(!mSystemEmotionMap.containsKey(key)) {
			return null;
		}
		
		return mSystemEmotionMap.get(key);
	}
	
	/**
	 * 
	 * @param groupId 表情的分组id
	 */
	public Group getSystemEmotionGroup(String groupId) {
		Group g = null;
		
		if(TextUtils.isEmpty(groupId)) {
			return g;
		}
		
		
		// Linear scan by group id rather than by map key. With duplicate ids, the first match in
		// map iteration order wins.
		if(mSystemEmotionMap != null && mSystemEmotionMap.size() > 0) {
			Iterator<String> iterator = mSystemEmotionMap.keySet().iterator();
			while(iterator.hasNext()) {
				String key = iterator.next();
				if(TextUtils.isEmpty(key)) {
					continue;
				}
				g = mSystemEmotionMap.get(key);
				if(g != null && groupId.equals(g.getId())) {
					return g;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * 判断表情组中是否包含具体的某一个表情
	 * @param group 表情组
	 * @param emoId 表情id   key
	 */
	public static boolean hasEmoInGroup(Group group,String emoId) {
		if(TextUtils.isEmpty(emoId)) {
			return false;
		}
		
		if(group == null) {
			return false;
		}
		
		if(group.getEmotions() == null) {
			return false;
		}
		
		// True only when the group's emotion map has emoId as a key.
		return group.getEmotions().containsKey(emoId);
	}
}
