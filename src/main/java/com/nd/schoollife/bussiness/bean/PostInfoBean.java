/*
 * Holds one forum post as a whole: its main post, section, reply list, images, video attachment,
 * heat, praising users, comment counters and reward data. Only fields marked @DatabaseField are
 * stored by ORMLite in the post_info table, with the main post, attachment, image list and counter
 * saved as serialized Java objects; the section, replies, praise list, send status and local flag
 * live only in memory. Rows carry current_uid and post_type, which PostInfoDao uses to delete one
 * user's cached posts of one type. The main post decides validity and supplies the post id.
 */
package com.nd.schoollife.bussiness.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.android.cmtirt.bean.counter.CmtIrtObjectCounter;
import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.android.forum.bean.section.ForumSectionInfo;
import com.nd.schoollife.ui.post.bean.AttachInfo;
import com.nd.schoollife.ui.post.bean.MyAward;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "post_info")
public class PostInfoBean {
	
	/**
	 * Not a database column, so it is not restored when a post is reloaded from post_info.
	 */
	private ForumSectionInfo mForumSection;
	
	/**
	 * DataType.SERIALIZABLE stores the object as Java-serialized bytes, so the stored class must
	 * implement Serializable and stay compatible for earlier rows to be read back.
	 */
	@DatabaseField(columnName = "main_post", dataType = DataType.SERIALIZABLE)
	private ForumPostInfo mMainPost;
	
	/**
	 * Replies wrapped as ThreadInfoBean; not persisted, and hasThreadPost treats null and empty
	 * alike.
	 */
	private ArrayList<ThreadInfoBean> mThreadPost;
	
	@DatabaseField(columnName = "video", dataType = DataType.SERIALIZABLE)
	private AttachInfo mAttachInfo;
	
	/**
	 * The whole ArrayList is serialized into a single column; ArrayList and ForumImageInfo both
	 * implement Serializable, which that column type needs.
	 */
	@DatabaseField(columnName = "image_list", dataType = DataType.SERIALIZABLE)
	private ArrayList<ForumImageInfo> mImageList;
	
	@DatabaseField(columnName = "heat")
	private float mHeat = -1f;
	
	private List<Long> mPraiseUserList;
	
	@DatabaseField(columnName = "counter",dataType = DataType.SERIALIZABLE)
	private CmtIrtObjectCounter mCounter;

	/**
	 * In-memory send state, 0 unless set; not a database column.
	 */
	private int sendStatus = 0;

	private boolean isLocalPost = false;

	public PostInfoBean() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public boolean isLocalPost() {
		return isLocalPost;
	}
	
	public void setIsLocalPost(boolean isLocalPost) {
		this.isLocalPost = isLocalPost;
	}
	public int getSendStatus() {
		return sendStatus;
	}
	
	public void setSendStatus(int sendStatus) {
		this.sendStatus = sendStatus;
	}
	
	/**
	 * Together with post_type, the column PostInfoDao.deleteByUidAndType filters on; the DAO
	 * compares it against the numeric uid written as text.
	 */
	@DatabaseField(columnName = "current_uid")
	private String currentUid;
	
	@DatabaseField(columnName = "post_type")
	private String postType;
	
	@JsonProperty
	private RewardInfo rewardInfo;
 
	public String getCurrentUid() {
		return currentUid;
	}

	public void setCurrentUid(String currentUid) {
		this.currentUid = currentUid;
	}

	public String getPostType() {
		return postType;
	}

	public void setPostType(String postType) {
		this.postType = postType;
	}
	
	public ArrayList<ForumImageInfo> getImageList() {
		return mImageList;
	}
	
	public void setImageList(ArrayList<ForumImageInfo> attachList) {
		mImageList = attachList;
	}

	public float getHeat() {
		return mHeat;
	}

	public void setHeat(float heat) {
		mHeat = heat;
	}

	public List<Long> getPraiseUserList() {
		return mPraiseUserList;
	}

	public void setPraiseUserList(List<Long> praiseUserList) {
		mPraiseUserList = praiseUserList;
	}

	public CmtIrtObjectCounter getCounter() {
		return mCounter;
	}

	public void setCounter(CmtIrtObjectCounter counter) {
		mCounter = counter;
	}
	
	public ForumSectionInfo getForumSection() {
		return mForumSection;
	}
	
	public void setForumSection( ForumSectionInfo forumSection) {
		mForumSection = forumSection;
	}

	public ForumPostInfo getMainPost() {
		return mMainPost;
	}

	public void setMainPost(ForumPostInfo mainPost) {
		mMainPost = mainPost;
	}

	public ArrayList<ThreadInfoBean> getThreadPost() {
		return mThreadPost;
	}

	public void setThreadPost(ArrayList<ThreadInfoBean> threadPost) {
		mThreadPost = threadPost;
	}
	
	public AttachInfo getAttachInfo() {
		return mAttachInfo;
	}
	
	public void setAttachInfo(AttachInfo attachInfo) {
		mAttachInfo = attachInfo;
	}

	/**
	 * A post is usable only once its main post is set; every other field may still be null.
	 */
	public boolean isValidObject(){
		return mMainPost != null;
	}
	
	/**
	 * 判断是否有回帖数据
	 */
	public boolean hasThreadPost(){
		return (mThreadPost != null && !mThreadPost.isEmpty());
	}
	
	/**
	 * Returns an empty string rather than null when there is no main post, so callers can compare
	 * the id without a null check.
	 */
	public String getPostId(){
		if(!isValidObject()){
			return "";
		}
		return mMainPost.getId();
	}
	
	@JsonIgnore
	public RewardInfo getRewardInfo() {
		return rewardInfo;
	}

	public void setRewardInfo(RewardInfo rewardInfo) {
		this.rewardInfo = rewardInfo;
	}
	
	public static class RewardInfo implements Serializable{
		private static final long serialVersionUID = 1L;

		@JsonProperty
		private String objectId;
		
		@JsonProperty
		private List<String> persons;
		
		@JsonProperty
		private List<String> personIds;
		
		@JsonProperty
		private int times;
		
		private boolean isAwarded;
		
		private List<MyAward> myAwardeds;

		public RewardInfo() {
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@JsonIgnore
		public String getObjectId() {
			return objectId;
		}

		public void setObjectId(String objectId) {
			this.objectId = objectId;
		}
		
		@JsonIgnore
		public List<String> getPersons() {
			return persons;
		}

		public void setPersons(List<String> persons) {
			this.persons = persons;
		}

		@JsonIgnore
		public List<String> getPersonIds() {
			return personIds;
		}

		public void setPersonIds(List<String> personIds) {
			this.personIds = personIds;
		}

		@JsonIgnore
		public int getTimes() {
			return times;
		}

		public void setTimes(int times) {
			this.times = times;
		}
		
		public boolean isAwarded() {
			return isAwarded;
		}

		public void setAwarded(boolean isAwarded) {
			this.isAwarded = isAwarded;
		}
		
		public List<MyAward> getMyAwardeds() {
			return myAwardeds;
		}

		public void setMyAwardeds(List<MyAward> myAwardeds) {
			this.myAwardeds = myAwardeds;
		}
	}
}
