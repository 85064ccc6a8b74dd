/*
 * Builds the screen-ready beans for a school-life forum by calling two remote services: the forum
 * service for posts, threads and sections, and the comment/interaction service for praise,
 * hand-picked (hot) items, comments and counters. Most post loaders fetch a ForumPostList and pass
 * it through toPostInfoBeanList. That method batches one counter request for every post and parses
 * each post's image list and attachment out of its addition text. Thread loaders follow the same
 * pattern, with optional batched comment fetches. A local PostInfoDao cache stores post lists per
 * user uid and per type ("all", "hot", "subscribe"), and the interaction config is exposed as a
 * deferred Rx Observable.
 */
package com.nd.schoollife.bussiness.service;

import android.text.TextUtils;

import com.nd.android.cmtirt.bean.comment.CmtIrtComment;
import com.nd.android.cmtirt.bean.comment.CmtIrtCommentList;
import com.nd.android.cmtirt.bean.config.CmtIrtConfig;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounterList;
import com.nd.android.cmtirt.bean.filter.CmtIrtHandPickInfo;
import com.nd.android.cmtirt.bean.filter.CmtIrtHandPickList;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterAction;
import com.nd.android.cmtirt.bean.interaction.CmtIrtInterActionList;
import com.nd.android.cmtirt.dao.cache.CmtIrtInteractionsConfigCacheDao;
import com.nd.android.cmtirt.service.CmtIrtServiceFactory;
import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.post.ForumPostList;
import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.android.forum.bean.post.ForumThreadList;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.android.forum.bean.section.ForumSectionSummary;
import com.nd.android.forum.service.ForumServiceFactory;
import com.nd.schoollife.bussiness.bean.CommentInfoBean;
import com.nd.schoollife.bussiness.bean.CommentInfoBeanList;
import com.nd.schoollife.bussiness.bean.ForumImageInfo;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.bussiness.bean.PostInfoBeanList;
import com.nd.schoollife.bussiness.bean.PraiseUser;
import com.nd.schoollife.bussiness.bean.PraiseUserList;
import com.nd.schoollife.bussiness.bean.ThreadInfoBean;
import com.nd.schoollife.bussiness.bean.ThreadInfoList;
import com.nd.schoollife.bussiness.dao.PostInfoDao;
import com.nd.schoollife.ui.post.bean.AttachInfo;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

/**
 * Holds no fields, so instances share no state; every method reaches the services through the
 * INSTANCE singletons of the two factories and blocks on them, so callers should run it off the UI
 * thread.
 */
public class ForumContentService {

	/**
	 * 加载版块主题帖子
	 * @param secId
	 * @param maxActive
	 * @param size
	 * @return
	 */
	public PostInfoBeanList loadSectionPosts(String secId, long maxActive, int size) throws DaoException {
		// secId, maxActive and size pass straight to the forum service, and the result goes
		// through toPostInfoBeanList with the user lookup switched on.
		ForumPostList postList = ForumServiceFactory.INSTANCE.getForumPostService().getSectionPostList(secId, maxActive, size, false);
		return toPostInfoBeanList(postList, true);
	}

	/**
	 * 加载热门帖子
	 * @param page 页码
	 * @param size 每页条数
	 * @return
	 */
	public PostInfoBeanList loadHotPosts(int page, int size) throws DaoException {
		// Hot posts come from the interaction service ranked by heat in the "FORUM" scope. A null
		// hand-pick list makes this return null, not an empty list as the other loaders do, so
		// callers must check for null.
		CmtIrtHandPickList cmtIrtHandPickList = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().
				getHandpickedObjectByHeat("FORUM", page, size, true, false);
		return  (cmtIrtHandPickList == null) ? null : loadPostsByHandPick(cmtIrtHandPickList);
	}
	
