/*
 * Builds a support-library SearchView whose query background, search icon, close icon and
 * edit-frame height come from a skin's theme instead of the stock look. Every constructor ends in
 * the four-argument one, which lets SearchView build its child views first and then calls init, so
 * the views the setters touch already exist. init reads four skinned attributes and hands each
 * value to a setter. Each setter reaches its child view either by view id or through SearchView's
 * private fields by reflection. Lookup failures are printed or logged, and the stock look stays in
 * place.
 */
package com.nd.android.skin.compat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Keep;
import android.support.v7.widget.SearchView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.loader.context.SkinContextFactory;
import com.nd.android.skin.log.Logger;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 换肤用的 SearchView
 * 
 *
 */
@Keep
public class SkinSearchView extends SearchView {

	public SkinSearchView(Context context) {
		// Without a supplied skin, one is created from the system skin for this context.
		this(context, SkinContextFactory.getInstance().createBySystemSkin(context));
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public SkinSearchView(Context context, AttributeSet attrs) {
		this(context, SkinContextFactory.getInstance().createBySystemSkin(context), attrs,  R.attr.searchViewStyle);
	}

	public SkinSearchView(Context context, AttributeSet attrs, int defStyle) {
		this(context, SkinContextFactory.getInstance().createBySystemSkin(context), attrs, defStyle);
	}

	public SkinSearchView(Context context, SkinContext base) {
		this(context, base, null);
	}

	public SkinSearchView(Context context, SkinContext base, AttributeSet attrs) {
		this(context, base, attrs, R.attr.searchViewStyle);
	}

	public SkinSearchView(Context context, SkinContext base, AttributeSet attrs, int defStyle) {
		// super runs first so the child views exist before init looks them up.
		super(context, attrs, defStyle);
		SkinContext skin = base;
		init(skin, attrs);
	}
	
	/**
	 * 初始化
	 * 
	 * @param attrs
	 */
	private void init(SkinContext base, AttributeSet attrs) {
		// Attributes are read from the theme of the skin context returned here, not from the
		// view's own context.
		SkinContext skin = base.findRes("attr", "svQueryBackground");
		
		// Each app attribute id goes through convertResourceId, and the array order fixes the
		// indexes read below: 0 background, 1 search icon, 2 close icon, 3 edit height.
		int[] attrsArray = new int[] {
				 skin.convertResourceId(R.attr.svQueryBackground) // 背景,可以是图片,也可以是颜色值
				,skin.convertResourceId(R.attr.svSearchIcon) // 放大镜图标
				,skin.convertResourceId(R.attr.svCloseIcon) // 关闭图标
				,skin.convertResourceId(R.attr.svLayout_Height) // EditText 布局高度
            };
		// Style defaults of 0 mean only the XML attrs and the skin theme supply values.
		TypedArray a = skin.getTheme().obtainStyledAttributes(attrs, attrsArray, 0, 0);
		try {
			// -10 is a sentinel: when the attribute is absent, the edit frame height is left
			// alone.
			int height = a.getDimensionPixelSize(3, -10);
			if(height != -10){
				setEditFrameHeight(height);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Each attribute sits in its own try, so an exception while applying one does not stop the
		// next from being read.
		try {
			int res = a.getResourceId(0, -1);
			if(res != -1) {
				SkinContext queryBackgroundSkin = skin;
				// The resource type name picks the branch: a color reference tints the current
				// plate background, and a drawable reference replaces it; other types are ignored.
				String resName = queryBackgroundSkin.getResources().getResourceTypeName(res);
				if("color".equals(resName)) {
					int color = queryBackgroundSkin.getResources().getColor(res);
					if(color == 0){
						return ;
					}
					setQueryBackground(color);
				} else if ("drawable".equals(resName)) {
					Drawable d = queryBackgroundSkin.getResources().getDrawable(res);
					if(d == null){
						return ;
					}
					setQueryBackground(d);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(getClass(), e.getMessage());
		} 
		
		try {
			int res = a.getResourceId(1, -1);
			if(res != -1){
				SkinContext searchIconSkin = skin;
				setSearchIcon(searchIconSkin.getResources().getDrawable(res));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(getClass(), e.getMessage());
		} 
		
		try {
			int res = a.getResourceId(2, -1);
			if(res != -1){
				SkinContext closeIconSkin = skin;
				setCloseIcon(closeIconSkin.getResources().getDrawable(res));
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(getClass(), e.getMessage());
		}
		a.recycle();
	}
	
	/**
	 * 替换关闭图标
	 * 
	 * @param closeIcon 关闭图标
	 */
	private void setCloseIcon(Drawable closeIcon) {
		try {
			// mCloseButton is a private SearchView field, so it is read by reflection; if the
			// field is missing, the error is printed and the stock icon stays.
			Field mCloseButtonField = SearchView.class.getDeclaredField("mCloseButton");
			mCloseButtonField.setAccessible(true);
			Object button = mCloseButtonField.get(this);
			if(button == null){
				return ;
			}
			((ImageView) button).setImageDrawable(closeIcon);  
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 设置EditText高度
	 * 
	 * @param height 高度(像素)
	 */
	private void setEditFrameHeight(int height) {
		try {
			//EditText 默认布局 
			LinearLayout layout = (LinearLayout)findViewById(R.id.search_edit_frame);
			if(layout == null){
				return ;
			}
			
			// The frame is forced horizontal and, on API 17 and later, laid out in the locale's
			// direction.
			layout.setOrientation(LinearLayout.HORIZONTAL);
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				layout.setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_LOCALE);
			} 
			
			// When the frame already has layout params, its height is changed on that same object.
			LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) layout.getLayoutParams();
			if(params == null) { 
				params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, height);
				params.weight = 1.0f;
			} else { 
				params.height = height;
			}
			
			params.gravity = Gravity.CENTER_VERTICAL;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 修改背景颜色
	 * @param color
	 */
	private void setQueryBackground(int color) { 
		try {
			// search_plate is found by id, so this only works after SearchView has built its
			// layout.
			View mSearchPlate = SkinSearchView.this.findViewById(R.id.search_plate);
			if(mSearchPlate == null){
				return ;
			}
			Drawable drawable = mSearchPlate.getBackground();
			if(drawable == null){
				return ;
			}
			
			// mutate gives this view its own drawable state, so the SRC_ATOP tint, which recolours
			// every opaque pixel, does not spread to other views that share the drawable.
			drawable.mutate().setColorFilter(color,PorterDuff.Mode.SRC_ATOP);
			mSearchPlate.setBackgroundDrawable(drawable);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 修改背景
	 * @param background
	 */
	private void setQueryBackground(Drawable background) {
		try {
			// Unlike the color overload, the plate is reached through the private mSearchPlate
			// field, and its background is replaced outright.
			Field mSearchPlateField = SearchView.class.getDeclaredField("mSearchPlate");
			mSearchPlateField.setAccessible(true);
			Object mSearchPlate = mSearchPlateField.get(this);
			if(mSearchPlate == null){
				return ;
			}
			((View) mSearchPlate).setBackgroundDrawable(background);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 替换放大镜图标
	 * 
	 * @param searchIcon 放大镜图标
	 */
	private void setSearchIcon(Drawable searchIcon) {
		try {
			// The same drawable is set on the collapsed icon, the search button and the hint icon
			// field, so the magnifier looks the same in each state.
			Field mSearchButtonField = SearchView.class.getDeclaredField("mCollapsedIcon");
			mSearchButtonField.setAccessible(true);
			Object button = mSearchButtonField.get(this);
			if(button == null){
				return ;
			}
			((ImageView) button).setImageDrawable(searchIcon);  
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		
		try {
			Field mSearchButtonField = SearchView.class.getDeclaredField("mSearchButton");
			mSearchButtonField.setAccessible(true);
			Object button = mSearchButtonField.get(this);
			if(button == null){
				return ;
			}
			((ImageView) button).setImageDrawable(searchIcon);  
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	
		
		try {
			// mSearchHintIcon only stores a drawable, so setting it changes nothing visible until
			// the hint is rebuilt.
			Field mSearchButtonField = SearchView.class.getDeclaredField("mSearchHintIcon");
			mSearchButtonField.setAccessible(true);
			mSearchButtonField.set(this, searchIcon);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		try {
			// Calling the private updateQueryHint rebuilds the hint so the new hint icon shows.
			Method mUpdateQueryHintMethod = SearchView.class.getDeclaredMethod("updateQueryHint");
			mUpdateQueryHintMethod.setAccessible(true);
			mUpdateQueryHintMethod.invoke(this);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
}
