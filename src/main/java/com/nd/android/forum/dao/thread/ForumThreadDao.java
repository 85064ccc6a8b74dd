/*
 * Reads and writes forum replies, called threads here, over REST through the request methods
 * inherited from RestDao. Every request path is built on the base URI "${ForumUrl}threads".
 * Creating a reply and fetching replies by id send a request body. Listing the replies of a post,
 * or the replies to the current user, adds query parameters to the path by hand. Deleting first
 * stores the target id on this DAO instance and then calls delete.
 */
package com.nd.android.forum.dao.thread;

import android.text.TextUtils;

import com.nd.android.forum.ForumConfigManager;
import com.nd.android.forum.bean.post.ForumThreadInfo;
import com.nd.android.forum.bean.post.ForumThreadList;
import com.nd.android.forum.dao.thread.bean.ForumTheadIds;
import com.nd.android.forum.dao.thread.bean.ForumThreadParam;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.RestDao;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 *回复资源数据访问类（对接SDP回复资源SOA服务）
 * 需要进行获取回复列表
 */
public class ForumThreadDao extends RestDao<ForumThreadParam> {
	public ForumThreadDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
	
    /**
     * Every method here starts its request path from this value, either directly or by appending
     * path segments and a query string.
     */
    @Override
    protected String getResourceUri() {
        return "${ForumUrl}threads";
    }
    
   /**
    * 发表回复
    * @param forumThreadParam:参数回复参数对象
    * @return ForumThreadInfo 返回发表的回复对象
    * @throws DaoException:DAO异常
    */
  public ForumThreadInfo createThread(ForumThreadParam forumThreadParam) throws DaoException{
	  // Sends the parameter object as the body to the base resource and maps the response to
	  // ForumThreadInfo.
	  return post(forumThreadParam, null, ForumThreadInfo.class);
  }
  
  public ForumThreadInfo deleteThread(String postId) throws DaoException{
      // The id is held on this instance rather than passed to delete, so it has to be set before
      // delete is called.
      setObjId(postId);
      return delete(null, ForumThreadInfo.class);
  }
  
  public ForumThreadList getPostThreadList(String postId, long min_thread_id, int limit, boolean is_need_count,String order_by,int offset) throws DaoException {
      StringBuilder localBuilder = new StringBuilder(getResourceUri());
      // For example, postId "p1", limit 20 and is_need_count true give
      // "${ForumUrl}threads/posts/p1?$limit=20&$count=true". Values are appended without URL
      // encoding.
      localBuilder.append(File.separator).append("posts").append(File.separator).append(postId).append("?").append("$limit").append("=").append(limit).append("&").append("$count").append("=")
          .append(is_need_count);
      if (!TextUtils.isEmpty(order_by)) {
          localBuilder.append("&").append("$orderby").append("=").append(order_by);
      }
      // A nonzero offset wins. min_thread_id is sent only when offset is 0 and min_thread_id is
      // nonzero, so offset 40 with min_thread_id 5 sends only $offset=40.
      if (0 != offset) {
          localBuilder.append("&").append("$offset").append("=").append(offset);
      } else {
          if (0 != min_thread_id) {
              localBuilder.append("&").append("min_thread_id").append("=").append(min_thread_id);
          }
      }
      return get(localBuilder.toString(), null, ForumThreadList.class);
  }
  
  public ForumThreadList getPostReplyMeThreadList(long max_thread_id, int limit,
          boolean is_need_count) throws DaoException {
      StringBuilder localBuilder = new StringBuilder(this.getResourceUri());
      // The path carries the current user's uid. Unlike min_thread_id above, max_thread_id is
      // always sent, even when it is 0.
      localBuilder.append(File.separator).append("user").append(File.separator)
              .append(ForumConfigManager.INSTANCE.getCurrentUid()).append("?").append("max_thread_id").append("=")
              .append(max_thread_id).append("&").append("$limit").append("=").append(limit).append("&")
              .append("$count").append("=").append(is_need_count);
      return get(localBuilder.toString(), null, ForumThreadList.class);
  }
  
  public ForumThreadList getThreadList(List<String> threadIds)throws DaoException{
	  // A null or empty id list returns an empty list with a non-null items list, and no request
	  // is made.
	  if(null == threadIds || threadIds.isEmpty()){
		  ForumThreadList emptyForumThreadList = new ForumThreadList();
		  
		  emptyForumThreadList.setItems(new ArrayList<ForumThreadInfo>());
		  
		  return emptyForumThreadList;
	  }
	  
	  StringBuilder requestStringBulider = new StringBuilder(getResourceUri()).append( "/list");
	  
	  ForumTheadIds idList = new ForumTheadIds();
	  idList.setObjectIds(threadIds);
	  // The ids travel in the POST body, wrapped in ForumTheadIds, rather than in the URL.
	  return post(requestStringBulider.toString(), idList, null, ForumThreadList.class);
  }
}