	/**
	 * 根据热门帖子获取帖子
	 * @param cmtIrtHandPickList
	 * @return
	 * @throws DaoException
	 */
	private PostInfoBeanList loadPostsByHandPick(CmtIrtHandPickList cmtIrtHandPickList) throws DaoException {
		// Works in two steps: it gathers the ids of the hand-picked items, then fetches full post
		// details for those ids in one call and copies data from the hand-pick entries back onto
		// the matching posts.
		PostInfoBeanList postInfoBeanList;
		
		List<String> idList = new ArrayList<String>();
		List<CmtIrtHandPickInfo> cmtIrtHandPickInfos = cmtIrtHandPickList.getItems();
		if (cmtIrtHandPickInfos != null) {
			for (CmtIrtHandPickInfo info:cmtIrtHandPickInfos) {
				idList.add(info.getId());
			}
		}

		// With no ids, no detail request is made and an empty bean list is returned.
		if (idList.isEmpty()) {
			postInfoBeanList = new PostInfoBeanList();
		} else {
			ForumPostList postList = ForumServiceFactory.INSTANCE.getForumPostService().getPostDetailList(idList);
			postInfoBeanList = toPostInfoBeanList(postList, true);
			List<PostInfoBean> postInfoBeans = postInfoBeanList.getList();
			if (postInfoBeans != null) {
				for (PostInfoBean postInfo:postInfoBeans) {
					// cmtIrtHandPickInfos is non-null here, because a non-empty idList could only
					// be filled from it.
					for (CmtIrtHandPickInfo info:cmtIrtHandPickInfos) {
						if (postInfo.getPostId().equals(info.getId())) {
							// The heat field receives the hand-pick entry's update time. A post
							// with no matching entry keeps its default heat, and the nested scan
							// costs posts times picks comparisons.
							postInfo.setHeat(info.getUpdateTime());
							break;
						}
					}
				}
			}
		}
		return postInfoBeanList;
	}

	/**
	 * RSS订阅帖子获取
	 * @param maxActive θ最大激活状态
	 * @param size
	 * @return
	 */
	public PostInfoBeanList loadRssPosts(long maxActive, int size) throws DaoException {
		// Posts from the current user's subscriptions, paged by maxActive and size, converted with
		// the user lookup on.
		ForumPostList forumPostList = ForumServiceFactory.INSTANCE.getForumPostService().getMyRssPostList(maxActive, size, false);
		return toPostInfoBeanList(forumPostList, true);
	}
	
	/**
	 * 用户帖子获取
	 * @return
	 */
	public PostInfoBeanList loadMyPosts(int page, int size) throws DaoException {
		ForumPostList forumPostList = ForumServiceFactory.INSTANCE.getForumPostService().getMyPostList(page, size, false);
		return toPostInfoBeanList(forumPostList, true);
	}
	
	/**
	 * 用户参与帖子获取
	 * @return
	 */
	public PostInfoBeanList loadJoinedPosts(int page, int size) throws DaoException{
		ForumPostList forumPostList = ForumServiceFactory.INSTANCE.getForumPostService().getMyThreadJoinPostList(page, size, false);
		return toPostInfoBeanList(forumPostList, true);
	}
	
	/**
	 * 城市帖子获取
	 * @param cityCode 城市代码
	 * @param secId 版块
	 * @param maxActive θ最大激活状态
	 * @param size
	 * @return
	 */
	public PostInfoBeanList loadCityPosts(String cityCode, String secId, long maxActive, int size) throws DaoException {
		ForumPostList forumPostList = ForumServiceFactory.INSTANCE.getForumPostService().getCityPostList(cityCode, secId, maxActive, size, false);
		return toPostInfoBeanList(forumPostList, true);
	}
	
	/**
	 * 赞帖子者
	 * @param mid 帖子id
	 * @param maxId 最大id
	 * @param size
	 * @return
	 */
	public PraiseUserList loadPraiseUsers(String mid, long maxId, int size) throws DaoException {
		// Wraps each praise interaction of object mid in a PraiseUser, keeping the service's
		// order.
		String scopeType = "FORUM";
		String category = "OBJECT";

		CmtIrtInterActionList objectPraiseList = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().
				getObjectPraiseList(scopeType, category, mid, maxId, size, false);
		PraiseUserList praiseUserListist = new PraiseUserList();
		// A null response or null items gives an empty PraiseUserList whose list was never set, so
		// callers may see a null list inside it.
		if (objectPraiseList == null) {
			return praiseUserListist;
		}
		List<CmtIrtInterAction> interList = objectPraiseList.getItems();
		if (interList == null) {
			return praiseUserListist;
		}
		List<PraiseUser> userList = new ArrayList<PraiseUser>();
		for (CmtIrtInterAction action : interList) {
			PraiseUser user = new PraiseUser();
			user.setInterAction(action);
			userList.add(user);
		}
		praiseUserListist.setList(userList);
		return praiseUserListist;
	}
	
