/*
 * Stores and looks up TaskRecord rows through one static instance of this OrmDao subclass, which
 * all the public static methods share. Lookups build a map from column names to required values
 * and pass it to the inherited query, adding a column only when its argument is set; single-record
 * lookups return the first match. create inserts a record or, when a row with the same taskId and
 * taskType already exists, overwrites that row by its saveId. Most methods swallow SQLException
 * and report null or false instead.
 */
package com.nd.smartcan.content.obj.ormlite;

import android.database.SQLException;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.content.obj.decrypt.Secretkey;
import com.nd.smartcan.frame.dao.OrmDao;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskOrmDao extends OrmDao<TaskRecord, Integer> {

	/**
	 * Every static method works through this instance; the constructor is private, so no other
	 * instance is created from outside this class.
	 */
	static TaskOrmDao taskOrmDao = new TaskOrmDao();

	private TaskOrmDao() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	/**
	 * Doubles each single quote, so a'b becomes a''b; a null keyWord throws NullPointerException.
	 */
	public static String sqliteEscape(String keyWord){  
		keyWord = keyWord.replace("'", "''");
		return keyWord;
	}
	
	public static List<TaskRecord> queryTasks(String tag) {
		try {
			Map<String, Object> fieldValues = new HashMap<String, Object>();
			// A null or empty tag adds no condition, so the query receives an empty map.
			if (!TextUtils.isEmpty(tag)) {
				fieldValues.put("tag", tag);
			}
			return taskOrmDao.query(fieldValues);
		} catch (SQLException e) {}
		return null;
	}

	public static List<TaskRecord> queryTasks(String tag, int status, int taskType) {
		try {
			Map<String, Object> fieldValues = new HashMap<String, Object>();
			if (!TextUtils.isEmpty(tag)) {
				fieldValues.put("tag", tag);
			}
			
			// A status of 0 or below, or a taskType of -1, means no filter on that column; for
			// example (null, 0, -1) passes an empty map.
			if (status > 0) {
				fieldValues.put("status", status);
			}
			if(taskType != -1) {
				fieldValues.put("taskType", taskType);
			}
			
			return taskOrmDao.query(fieldValues);
		} catch (SQLException e) {}
		return null;
	}
	
	public static TaskRecord queryByTaskId(String taskId, int taskType) {
		try {
			Map<String, Object> fieldValues = new HashMap<String, Object>();
			// The id is quote-escaped before matching, the same way as in the other taskId
			// lookups.
			fieldValues.put("taskId", sqliteEscape(taskId));
			fieldValues.put("taskType", taskType);
			List<TaskRecord> taskRecords = taskOrmDao.query(fieldValues);
			if(taskRecords == null) {
				return null;
			}
			
			// When several rows match, only the first in the list is returned; no match, a null
			// list or a SQLException all give null.
			if(taskRecords.size() > 0) {
				return taskRecords.get(0);
			}
		} catch (SQLException e) {}
		
		return null;
	}
	
	public static TaskRecord queryByTaskId(String taskId){
		try {
			Map<String, Object> fieldValues = new HashMap<String, Object>();
			fieldValues.put("taskId", sqliteEscape(taskId));
			List<TaskRecord> taskRecords = taskOrmDao.query(fieldValues);
			if(taskRecords == null) {
				return null;
			}
			
			if(taskRecords.size() > 0) {
				return taskRecords.get(0);
			}
		} catch (SQLException e) {}
		
		return null;
	}

	/**
	 * 根据文件的Md5查询任务信息
	 * @param md5
	 * @return
	 */
	public static TaskRecord queryByMd5(String md5) {
		try {
			Map<String, Object> fieldValues = new HashMap<String, Object>();
			// The md5 is matched against the sign column, together with a fixed taskType of 2.
			fieldValues.put("sign", md5);
			fieldValues.put("taskType", 2);
			List<TaskRecord> taskRecord = taskOrmDao.query(fieldValues);
			if (taskRecord == null) {
				return null;
			}
			
			if (taskRecord.size() > 0) {
				return taskRecord.get(0);
			}
		} catch (SQLException e) {
		}
		
		return null;
	}
	
	/**
	 * 获取解密信息
	 * @param md5
	 * @return
	 */
	public static Secretkey getSecretkeyByMd5(String md5) {
		try {
			Map<String, Object> fieldValues = new HashMap<String, Object>();
			fieldValues.put("sign", md5);
			fieldValues.put("taskType", 2);
			List<TaskRecord> taskRecords = taskOrmDao.query(fieldValues);
			if(taskRecords == null || taskRecords.size() == 0) {
				return null;
			}
			
			// Returns the key of the first row that either declares encryption "none" or has a
			// secret key with non-whitespace text; a key of "  " fails the second test, so the
			// loop moves on to the next row.
			for (int i = 0; i < taskRecords.size(); i++) {
				Secretkey secretkey = null;
				try {
					String secretkeyStr = taskRecords.get(i).getSecretkey();
					secretkey = JsonUtils.json2pojo(secretkeyStr, Secretkey.class);
					if(secretkey == null) {
						continue;
					}
					if (!TextUtils.isEmpty(secretkey.getEncryption()) 
							&& secretkey.getEncryption().equals("none")) {
						return secretkey;
					}
					if (!TextUtils.isEmpty(secretkey.getSecretKey()) 
							&& !TextUtils.isEmpty(secretkey.getSecretKey().trim())) {
						return secretkey;
					}
				} catch (IOException e) {
					// A parse failure on one row only skips that row, and the loop continues with
					// the next one.
					e.printStackTrace();
				}
			}
		} catch (SQLException e) {}
		
		return null;
	}
	
	public static boolean delete(String taskId){
		boolean b = false;
		try {
			List<TaskRecord> taskRecords = taskOrmDao.query("taskId", sqliteEscape(taskId));
			if(taskRecords == null) {
				return false;
			}
			
			// Each match is deleted by its saveId. The result is true even when nothing matched,
			// and a SQLException partway through returns false with the earlier rows already
			// deleted.
			for (int i = 0; i < taskRecords.size(); i++) {
				taskOrmDao.delete(taskRecords.get(i).getSaveId());
			}
			b = true;
		} catch (SQLException e) {}
		
		return b;
	}
	
	public static boolean create(TaskRecord data){
		boolean b = false;
		
		if(data == null) {
			return false;
		}
		
		// Looks for a row with the same taskId and taskType; a lookup error comes back as null,
		// which leads to an insert.
		TaskRecord taskRecord = queryByTaskId(data.getTaskId(), data.getTaskType());
		if(taskRecord == null) {
			b = taskOrmDao.insert(data);
		}else {
			// The update is applied to data, not to the found row, so data takes the saveId of
			// the found row first.
			data.setSaveId(taskRecord.getSaveId());
			int i = taskOrmDao.update(data);
			// The update counts as a success only when exactly one row was updated.
			if(i == 1) {
				b = true;
			}
		}
		
		return b;
	}
	
	public static boolean updateData(TaskRecord data){
		boolean b = false;
		
		if(data == null) {
			return false;
		}
		
		// No lookup is done first, unlike create, and success needs exactly one updated row.
		int i = taskOrmDao.update(data);
		if(i == 1) {
			b = true;
		}
		
		return b;
	}

	/**
	 * 根据dentryId查询已完成的下载任务
	 * @param dentryId  文件在网盘上的id
	 * @return
	 */
	public static List<TaskRecord> queryDownloadTaskByDentryId(String dentryId) {
		try {
			Map<String, Object> fieldValues = new HashMap<String, Object>();
			// Without a dentryId, only the fixed status and taskType values of 2 are filtered.
			if (!TextUtils.isEmpty(dentryId)) {
				fieldValues.put("dentryId", dentryId);
			}
			fieldValues.put("status", 2);
			fieldValues.put("taskType", 2);
			return taskOrmDao.query(fieldValues);
		} catch (SQLException e) {
			
		}
		return null;
	}

	/**
	 * 根据路径查询已经完成的任务
	 * @param remotePath
	 * @return
	 */
	public static List<TaskRecord> queryDownloadTaskByRemotePath(String remotePath) {
		try {
			Map<String, Object> fieldValues = new HashMap<String, Object>();
			// Without a remotePath, only the fixed status and taskType values of 2 are filtered.
			if (!TextUtils.isEmpty(remotePath)) {
				fieldValues.put("remotePath", remotePath);
			}
			fieldValues.put("status", 2);
			fieldValues.put("taskType", 2);
			return taskOrmDao.query(fieldValues);
		} catch (SQLException e) {
			
		}
		return null;
	}
	
}
