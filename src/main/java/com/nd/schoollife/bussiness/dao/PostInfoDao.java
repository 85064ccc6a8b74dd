/*
 * Gives access to the post_info table through one shared instance and deletes one user's cached
 * posts of one type with a raw SQL statement; failures are logged, not thrown.
 */
package com.nd.schoollife.bussiness.dao;

import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.dao.OrmDao;

public class PostInfoDao extends OrmDao<PostInfoBean, String>{

	/**
	 * Shared instance used by the static delete method; the constructor is public, so other
	 * instances can still be made.
	 */
	public static final PostInfoDao instance = new PostInfoDao();

	public PostInfoDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
    public static void deleteByUidAndType(long uid,String postType) {
    	try {
    		// escape single quotes so the value cannot break out of the SQL literal
    		String safePostType = postType == null ? null : postType.replace("'", "''");
			// The uid is a long, so only digits are concatenated. A null postType becomes the text
			// null, which does not match rows whose post_type is SQL NULL.
			instance.executeRaw("delete from post_info where current_uid ='"+uid+"' and post_type ='"+safePostType+"'");
		} catch (Exception e) {
			Logger.e(PostInfoDao.class, e.getMessage());
		}
    }
}