	/**
	 * 赞过该帖子的信息
	 * @param mid 帖子id
	 * @param maxId 最大id
	 * @param size
	 * @param isNeedUser 是否需要返回用户信息
	 * @return
	 */
	public PostInfoBean loadPraiseInfo(String mid, long maxId, int size, boolean isNeedUser) throws  DaoException {
		String scopeType = "FORUM";
		String category = "OBJECT";

		CmtIrtInterActionList cmtIrtInterActionList = CmtIrtServiceFactory.INSTANCE.getCmtIrtInterActionService().
				getObjectPraiseList(scopeType, category, mid, maxId, size, true,"is_praised");
		List<Long> userList =  new ArrayList<Long>();
		PostInfoBean bean = new PostInfoBean();
		if(cmtIrtInterActionList != null) {
			List<CmtIrtInterAction> list = cmtIrtInterActionList.getItems();
			if (list == null) {
				list = new ArrayList<CmtIrtInterAction>();
			}
			// Both branches add the uid, so isNeedUser has no effect on the result; a null items
			// list is treated as empty.
			for (CmtIrtInterAction interInfo : list) {
				if (isNeedUser) {
					userList.add(interInfo.getUid());
				} else {
					userList.add(interInfo.getUid());
				}
			}
			CmtIrtObjectCounter counter =  cmtIrtInterActionList.getObjectCounter();
			if (counter != null) {
				// The counter's praise value is replaced by the list's total count; for example, a
				// counter reading 3 with a list count of 5 ends up with praise 5.
				counter.setPraise(cmtIrtInterActionList.getCount());
			}
			bean.setPraiseUserList(userList);
			bean.setCounter(counter);

		}
		return bean;

	}
	
	/**
	 * 帖子信息对象
	 * @param source 源帖子
	 * @param isNeedUser
	 * @return
	 */
	public PostInfoBeanList toPostInfoBeanList(ForumPostList source, boolean isNeedUser) throws DaoException {
		// Never returns null. A null source, or null or empty items, gives an empty
		// PostInfoBeanList whose list was never set.
		PostInfoBeanList postList = new PostInfoBeanList();
		if (source == null) {
		    return postList;
		}

		List<ForumPostInfo> list = source.getItems();
		if (list == null || list.isEmpty()) {
		    return postList;
		}

		// Both arrays follow the item order, so index i of uidList and idList describe the same
		// post.
		List<String> idList =  new ArrayList<String>();
		long[] uidList = new long [list.size()];
		for (int i = 0; i < list.size(); i++) {
		    ForumPostInfo forumPostInfoTmp = list.get(i);
		    uidList[i] = forumPostInfoTmp.getUid();
		    idList.add(forumPostInfoTmp.getId());
		}

		// The user detail lookup is used only as a gate: its returned data is not stored, but a
		// null result aborts the whole conversion and returns an empty list.
		if (isNeedUser) {
			//根据用户那ID获取用户信息
		   if (User.getUserInfoDetailCacheList(uidList) == null) {
		       return postList;
		   }
		}
        
		if (idList.isEmpty()) {
		    return  postList;
		}
		// A single batched request fetches counters for all posts. If it returns null or null
		// items, every post is dropped rather than returned without counters.
		CmtIrtObjectCounterList cmtIrtObjectCounterList =  
				CmtIrtServiceFactory.INSTANCE.getCmtIrtCounterService().getObjectCounterList("FORUM", "OBJECT", idList);

		if (cmtIrtObjectCounterList == null) {
			return postList;
		}
		List<CmtIrtObjectCounter> cmtIrtObjectCounters = cmtIrtObjectCounterList.getItems();
		if (cmtIrtObjectCounters == null) {
			return postList;
		}

		List<PostInfoBean> beanList = new ArrayList<PostInfoBean>();
		for (int i = 0; i < list.size(); i++) {
		    PostInfoBean beanTmp = new PostInfoBean();
		    ForumPostInfo forumPostInfoTmp = list.get(i);
		    beanTmp.setMainPost(forumPostInfoTmp);
		    //设置对象计数器
		    for (CmtIrtObjectCounter  cmtIrtObjectCounter : cmtIrtObjectCounters) {
				if (forumPostInfoTmp.getId().equals(cmtIrtObjectCounter.getId())){
					beanTmp.setCounter(cmtIrtObjectCounter);
					break;
				}
			}

			if (!TextUtils.isEmpty(forumPostInfoTmp.getImageList())) {
				// The image list is comma-separated, and each entry is resolved against the post's
				// addition text. Entries that parse to null or fail isValid are left out; for
				// example, "a,b" with b invalid yields one image.
				String[] array = forumPostInfoTmp.getImageList().split(",");
				if (array == null) continue;
				ArrayList<ForumImageInfo> imageInfoList = new ArrayList<ForumImageInfo>();
				String addition = forumPostInfoTmp.getAddition();
				for (String str : array) {
					ForumImageInfo imageInfoTmp = ForumImageInfo.parseAdditionToImage(str, addition);
					if (imageInfoTmp != null && imageInfoTmp.isValid()) {
						imageInfoList.add(imageInfoTmp);
					}
				}
				beanTmp.setImageList(imageInfoList);
			}
			// The attachment is parsed from the addition separately from the images, so a post can
			// carry both, either or neither.
			AttachInfo attachInfo = ForumImageInfo.parseAdditionToAttachInfo(forumPostInfoTmp.getAddition());
			if (attachInfo != null) {
				beanTmp.setAttachInfo(attachInfo);
			}
		    beanList.add(beanTmp);
		}
		postList.setList(beanList);
		return postList;
	}
	
