/*
 * Renders the like strip under a forum post: an icon button, and a line naming the first liker
 * plus the total like count. fillValue reads the post's counter and liker list, and
 * updatePraisePanel applies a like or unlike to a liker list the caller passes in. Both go through
 * displayPraiseStr, which looks names up in userNameCache and fetches any missing ones on an IO
 * thread before showTextResult and getPsb build the text. Clicking the strip opens the liker list
 * when the post has likes; otherwise the click is forwarded to the icon, whose listener the host
 * sets with setPraiseOnClickListerner.
 */
package com.nd.schoollife.ui.post.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.util.ArrayMap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.schoollife.AppSession;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.common.util.StatisticsManager;
import com.nd.schoollife.ui.post.activity.PraiseListActivity;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.social3.org.UserInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 帖子点赞面板
 */
public class PraisePanel extends LinearLayout {
	/**
	 * How many liker names the text shows; it is both the length getMinPraiseList trims to and the
	 * loop limit in getPsb.
	 */
	public static final int SHOW_PRAISE_NICKNAME_DEFAULT_COUNT = 1;    //默认展示点赞信息的个数.

	private Context mCtx = null;
	private ImageView mPraiseIv = null;
	private TextView mContentText = null;
	private LinearLayout mPraiseLayout = null;

	/**
	 * Maps user id to display name; it is filled by displayPraiseStr and kept for the life of the
	 * view, so later fills for ids already in it need no fetch.
	 */
	private Map<Long, String> userNameCache = new ArrayMap<Long, String>(2);

	public PraisePanel(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mCtx = context;
		initView(this.mCtx);
	}

	public PraisePanel(Context context) {
		super(context);
		this.mCtx = context;

		initView(this.mCtx);
	}

	private void initView(Context ctx) {
		LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.forum_post_praise_panel_layout, this);

