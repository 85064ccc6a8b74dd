/*
 * Extends the support Toolbar so its navigation and collapse icons come from a skin chain, and its
 * title and subtitle text appearances are reapplied whenever the text changes. The constructor
 * walks from the given SkinContext through getBase until one skin's theme defines navigationIcon.
 * It sets that drawable as the navigation icon, in the private mCollapseIcon field and on the
 * collapse button view. The text-appearance setters only cache their context and style id in the
 * four fields. Every later setTitle or setSubtitle then calls the matching reset method, which
 * applies the cached style again.
 */
package com.nd.android.skin.compat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Keep;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.widget.ImageButton;

import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.log.Logger;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Field;

/**
 * 替换掉 Toolbar 中不支持换肤的属性
 * 
 *
 */
@Keep
public class SkinToolbar extends android.support.v7.widget.Toolbar {
	
	/**
	 * Cached appearance ids and contexts; while an id is 0 or its context is null, the matching
	 * reset method does nothing.
	 */
	int mTitleTextAppearance;
	int mSubtitleTextAppearance;
	Context mTitleTextContext;
	Context mSubtitleTextContext;
	
	public SkinToolbar(Context context, SkinContext skinContext, AttributeSet attrs) {
		super(context, attrs);
		// 依次在皮肤链中查找导航图标,找到第一个可用的即停止
		for (SkinContext skin = skinContext; skin != null; skin = skin.getBase()) {
			TypedArray a = null;
			try {
				int[] attrsArray = new int[] {
						skin.convertResourceId(R.attr.navigationIcon)
	            };
				// Passing null attrs means only the skin theme supplies the value, not the XML
				// tag.
				a = skin.getTheme().obtainStyledAttributes(null, attrsArray, 0, 0);
				int collapseIconId = a.getResourceId(0, -1);
				// continue still runs the finally block, so the array is recycled before the loop
				// moves on to the base skin.
				if (collapseIconId == -1)
					continue;

				Drawable collapseDrawable = skin.getResources().getDrawable(collapseIconId);
				setNavigationIcon(collapseDrawable);
				// 折叠图标同步替换
				replaceCollapseIcon("mCollapseIcon", collapseDrawable);
				ensureCollapseButtonView(collapseDrawable);
				break;
			} catch (Exception e) {
				// An exception from one skin is logged, and the loop goes on to that skin's base.
				e.printStackTrace();
				Logger.e(getClass(), e.getMessage());
			} finally {
				if (a != null)
					a.recycle();
			}
		}
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	private void ensureCollapseButtonView(Drawable collapseIconDrawable) {
		// 替换折叠按钮图标
		try {
			// The collapse button view may still be null here; then only the mCollapseIcon field
			// holds the new icon.
			Field mSearchButtonField = Toolbar.class.getDeclaredField("mCollapseButtonView");
			mSearchButtonField.setAccessible(true);
			Object button = mSearchButtonField.get(this);
			if(button == null){
				return ;
			}
			((ImageButton) button).setImageDrawable(collapseIconDrawable);  
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	
    private void replaceCollapseIcon(String name, Object collapseDrawable) {
		// 通过反射替换 Toolbar 的字段值
		try {
			Field mSearchButtonField = Toolbar.class.getDeclaredField(name);
			mSearchButtonField.setAccessible(true);
			mSearchButtonField.set(this, collapseDrawable);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
    
    private void resetSubtitleTextAppearance() {
		if (mSubtitleTextContext == null || mSubtitleTextAppearance == 0)
			return;
		
		try {
			super.setSubtitleTextAppearance(mSubtitleTextContext, mSubtitleTextAppearance);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
		
	}
    
	private void resetTitleTextAppearance() {
		if (mTitleTextContext == null || mTitleTextAppearance == 0)
			return;

		// On API 28 and later the cached style is not passed to super. Only its android:textColor
		// is read, using ids taken by reflection from com.android.internal.R$styleable, and it is
		// applied as the title color.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			// 通过内部 styleable 读取 android:textColor 并设置标题颜色
			try {
				Class<?> stylesAbleClass = Class.forName("com.android.internal.R$styleable");
				Field styleAbleField = stylesAbleClass.getDeclaredField("TextAppearance");
				styleAbleField.setAccessible(true);
				int[] textColorResId = (int[]) styleAbleField.get(null);
				Field colorReIdfield = stylesAbleClass.getDeclaredField("TextAppearance_textColor");
				colorReIdfield.setAccessible(true);
				int colorResId = (Integer) colorReIdfield.get(null);

				TypedArray a = mTitleTextContext.obtainStyledAttributes(mTitleTextAppearance, textColorResId);
				// getIndex walks only the attributes the style defines, so the color is set only
				// when the style gives a text color; getDefaultColor picks the color for the
				// default state.
				for (int i = 0; i < a.getIndexCount(); i++) {
					int attr = a.getIndex(i);
					if (attr == colorResId) {
						ColorStateList colors = a.getColorStateList(attr);
						if (colors != null)
							setTitleTextColor(colors.getDefaultColor());
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			try {
				super.setTitleTextAppearance(mTitleTextContext, mTitleTextAppearance);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
		}		
	}
	@Override
	public void setSubtitle(int resId) {
		super.setSubtitle(resId);
		resetSubtitleTextAppearance();
	}

	@Override
	public void setSubtitle(CharSequence subtitle) {
		super.setSubtitle(subtitle);
		resetSubtitleTextAppearance();
	}

	@Override
	public void setSubtitleTextAppearance(Context context, int resId) {
		// super is not called directly; resetSubtitleTextAppearance applies the style once the
		// cache is filled.
		mSubtitleTextContext = context;
		mSubtitleTextAppearance = resId;
		resetSubtitleTextAppearance();
	}

	@Override
	public void setTitle(int resId) {
		super.setTitle(resId);
		// Reapplying after each title change keeps the cached style on the title text.
		resetTitleTextAppearance();
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		resetTitleTextAppearance();
	}

	@Override
	public void setTitleTextAppearance(Context context, int resId) {
		// The style is only cached here, and resetTitleTextAppearance applies it; on API 28 and
		// later that means only its text color.
		mTitleTextContext = context;
		mTitleTextAppearance = resId;
		resetTitleTextAppearance();
	}
}