	/**
	 * 加载帖子详细
	 * @param isNeedForumInfo 是否追加版块信息
	 * @param isNeedPraiseUser 是否需要赞帖子的用户信息
	 * @param mid 帖子id
	 * @param isNeedObjectCounter 是否需要对象计数器
	 * @param isNeedPostUser 是否需要发帖人信息
	 * @return
	 */
	public PostInfoBean loadPostDetail(boolean isNeedForumInfo, boolean isNeedPraiseUser, String mid, boolean isNeedObjectCounter,
									   boolean isNeedPostUser) throws DaoException {

		// A null post yields an empty bean and no counter request. When the counter is requested,
		// it replaces any counter set through the praise lookup in toPostInfoBean.
		ForumPostInfo info =  ForumServiceFactory.INSTANCE.getForumPostService().getPostDetail(mid);
		PostInfoBean bean = toPostInfoBean(info, isNeedForumInfo, isNeedPraiseUser, isNeedPostUser);
		if (bean == null) {
		    bean = new PostInfoBean();
		} else
	    if (isNeedObjectCounter) {
			CmtIrtObjectCounter  cmtIrtObjectCounter = CmtIrtServiceFactory.INSTANCE.getCmtIrtCounterService().
					getObjectCounter("FORUM", "OBJECT", mid);
			bean.setCounter(cmtIrtObjectCounter);
			}
		return bean;
	}
	
