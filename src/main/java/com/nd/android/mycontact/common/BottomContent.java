/*
 * Shows a row of user avatars inside a horizontal scroll view and keeps a map from user id to the
 * ImageView added for it, so one avatar can be removed later. init must run first because it
 * supplies the context, parent and scroll view that addView, removeView and scrollToRight use;
 * clear drops those references, so init is needed again before further use. Each addView inflates
 * a view, starts the avatar load, sets the click listener and then asks for a scroll to the right
 * end.
 */
package com.nd.android.mycontact.common;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.common.ui.avatar.loader.NDAvatarLoader;
import com.nd.smartcan.content.CsManager;

import java.util.HashMap;

public class BottomContent
{
	private Handler handler;

	private ViewGroup parentView;

	private Context context;

	/**
	 * Keyed by uid; adding the same uid again replaces the entry, so removeView afterwards reaches
	 * only the newest view for that uid.
	 */
	private HashMap<Long, ImageView> viewCache = new HashMap<Long, ImageView>();

	private HorizontalScrollView scrollView;

	public void init(Context context, ViewGroup parentView, HorizontalScrollView scrollView)
	{
		this.context = context;
		this.parentView = parentView;
		this.scrollView = scrollView;
		handler = new Handler();
	}

	public void clearCache()
	{
		viewCache.clear();
	}

	public void removeAllView()
	{
		parentView.removeAllViews();
	}

	public void addView(long uid, final View.OnClickListener onClickListener)
	{
		ImageView imageView = createView();
		viewCache.put(uid, imageView);
		parentView.addView(imageView);
        // A failed avatar load is only logged; the view stays in the row and still gets the click
        // listener below.
        try
        {
            NDAvatarLoader
                    .with(imageView.getContext())
                    .forceSize(CsManager.CS_FILE_SIZE.SIZE_80.getSize())
                    .uid(uid).into(imageView);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
		imageView.setOnClickListener(onClickListener);
		scrollToRight();
	}

	public void removeView(long uid)
	{
		try
		{
			ImageView imageView = viewCache.get(uid);
			if (imageView != null)
			{
				parentView.removeView(imageView);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private ImageView createView()
	{
		ImageView imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.tree_bottom_content_avatar, parentView, false);
		return imageView;
	}

	public void scrollToRight()
	{
		// Scrolls only once more than three uids are cached; the Runnable holds a local copy of
		// the scroll view, so a later clear() nulling the field does not affect a scroll that is
		// already posted.
		if (scrollView != null && viewCache.size() > 3)
		{
			final HorizontalScrollView target = scrollView;
			handler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					target.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
				}
			}, 200);
		}
	}

	public void clear()
	{
		context = null;
		parentView = null;
		scrollView = null;
		handler = null;
		viewCache.clear();
	}

}