		mContentText = (TextView) findViewById(R.id.tv_praise);
		mPraiseIv = (ImageView) findViewById(R.id.iv_praise_btn);
		mPraiseLayout = (LinearLayout) findViewById(R.id.ll_praise_btn);
        // The wider button area hands its tap to the icon, so the icon's listener is the only
        // place that handles a like tap.
        mPraiseLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPraiseIv != null){
                    mPraiseIv.performClick();
                }
            }
        });
		// With a null post the listener records the statistics event but never opens the liker
		// list, until fillValue installs a listener that carries the post.
		this.setOnClickListener(new GoToPraiseListViewOnClickListener(null));

		// Grows the icon to 1.5 times its size about its centre over 300 ms; when that ends, a 100
		// ms animation scales it from 1.2 back to normal size.
		animExpand = new ScaleAnimation(1, 1.5f, 1, 1.5f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		animExpand.setDuration(300);
		animExpand.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation arg0) {
			}

			@Override
			public void onAnimationRepeat(Animation arg0) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				ScaleAnimation animPinch = new ScaleAnimation(1.2f, 1, 1.2f, 1, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				animPinch.setDuration(100);
				mPraiseIv.startAnimation(animPinch);
			}
		});
	}

	private ScaleAnimation animExpand = null;

	public void showPraiseIvAnima(boolean isPraised) {
		if (mPraiseIv != null) {
			mPraiseIv.startAnimation(animExpand);
			setPraiseIcon(isPraised);
		}

	}

    /**
     * A null listener is ignored, so the icon keeps whatever listener it already has.
     */
    public void setPraiseOnClickListerner(OnClickListener oc){
        if(oc != null){
            mPraiseIv.setOnClickListener(oc);
        }
    }

	/**
	 * 设置点赞信息
	 * 
	 * @param post
	 */
	public void fillValue(PostInfoBean post) {
		// Only the first post given to this view is stored as its tag, and the liker-list click
		// reads the post id from that tag.
		if(getTag() == null){
			this.setTag(post);
		}

		CmtIrtObjectCounter counter = post.getCounter();
		if (counter != null && counter.getPraise() > 0) {  //点赞数大于0.
			boolean isPraised = counter.isPraised();
			this.setOnClickListener(new GoToPraiseListViewOnClickListener(post));

			// The flag can only go from false to true here: once it is set, by the counter or by
			// updatePraisePanel(true), a later counter saying "not liked" does not clear it.
			if (!mIsDoPraise) {
				this.mIsDoPraise = isPraised;
			}

			this.setPraiseIcon(mIsDoPraise);

			displayPraiseStr(mContentText, counter.getPraise(), getMinPraiseList(post.getPraiseUserList()));

		} else {
			//点赞为空
			displayPraiseStr(mContentText, 0, getMinPraiseList(post.getPraiseUserList()));
			// With no likes there is no list to open, so a tap on the strip acts as a tap on the
			// like icon.
			this.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
                    if(mPraiseIv != null){
                        mPraiseIv.performClick();
                    }
				}
			});
		}
	}

	/**
	 * Whether the icon shows the liked state; it is set by fillValue and by updatePraisePanel.
	 */
	private boolean mIsDoPraise = false;

	/**
	 * 设置点赞按钮的按钮图标
	 * 
	 */
	public void setPraiseIcon(boolean mIsDoPraise) {
		if (mIsDoPraise) {
			mPraiseIv.setImageResource(R.drawable.forum_ic_common_praise_pressed);
		} else {
			mPraiseIv.setImageResource(R.drawable.forum_ic_common_praise_normal);
		}
	}

	/**
	 * 点赞/取消点赞后, 仅更改点赞布局信息
	 * 
	 */
	public void updatePraisePanel(boolean doPraised , long uid, List<Long> mPraiseUserList, int allPraise) {
		// Starts the icon animation and swaps its image before the text is rebuilt.
		showPraiseIvAnima(doPraised);
		this.mIsDoPraise = doPraised;

		if (mPraiseUserList == null) {
			mPraiseUserList = new ArrayList<Long>();
		}
		// The caller's list is changed in place: a like puts uid first, so it becomes the name
		// shown, and an unlike removes that id as an object. A null list is replaced by a local
		// list that the caller never sees.
		if (doPraised) {
			// 在表首添加该用户
			mPraiseUserList.add(0, uid);
		} else {
			// 去掉该用户
			mPraiseUserList.remove(uid);
		}
		displayPraiseStr(mContentText, allPraise, getMinPraiseList(mPraiseUserList));
	}

	public void hideContentText() {
		mContentText.setVisibility(View.GONE);
	}

	/**
	 * Returns at most the first SHOW_PRAISE_NICKNAME_DEFAULT_COUNT ids, and an empty list for
	 * null. For example, [7, 9, 3] gives [7].
	 */
	private List<Long> getMinPraiseList(List<Long> list) {
		if (list != null) {
			if (list.size() >= SHOW_PRAISE_NICKNAME_DEFAULT_COUNT) {
				// subList gives a view backed by the caller's list, not a copy.
				list = list.subList(0, SHOW_PRAISE_NICKNAME_DEFAULT_COUNT);
			}
		} else {
			list = new ArrayList<Long>(0);
		}

		return list;
	}

	/**
	 * 显示所有点赞用户昵称的信息
	 */
	private void displayPraiseStr(TextView textView, final int allPraise, final List<Long> praiseUserList) {
		// Goes to the network only when at least one shown id has no cached name; otherwise the
		// text is built at once on the calling thread.
		boolean needGet = false;

		for (long uid : praiseUserList) {
			if (!userNameCache.containsKey(uid)) {
				needGet = true;
				break;
			}
		}

		if(needGet){
			final WeakReference<TextView> wrText = new WeakReference<>(textView);

			Observable.create(new Observable.OnSubscribe<List<UserInfo>>() {
				@Override
				public void call(Subscriber<? super List<UserInfo>> subscriber) {
					// The current user's id is requested along with the likers, so that user's
					// name is cached as well.
					List<Long> uidList = new ArrayList<Long>(praiseUserList.size()+1);
					uidList.addAll(praiseUserList);
					uidList.add(AppSession.getCurrentUserId());
					List<UserInfo> users = UserAdapterHelper.getUsers(uidList);
					subscriber.onNext(users);
					subscriber.onCompleted();
				}
			}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<UserInfo>>(){
				@Override
				public void onCompleted() {

				}

				@Override
				public void onError(Throwable e) {

				}

				@Override
				public void onNext(List<UserInfo> userInfos) {
					TextView textView = wrText.get();
					if(textView != null){
						StringBuffer psb = new StringBuffer();
						// A null reply shows the "no likes yet" text; errors reach the empty
						// onError and leave the text as it was.
						if(userInfos == null){
							psb.append(mCtx.getString(R.string.forum_str_no_praise_you_first));
							if(textView != null){
								textView.setText(psb);
							}
						}else{
							for (UserInfo userInfo : userInfos) {
								userNameCache.put(userInfo.getUid(), UserAdapterHelper.getDisplayName(userInfo));
							}
							// Ids the lookup did not return are cached under their numeric string,
							// so the name lookup in showTextResult always finds an entry.
							for (long uid : praiseUserList) {
								if (!userNameCache.containsKey(uid)) {
									userNameCache.put(uid, uid+"");
								}
							}
							showTextResult(textView, allPraise, praiseUserList);
						}
					}
				}
			});
		}else{
			showTextResult(textView, allPraise, praiseUserList);
		}
	}

	private void showTextResult(TextView tv, int praiseCount, List<Long> praiseUserList){
		List<String> list = new ArrayList<String>();
		for (long uid : praiseUserList) {
			list.add(userNameCache.get(uid));
		}
		// An empty id list gives the "no likes yet" text even when praiseCount is above zero.
		if(list.isEmpty()){
			tv.setText(R.string.forum_str_no_praise_you_first);
		}else{
			tv.setText(getPsb(list, praiseCount));
		}

	}

	/**
	 * Joins the first names with "、", drops the last separator, and adds the count phrase only
	 * when there is more than one like. For example, ["A"] with 5 likes gives "A", then
	 * forum_more_people formatted with 5, then forum_praised.
	 */
	private String getPsb(List<String> userNames, int allPraise) {
		StringBuffer psb = new StringBuffer();
		if (userNames != null && userNames.size() > 0) {
			for (int i = 0; i < userNames.size(); i++) {
				String name = userNames.get(i);
				if (i < SHOW_PRAISE_NICKNAME_DEFAULT_COUNT) {
					psb.append(name + "、");
				} else {
					break;
				}
			}
			psb.deleteCharAt(psb.length() - 1); // 除去最后的"、"
			if (allPraise > 1) {
				psb.append(String.format(mCtx.getString(R.string.forum_more_people), allPraise));
			}

			psb.append(mCtx.getString(R.string.forum_praised));
		} else {
			// 没人赞,快来赞一个
			psb.append(mCtx.getString(R.string.forum_str_no_praise_you_first));
		}

		return psb.toString();
	}

	/**
	 * 点击进入的点赞列表
	 * 
	 */
	private class GoToPraiseListViewOnClickListener implements OnClickListener {
		/**
		 * The post this listener was built for; when it is null, a tap does nothing except record
		 * the event.
		 */
		private PostInfoBean pib = null;

		public GoToPraiseListViewOnClickListener(PostInfoBean post) {
			pib = post;
		}

		@Override
		public void onClick(View v) {

            StatisticsManager.getInstance().recordEvent(getContext(), "social_forum_post_detail_view_praise_list");

			if (pib != null) {
				// 跳转至点赞List界面
				Intent intent = new Intent(mCtx, PraiseListActivity.class);
				// The post id comes from the view tag, that is, the first post passed to
				// fillValue, not from pib.
				Object object = getTag();
				if(object != null && object instanceof PostInfoBean){
					intent.putExtra("INT_POST_ID", ((PostInfoBean)object).getPostId());
				}
				mCtx.startActivity(intent);
			}
		}
	}
}