	/**
	 * 转换成帖子信息
	 * @param source 源帖子
	 * @param isNeedForumInfo 是否追加版块信息
	 * @param isNeedPraiseUser 是否需要赞帖子的用户信息
	 * @param isNeedPostUser 是否需要发帖人信息
	 * @return
	 */
	public PostInfoBean toPostInfoBean(ForumPostInfo source, boolean isNeedForumInfo,
									   boolean isNeedPraiseUser, boolean isNeedPostUser) throws DaoException {
		// Returns null for a null source; loadPostDetail depends on that to tell a missing post
		// apart.
		if (source == null) {
		    return null;
		}

		PostInfoBean bean = new PostInfoBean();
		bean.setMainPost(source);
		if (!TextUtils.isEmpty(source.getImageList())) {
			String addition = source.getAddition();
			ArrayList<ForumImageInfo> imageInfoList = new ArrayList<ForumImageInfo>();
			String[] array = source.getImageList().split(",");
			if (array != null) {
				for (String str : array) {
					ForumImageInfo imageInfoTmp = ForumImageInfo.parseAdditionToImage(str, addition);
					if (imageInfoTmp != null && imageInfoTmp.isValid()) {
						imageInfoList.add(imageInfoTmp);
					}
				}
			}
			bean.setImageList(imageInfoList);
		}
		
		AttachInfo attachInfo = ForumImageInfo.parseAdditionToAttachInfo(source.getAddition());
		if (attachInfo != null) {
			bean.setAttachInfo(attachInfo);
		}
		
		if (isNeedPraiseUser) {
		    // Long.MAX_VALUE as maxId starts from the newest praise, and 10 caps the list. Its
		    // counter, with praise overwritten by the total count, becomes the post's counter.
		    PostInfoBean beanTmp = loadPraiseInfo(source.getId(), Long.MAX_VALUE, 10, false);
		    bean.setPraiseUserList(beanTmp.getPraiseUserList());
		    bean.setCounter(beanTmp.getCounter());
		}
		
		if (isNeedForumInfo) {
		    // The section is looked up by the summary's id; a post without a summary keeps no
		    // section even when isNeedForumInfo is set.
		    ForumSectionSummary forumSummary = source.getForumSummary();
		    if (forumSummary != null) {
		    	ForumSectionInfo sectionInfo = ForumServiceFactory.INSTANCE.getForumSectionService().getSectionInfo(forumSummary.getId());
		    	bean.setForumSection(sectionInfo);
		    }
		}
		
		return bean;
	}
	

	
	/**
	 * 加载回帖列表
	 * @param mid 帖子id
	 * @param maxThreadId 最大回帖id
	 * @param size 
	 * @param isNeedComment 是否追加评论信息
	 * @param isNeedUser 是否追加用户信息
	 * @return
	 */
	public ThreadInfoList loadThreadList(String mid, long maxThreadId, int size,
										 boolean isNeedComment,boolean isNeedUser, int sortType, int postNum) throws DaoException {
		ForumThreadList result = new ForumThreadList();
		// sortType picks the order: 0 by likes descending, 1 by thread id descending, 2 by thread
		// id ascending. Any other value makes no request and goes on with the freshly built
		// ForumThreadList.
		if (sortType == 0) {
			result = ForumServiceFactory.INSTANCE.getForumThreadService().getPostThreadList(mid,
					maxThreadId, size, false, "like_num desc", postNum); 	//热帖
		} else if (sortType == 1) {
			result = ForumServiceFactory.INSTANCE.getForumThreadService().getPostThreadList(mid,
					maxThreadId, size, false, "thread_id desc", postNum); 	//逆序
		} else if (sortType == 2){
			result = ForumServiceFactory.INSTANCE.getForumThreadService().getPostThreadList(mid,
					maxThreadId, size, false, "thread_id asc", postNum); 		//顺序
		}

		ThreadInfoList threadList = new ThreadInfoList();
		if (result == null) {
		    return threadList;
		}

		List<ForumThreadInfo> threads = result.getItems();
		if (threads == null) {
		    return threadList;
		}

		List<ThreadInfoBean> beanList = new ArrayList<ThreadInfoBean>();
		List<String> objectIds =  new ArrayList<String>();
		// threadIds collects the ids as "11,12," with a trailing comma; loadCommentsByThreadIds
		// splits it back, and String.split drops the trailing empty token.
		StringBuilder threadIds = new StringBuilder();
		for (ForumThreadInfo info : threads) {
		    ThreadInfoBean bean = new ThreadInfoBean();
		    bean.setThreadInfo(info);
		    beanList.add(bean);
		    objectIds.add(info.getId());
		    threadIds.append(info.getId());
		    threadIds.append(",");

			// Images are parsed here exactly as for posts, but into ThreadInfoBean's own image
			// list.
			if (!TextUtils.isEmpty(info.getImageList())) {
				String object = info.getAddition();
				String[] array = info.getImageList().split(",");
				if (array != null) {
					List<ForumImageInfo> imageInfoList = new ArrayList<ForumImageInfo>();
					for (String str : array) {
						ForumImageInfo imageInfoTmp = ForumImageInfo.parseAdditionToImage(str, object);
						if (imageInfoTmp != null && imageInfoTmp.isValid()) {
							imageInfoList.add(imageInfoTmp);
						}
					}
					bean.setImageInfoList(imageInfoList);
				}
			}
		}
		threadList.setThreadIds(threadIds.toString());
		if (isNeedComment) {
		    // One batched request fetches comments for every thread, keyed by thread id. A null
		    // map or a missing key leaves that thread without comments or a comment count.
		    if (!objectIds.isEmpty()) {
				//获取帖子的评论
				Map<String, CmtIrtCommentList> written =   CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().
						getObjectCommentList("FORUM", objectIds, 2, true);

				for (ThreadInfoBean bean : beanList) {
					CmtIrtCommentList cmtIrtCommentList = written == null ? null : written.get(bean.getThreadId());

					if (cmtIrtCommentList != null) {
						bean.setCommentCount(cmtIrtCommentList.getCount());
						List<CmtIrtComment> forumCommentList = cmtIrtCommentList.getItems();

						if (forumCommentList != null) {
							List<CommentInfoBean> commentList = new ArrayList<CommentInfoBean>();

							for (CmtIrtComment  cmtIrtComment : forumCommentList){
								CommentInfoBean commentInfoBean = new CommentInfoBean();
								commentInfoBean.setComment(cmtIrtComment);
								commentList.add(commentInfoBean);
							}
							bean.setCommentList(commentList);
						}
					}
				}
			}
		}
		/**
		 * 获取回帖数据的计数器信息
		 */
		if (!objectIds.isEmpty()) {
			// The counter pairing below uses index i in both objectIds and beanList; this holds
			// because both lists were filled together, one entry per thread, in the loop above.
			CmtIrtObjectCounterList cmtIrtObjectCounterList = CmtIrtServiceFactory.INSTANCE.getCmtIrtCounterService()
					.getObjectCounterList("FORUM", "THREAD", objectIds);
			if (cmtIrtObjectCounterList != null && cmtIrtObjectCounterList.getItems() != null && cmtIrtObjectCounterList.getItems().size() > 0) {
				for (int i=0; i < beanList.size(); i++) {
					// Counters are paired with threads by id; a thread with no matching counter
					// keeps none.
					for (CmtIrtObjectCounter cmtIrtObjectCounter : cmtIrtObjectCounterList.getItems()) {
						if (objectIds.get(i).equals(cmtIrtObjectCounter.getId())) {
							beanList.get(i).setCmtIrtObjectCounters(cmtIrtObjectCounter);
							break;
						}
					}
				}
			}
		}

		threadList.setThreadPost(beanList);
		return threadList;
	}
	
