/*
 * Builds the ordered set of emotion groups for display. Asset and preset groups get orders 1 to n
 * in parse order. Next come the built-in recent group and an optional collection group, then
 * sdcard default packages, then the remaining sdcard packages offset by their stored database
 * order. Everything is sorted by order and keyed by group id. The result also carries the count of
 * asset, preset and system slots.
 */
package com.nd.android.sdp.im.common.emotion.library.getter.group;

import android.content.Context;

import com.nd.android.sdp.im.common.emotion.library.DefaultPackageGetterHelper;
import com.nd.android.sdp.im.common.emotion.library.IDefaultPackageGetter;
import com.nd.android.sdp.im.common.emotion.library.bean.OrderedGroup;
import com.nd.android.sdp.im.common.emotion.library.db.EmotionDbOperator;
import com.nd.android.sdp.im.common.emotion.library.getter.GroupGetterResult;
import com.nd.android.sdp.im.common.emotion.library.parser.DefaultGroupParser;
import com.nd.android.sdp.im.common.emotion.library.parser.IGroupParser;
import com.nd.android.sdp.im.common.emotion.library.parser.OrderedGroupParser;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.AssetConfigFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.AssetsConfigsStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.IConfigFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.IConfigsStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.PresetConfigFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.PresetConfigsStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.SdcardConfigsFilesStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.configs.SdcardConfigsStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.AssetsFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.CollectionFileStrategy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.PresetFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.stragedy.files.SdcardFileStragedy;
import com.nd.android.sdp.im.common.emotion.library.utils.EmotionGlobalParams;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

public class OrderedGroupsGetter implements IGroupGetter {

	public OrderedGroupsGetter() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public GroupGetterResult getGroups(Context pContext) {
		ArrayList<OrderedGroup> orderList = new ArrayList<OrderedGroup>();		
		//初始化assets表情
		IConfigsStragedy assetsConfigStargedy = new AssetsConfigsStragedy() ;
		// Starts at 1 because order 0 is taken by the recent group.
		int initOrder = 1;
		String [] assetsSmileys = assetsConfigStargedy.getConfigs(pContext);
		if(assetsSmileys != null){
			for(String smiley : assetsSmileys) {
				IGroupParser imp =  new OrderedGroupParser(new AssetsFileStragedy());
				IConfigFileStragedy configStragedy = new AssetConfigFileStragedy(pContext, smiley);
				OrderedGroup group = imp.parse(pContext, smiley, configStragedy);
				if (group != null) {
					// Only groups that parsed successfully consume an order number, so the
					// numbering has no gaps.
					group.setOrder(initOrder++);
					orderList.add(group);
				}
			}
		}
		
		//初始化本地预设表情
		IConfigsStragedy presetConfigStargedy = new PresetConfigsStragedy();
		String [] presetSmileys = presetConfigStargedy.getConfigs(pContext);
		if(presetSmileys != null){
			for(String smiley : presetSmileys) {
				IGroupParser imp =  new OrderedGroupParser(new PresetFileStragedy());
				IConfigFileStragedy configStragedy = new PresetConfigFileStragedy(pContext, smiley);
				OrderedGroup group = imp.parse(pContext, smiley, configStragedy);
				if (group != null) {
					group.setOrder(initOrder++);
					orderList.add(group);
				}
			}
		}
		
		// base counts the asset and preset groups plus one or two system slots. For example, 3
		// asset and 2 preset groups give 5, so base is 7 with the mall (collection at 6) or 6
		// without it.
		int presetGroupSize = orderList.size();
		int base = 0;
		if(EmotionGlobalParams.isNeedEmotionMall()){
			base = presetGroupSize + 2 ;
		} else {
			base = presetGroupSize + 1 ;
		}
		
		// Captured before base is advanced by the default packages below.
		int presetAndSystemGroupSize = base;
		//初始化系统自带表情（收藏和最近）
		ArrayList<OrderedGroup> sysGroups = getSysGroups(pContext, base);
		orderList.addAll(sysGroups);

		
		//加载默认包
		IConfigsStragedy configsStragedy = new SdcardConfigsStragedy();
		String [] smileys = configsStragedy.getConfigs(pContext);
		// The sdcard config may return null, in which case smileyList starts empty.
		List<String> smileyList = smileys != null ? new ArrayList<String>(Arrays.asList(smileys)) : new ArrayList<String>();
		
		IDefaultPackageGetter packageGetter = DefaultPackageGetterHelper.getGetter();
		List<String> defaultPackages = null;
		if(packageGetter != null) {
			defaultPackages = packageGetter.getDefaultPackageIds();
		}
		if (defaultPackages != null && !defaultPackages.isEmpty()) {
			for (String defaultPackage : defaultPackages) {
				// Only default packages present on sdcard are parsed here. Removing them from
				// smileyList keeps the later loop from parsing them a second time.
				if (smileyList.contains(defaultPackage)) {
					smileyList.remove(defaultPackage);
					IGroupParser parser = new DefaultGroupParser(new SdcardFileStragedy(pContext, defaultPackage));
					IConfigFileStragedy configFileStragedy = new SdcardConfigsFilesStragedy(pContext, defaultPackage);
					OrderedGroup orderGroup = parser.parse(pContext, defaultPackage, configFileStragedy);
					if (orderGroup != null) {
						// Default packages follow the system slots in the packageGetter's order.
						// Advancing base pushes the remaining sdcard groups after them.
						orderGroup.setOrder(base++);
						orderList.add(orderGroup);
					}
				}
			}
		}

		
		//解析表情包，并设置相关参数
		if(smileys != null) {
			// smileyList is empty when smileys was null, so the loop body never runs in that case
			// either.
			for(String smiley:smileyList) {
				IGroupParser parser = new OrderedGroupParser(new SdcardFileStragedy(pContext,smiley));
				IConfigFileStragedy configStragedy = new SdcardConfigsFilesStragedy(pContext, smiley);
				OrderedGroup group = parser.parse(pContext, smiley, configStragedy);
				if (group != null) {
					// The stored order is shifted by the advanced base; for example, a stored
					// order of 2 with base 8 gives 10. The result can tie with another group's
					// order.
					group.setOrder(EmotionDbOperator.getInstance().getOrderByGroupId(group.getId()) + base );
					orderList.add(group);
				}
			}
		}
		
		// 重排序
		Collections.sort(orderList, new Comparator<OrderedGroup>() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public int compare(OrderedGroup lhs, OrderedGroup rhs) {
				// Sorts by ascending order. On a tie, the group with the larger createTime, the
				// newer one, comes first.
				if(lhs.getOrder() == rhs.getOrder()) {
					if(0L == (rhs.getCreateTime() - lhs.getCreateTime())) {
						return 0;
					} else if((rhs.getCreateTime() - lhs.getCreateTime()) < 0L) {
						return -1;
					} else {
						return 1;
					}
				} else {
					return lhs.getOrder() - rhs.getOrder();
				}
			}
		});

