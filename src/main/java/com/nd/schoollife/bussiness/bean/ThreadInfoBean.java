/*
 * Wraps one reply of a post with its section, images, comment count and comment list, interaction
 * counters and a local send state; PostInfoBean keeps a list of these. Nothing here is persisted,
 * and the only derived values, validity and the id, both read the wrapped ForumThreadInfo.
 */
package com.nd.schoollife.bussiness.bean;

import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

public class ThreadInfoBean {
	
	private ForumSectionInfo section;// 版块信息
	
	private ForumThreadInfo mThreadInfo;
	
	private List<ForumImageInfo> imageInfoList;
	
	/**
	 * Not derived from mCommentList's size; the count and the list are set independently.
	 */
	private int mCommentCount;
	
	private List<CommentInfoBean> mCommentList;
	
	private CmtIrtObjectCounter cmtIrtObjectCounters;
	
	private String unGetUserInfouids;
	
	/**
	 * 0 unless set through setSendStatus.
	 */
	private int sendStatus = 0;
	
	/**
	 * 标识帖子是否本地帖子
	 */
	private boolean isLocal = false;

	public ThreadInfoBean() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public boolean isLocal() {
		return isLocal;
	}
	
	public void setIsLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}
	
	public int getSendStatus() {
		return sendStatus;
	}
	
	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}
	
	/**
	 * 
	 * @return 版块信息
	 */
	public ForumSectionInfo getSection() {
		return section;
	}
	
	/**
	 * 
	 * @param section 版块信息
	 */
	public void setSection(ForumSectionInfo section) {
		this.section = section;
	}
	
	public List<ForumImageInfo> getImageInfoList() {
		return imageInfoList;
	}
	
	public void setImageInfoList(List<ForumImageInfo> imageInfoList) {
		this.imageInfoList = imageInfoList;
	}
	
	/**
	 * 
	 * @return 评论数
	 */
	public int getCommentCount() {
		return mCommentCount;
	}
	
	/**
	 * 
	 * @param count setup threadInfo comment count.
	 */
	public void setCommentCount(int count) {
		mCommentCount = count;
	}
	
	/**
	 * 
	 * @return 评论列表
	 */
	public List<CommentInfoBean> getCommentList() {
		return mCommentList;
	}
	
	public void setCommentList(List<CommentInfoBean> commentList) {
		mCommentList = commentList;
	}
	
	/**
	 * 
	 * @return threadInfo
	 */
	public ForumThreadInfo getThreadInfo() {
		return mThreadInfo;
	}
	
	public void setThreadInfo(ForumThreadInfo threadInfo) {
		mThreadInfo = threadInfo;
	}
	
	/**
	 * Valid only when the wrapped thread info is present.
	 */
	public boolean isObjectValid(){
		return mThreadInfo != null;
	}
	
	/**
	 * Empty string, not null, when no thread info is set, matching PostInfoBean.getPostId.
	 */
	public String getThreadId(){
		if(mThreadInfo == null){
			return "";
		}
		return mThreadInfo.getId();
	}
	
	public CmtIrtObjectCounter getCmtIrtObjectCounters() {
		return cmtIrtObjectCounters;
	}

	public void setCmtIrtObjectCounters(CmtIrtObjectCounter cmtIrtObjectCounters) {
		this.cmtIrtObjectCounters = cmtIrtObjectCounters;
	}
	
}