	/**
	 * 根据回帖ids，获取所有的评论
	 * @param threadIds 回帖Id
	 * @return
	 */
	public Map<String, CommentInfoBeanList> loadCommentsByThreadIds(String threadIds) throws DaoException {
		// Null or empty input returns null rather than an empty map.
		if (TextUtils.isEmpty(threadIds)) return null;
		String[] tmpIds = threadIds.split(",");
		List<String> objectIds = new ArrayList<String>();
		for (String id : tmpIds) {
			objectIds.add(id);
		}
		Map<String, CmtIrtCommentList> written =
				CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().getObjectCommentList("FORUM", objectIds, 2, true);
		if (written == null) {
			return null;
		} else {
			Map<String, CommentInfoBeanList> result = new HashMap<String, CommentInfoBeanList>();
			// Only ids whose comment list and items are both non-null enter the result, so callers
			// must handle absent keys. The count set on a list whose items are null is discarded
			// along with it.
			for (String id : written.keySet()) {
				CommentInfoBeanList list = new CommentInfoBeanList();
				CmtIrtCommentList cmtIrtCommentList = written.get(id);
				if (cmtIrtCommentList != null) {
					list.setCount(cmtIrtCommentList.getCount());
					List<CmtIrtComment> forumCommentList = cmtIrtCommentList.getItems();

					if (forumCommentList != null) {
						List<CommentInfoBean> commentList = new ArrayList<CommentInfoBean>();

						for (CmtIrtComment cmtIrtComment : forumCommentList) {
							CommentInfoBean commentInfoBean = new CommentInfoBean();
							commentInfoBean.setComment(cmtIrtComment);
							commentList.add(commentInfoBean);
						}
						list.setItems(commentList);
						result.put(id, list);
					}
				}
			}
			return result;
		}
	}