		// LinkedHashMap keeps the sorted order. A repeated id replaces the value but keeps the
		// position where that id was first inserted.
		LinkedHashMap<String, OrderedGroup> groups = new LinkedHashMap<String, OrderedGroup>();
		for (OrderedGroup group : orderList) {
			groups.put(group.getId(), group);
		}

		return new GroupGetterResult(groups, presetAndSystemGroupSize);
	}
	
	/**
	 *  构建系统自带表情组的信息
	 * @param baseSortValue 传递进一个sort计数器
	 */
	private ArrayList<OrderedGroup> getSysGroups(Context context,int baseSortValue) {
		ArrayList<OrderedGroup> mSysGrouops = new ArrayList<OrderedGroup>();
		
		// The collection group exists only with the mall enabled. It takes order base-1, the slot
		// just before the first sdcard group.
		if(EmotionGlobalParams.isNeedEmotionMall()) {
			OrderedGroup like = new OrderedGroup(new CollectionFileStrategy());
			like.setGroupName(context.getString(R.string.emotion_i_like));
			like.setSelectedImg("drawable://" + R.drawable.emotion_view_tab_collections);
			like.setId("u");
			like.setType(8);
			like.setThumbExt("png");
			like.setOrder(baseSortValue - 1);
			mSysGrouops.add(like);
		}
		
		OrderedGroup recent = new OrderedGroup(new AssetsFileStragedy());
		recent.setGroupName(context.getString(R.string.emotion_recent));
		recent.setSelectedImg("drawable://" + R.drawable.smiley_history_select);
		recent.setId("recent");
		recent.setThumbExt("png");
		recent.setDirName("");
		// Order 0 sorts this group ahead of the asset and preset groups, which start at 1.
		recent.setOrder(0);
		
		mSysGrouops.add(recent);
		return mSysGrouops;
	}

}