	/**
	 * Fetches one thread through the list API. A null or empty result returns null, and a null
	 * threadId returns null before any request.
	 */
	public ThreadInfoBean loadThreadDetail(String threadId, boolean isNeedForumInfo, boolean isNeedUser) throws DaoException {
		if (TextUtils.isEmpty(threadId)) return null;
		List<String> idList =  new ArrayList<String>();
		idList.add(threadId);
		ForumThreadList forumThreadList = ForumServiceFactory.INSTANCE.getForumThreadService().getThreadList(idList);
		List<ForumThreadInfo> list = forumThreadList.getItems();
		if (list == null || list.isEmpty()) {
			return null;
		}
		ThreadInfoBean bean = new ThreadInfoBean();
		// Each pass overwrites the bean's thread info and section, so if several items came back,
		// the last one wins.
		for (ForumThreadInfo tmpInfo : list) {
			bean.setThreadInfo(tmpInfo);
			String addition = tmpInfo.getAddition();
			if (!TextUtils.isEmpty(addition) && isNeedForumInfo) {
				try {
					// The section id comes first from the addition JSON's "sectionId". When that
					// is absent or empty, optString returns "" and the code falls back to the
					// parent post's forum summary; for example, an addition of "{}" takes the
					// fallback.
					JSONObject object = new JSONObject(addition);
					String id = object.optString("sectionId");
					if (!TextUtils.isEmpty(id)) {
						ForumSectionInfo forumSummary = ForumServiceFactory.INSTANCE.getForumSectionService().getSectionInfo(id);
						bean.setSection(forumSummary);
					} else {
						ForumPostInfo forumPostInfo = ForumServiceFactory.INSTANCE.getForumPostService().getPostDetail(tmpInfo.getPostId());
						// A null post from getPostDetail leaves the section unset.
						if (forumPostInfo != null && forumPostInfo.getForumSummary() != null){
							ForumSectionInfo sectionInfo = ForumServiceFactory.INSTANCE.getForumSectionService().getSectionInfo(
									forumPostInfo.getForumSummary().getId());
							bean.setSection(sectionInfo);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (isNeedForumInfo) {
				// With no addition at all, the section can only come from the parent post, which
				// costs one extra post-detail request.
				ForumPostInfo forumPostInfo = ForumServiceFactory.INSTANCE.getForumPostService().getPostDetail(tmpInfo.getPostId());
				if (forumPostInfo != null && forumPostInfo.getForumSummary() != null){
					ForumSectionInfo sectionInfo = ForumServiceFactory.INSTANCE.getForumSectionService().getSectionInfo(
							forumPostInfo.getForumSummary().getId());
					bean.setSection(sectionInfo);
				}
			}

			if (!TextUtils.isEmpty(tmpInfo.getImageList())) {
			    String[] array = tmpInfo.getImageList().split(",");
				if (array != null) {
					List<ForumImageInfo> imageInfoList = new ArrayList<ForumImageInfo>();
					for (String str : array) {
						// Images are resolved against the same addition text, even when it is
						// empty.
						ForumImageInfo info = ForumImageInfo.parseAdditionToImage(str, addition);
						if (info != null && info.isValid()) {
							imageInfoList.add(info);
						}
					}
					bean.setImageInfoList(imageInfoList);
				}
			}
		}

		if(!idList.isEmpty()) {
			CmtIrtObjectCounterList cmtIrtObjectCounterList =
					CmtIrtServiceFactory.INSTANCE.getCmtIrtCounterService().getObjectCounterList("FORUM", "THREAD", idList);
			if (cmtIrtObjectCounterList != null && cmtIrtObjectCounterList.getItems() != null && cmtIrtObjectCounterList.getItems().size() > 0) {
				// The single requested id means the first counter is taken without comparing ids.
				bean.setCmtIrtObjectCounters(cmtIrtObjectCounterList.getItems().get(0));
			}
		}
		return bean;
	}

	/**
	 * 加载评论列表
	 * @param mid 回帖id
	 * @param maxId 最大评论id
	 * @param size
	 * @param isNeedUser 是否需要评论用户信息
	 * @return
	 */
	public List<CommentInfoBean> loadComments(String mid, long maxId, int size, boolean isNeedUser) throws DaoException {
		// Comments on one thread, paged by maxId and size. Null or empty items give an empty list,
		// and isNeedUser is not used.
		CmtIrtCommentList cmtIrtCommentList =
				CmtIrtServiceFactory.INSTANCE.getCmtIrtCommentService().getCommentList("FORUM", mid, maxId, size, false);
		List<CmtIrtComment> forumCommentList = cmtIrtCommentList.getItems();

		List<CommentInfoBean> commentList = new ArrayList<CommentInfoBean>();
		if (forumCommentList == null || forumCommentList.isEmpty()) {
		    return commentList;
		}

		for (CmtIrtComment forumComment : forumCommentList) {
		    CommentInfoBean commentBean = new CommentInfoBean();
		    commentBean.setComment(forumComment);
		    commentList.add(commentBean);
		}
		return commentList;
	}
	
	/**
	 * Each cached loader reads rows stored under the same uid and type string that the matching
	 * save method used. A failed query gives an empty list rather than an exception.
	 */
	public PostInfoBeanList loadCachedAllPosts(long uid) {
		PostInfoBeanList list = new PostInfoBeanList();
		List<PostInfoBean> beans = queryCachedPosts(uid, "all");
		list.setList(beans);
		return list;
	}
	
	public PostInfoBeanList loadCachedHotPosts(long uid) {
		PostInfoBeanList list = new PostInfoBeanList();
		List<PostInfoBean> beans = queryCachedPosts(uid, "hot");
		list.setList(beans);
		return list;
	}
	
	public PostInfoBeanList loadCachedSubscribedPosts(long uid) {
		PostInfoBeanList list = new PostInfoBeanList();
		List<PostInfoBean> beans = queryCachedPosts(uid, "subscribe");
		list.setList(beans);
		return list;
	}
	
	private List<PostInfoBean> queryCachedPosts(long uid, String postType) {
		List<PostInfoBean> list;
		try {
			// The keys "current_uid" and "post_type" are passed to PostInfoDao as query parameters
			// and must match what it expects.
			HashMap<String, Object> param = new HashMap<String, Object>();
			param.put("current_uid", uid);
			param.put("post_type", postType);
			list = PostInfoDao.instance.query(param);
		} catch (Exception e) {
			Logger.e(ForumContentService.class, e.getMessage());
			list = new ArrayList<PostInfoBean>();
		}
		return list;
	}
	
	public void saveAllPosts(final PostInfoBeanList list, final long uid) {
		savePosts(list, uid, "all");
	}
	
	public void saveHotPosts(final PostInfoBeanList list, final long uid) {
		savePosts(list, uid, "hot");
	}
	
	public void saveSubscribedPosts(final PostInfoBeanList list, final long uid) {
		savePosts(list, uid, "subscribe");
	}
	
	private void savePosts(final PostInfoBeanList list, final long uid, final String postType) {
		// A null or empty list leaves the old cache in place. Otherwise the cache for this uid and
		// type is cleared first, so the stored rows mirror only the latest list.
		if (list == null) return;
		List<PostInfoBean> data = list.getList();
		if (data != null && !data.isEmpty()) {
			if ("hot".equals(postType)) {
				clearHotPostCache(uid);
			} else if ("subscribe".equals(postType)) {
				clearSubscribedPostCache(uid);
			} else if ("all".equals(postType)) {
				clearAllPostCache(uid);
			}
			try {
				// Each non-null bean is stamped with the uid and type in place, so the caller's
				// beans change too. An exception stops the loop and is only printed, leaving the
				// cache with just the rows inserted so far.
				for(int i = 0; i < data.size(); i++) {
					PostInfoBean bean = data.get(i);
					if (bean != null) {
						bean.setCurrentUid(String.valueOf(uid));
						bean.setPostType(postType);
						PostInfoDao.instance.insert(bean);
					}
				}						
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public void clearAllPostCache(final long uid) {
		// Each clear method deletes this user's rows of one type through PostInfoDao's static
		// delete.
		PostInfoDao.deleteByUidAndType(uid, "all");
	}
	
	public void clearHotPostCache(final long uid) {
		PostInfoDao.deleteByUidAndType(uid, "hot");
	}
	
	public void clearSubscribedPostCache(final long uid) {
		PostInfoDao.deleteByUidAndType(uid, "subscribe");
	}

	public Observable<CmtIrtConfig> loadInteractionConfig(final String configKey) {

		// Nothing runs until subscription. Each subscriber then builds a new cache DAO for the
		// "FORUM" scope and configKey, reads it on the subscribing thread, and emits one value
		// followed by completion.
		return Observable.create(new Observable.OnSubscribe<CmtIrtConfig>() {
			@Override
			public void call(Subscriber<? super CmtIrtConfig> subscriber) {
				subscribeInteractionConfig(subscriber);
			}

			private void subscribeInteractionConfig(Subscriber<? super CmtIrtConfig> subscriber) {
				try {
					CmtIrtInteractionsConfigCacheDao cmtIrtInteractionsConfigCacheDao = new CmtIrtInteractionsConfigCacheDao("FORUM",configKey);
					CmtIrtConfig cmtIrtConfig = cmtIrtInteractionsConfigCacheDao.get(null);
					subscriber.onNext(cmtIrtConfig);
					subscriber.onCompleted();
				} catch (DaoException e) {
					Logger.e(ForumContentService.class, e.getMessage());
					// A DaoException is logged and sent to onError instead of being thrown, so
					// subscribers need an error handler.
					subscriber.onError(e);
				}
			}
		});
	}

}
