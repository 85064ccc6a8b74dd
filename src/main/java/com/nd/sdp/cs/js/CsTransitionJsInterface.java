/*
 * Exposes cloud file-transfer operations to JavaScript as one module: uploading a temp file,
 * downloading by dentry id or by path, fetching a direct download URL, and querying, stopping or
 * pausing tasks through CSClient. Async methods check their JSON parameters, start a CSClient task
 * and answer through the INativeContext with success, fail or notify messages. A numeric type
 * field on notifications (1 token request, 2 progress, 3 task id) lets the JS side route them.
 * Private tokens come from JS: JSGetToken notifies a request carrying a key, JS answers through
 * transmitTokenInfo, and that fills the static mTokenInfoMap which the waiting thread polls.
 * Download listeners are kept weakly per task id so they can be removed later.
 */
package com.nd.sdp.cs.js;

import android.text.TextUtils;

import com.nd.sdp.cs.utils.ImageUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.JsTempFileManager;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.security.MD5;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.TokenInfo;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.base.exception.TaskPauseException;
import com.nd.smartcan.content.base.exception.TaskStopException;
import com.nd.smartcan.content.obj.CSClient;
import com.nd.smartcan.content.obj.bean.TaskInfo;
import com.nd.smartcan.content.obj.listener.IDownLoadProcessListener;
import com.nd.smartcan.content.obj.listener.IUploadProcessListener;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.frame.js.IJsModule;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.annotation.JsMethod;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @ClassName: CsTransitionJsInterface
 * @Description: 中转站云服务提供的JS接口
 * 
 */
public class CsTransitionJsInterface implements IJsModule {
	private static final String TAG = CsTransitionJsInterface.class.getSimpleName();
	// 错误码常量定义
	private static final String ERROR_CODE = "PARAM_ERROR";
	/**
	 * Sent only by removeDownloadProcessListen, when no listener was recorded for the given task
	 * id.
	 */
	private static final String ERROR_CODE_LISTENER_NOT_FOUND = "LISTENER_NOT_FOUND";
	/**
	 * USER_PAUSE and USER_CANCEL are chosen only in DownloadProcessListener.onNotifyFail; upload
	 * failures and every validation failure carry PARAM_ERROR.
	 */
	private static final String ERROR_CODE_USER_PAUSE = "USER_PAUSE";
	private static final String ERROR_CODE_USER_CANCEL = "USER_CANCEL";

	// 模块名
	private static final String MODULE_NAME = "sdp.cs_transition";
	// 获取token所需的信息map,key为该次获取token的标识,value是token的所有相关信息
	public final static Map<String, TokenInfo> mTokenInfoMap = Collections
			.synchronizedMap(new HashMap<String, TokenInfo>());
	// 下载Listener的Map，按taskId保存监听器的弱引用
	private Map<String, WeakReference<IDownLoadProcessListener>> mDownLoadProcessListenerMap = Collections
			.synchronizedMap((new HashMap<String, WeakReference<IDownLoadProcessListener>>()));

	/**
	 * 默认上传或下载进度回调通知间隔时间
	 */
	private static final long DEFAULT_PROCESS_INTERVAL = 100;

	public CsTransitionJsInterface() {
		// Boolean.FALSE unboxes to false, so this block never runs; its only effect is that the
		// constructor references Hack.class.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public String getEntryName() {
		// The same MODULE_NAME value also fills the module field of every error object built by
		// getErrorMessage.
		return MODULE_NAME;
	}

	/**
	 * 中转站服务Util初始值设置
	 */
	public static void init() {
	}

	/**
	 * 
	 * @Title: upload
	 * @Description: 上传文件（可指定一个文件所在的目录）
	 * @param context
	 * @param param
	 *            {
	 *            serviceName,(必选项)服务名称
	 *            uuid, (必选项）调用JS文件存储服务方法后返回的UUID
	 *            remoteDstPath,(必选项)远程目标文件路径及文件名称，例如dir/a.jpg
	 *            tag,(可选项)自定义文件的tag
	 *            scope,(可选项)文件的访问权限设置:0：私有，1：公有，默认为0
	 *            compressSize,(可选项)指定回源图片的长和宽,格式为{x:100}
	 *            session,(可选项，session值为后台提供，使用此项时，上传接口会根据此session值拿token)
	 *            }
	 */
	@JsMethod(sync = false)
	public void upload(final INativeContext context, JSONObject param) {
		// Required fields are checked in order, and the first one missing fails the call with
		// PARAM_ERROR and a message naming that field, so no upload is started.
		if (param == null) {
			JSONObject error = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "param is null");
			context.fail(error);
			return;
		}
		final String serviceName = param.optString("serviceName");
		if (TextUtils.isEmpty(serviceName)) {
			JSONObject error = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "serviceName is null");
			context.fail(error);
			return;
		}
		String uuid = param.optString("uuid");
		if (TextUtils.isEmpty(uuid)) {
			JSONObject error = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "uuid is null");
			context.fail(error);
			return;
		}
		// The JS side passes a uuid rather than a path; the real local file is looked up through
		// JsTempFileManager, and a null or empty result stops the call here.
		String localPath = JsTempFileManager.instance().getFilePathByUUid(uuid);
		if (TextUtils.isEmpty(localPath)) {
			JSONObject error = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "localPath is null");
			context.fail(error);
			return;
		}

		String remoteDstPath = param.optString("remoteDstPath");
		if (TextUtils.isEmpty(remoteDstPath)) {
			JSONObject error = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(),
					"remoteDstPath is null");
			context.fail(error);
			return;
		}

		// Optional fields fall back to optString and optInt defaults: tag becomes an empty string
		// and scope becomes 0.
		String tag = param.optString("tag");
		int scope = param.optInt("scope");
		int compressSizeX = 0;
		int compressSizeY = 0;

		JSONObject compressSize = null;
		try {
			// optString returns the JSON text of a nested object, which is parsed again here. For
			// {"x":100}, compressSizeX becomes 100 and compressSizeY stays 0. A missing key gives
			// empty text and skips compression, while text that does not parse fails the whole
			// call.
			String jsonCompressSize = param.optString("compressSize");
			if (!TextUtils.isEmpty(jsonCompressSize)) {
				compressSize = new JSONObject(jsonCompressSize);
				if (null != compressSize) {
					compressSizeX = compressSize.optInt("x");
					compressSizeY = compressSize.optInt("y");
				}
			}

		} catch (JSONException e) {
			JSONObject error = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(),
					"Get compress size exception " + e.getMessage());
			context.fail(error);
			return;
		}

		// Compression is tried only when compressSize was given, and if ImageUtils returns null
		// the original file is uploaded unchanged.
		String compressFile = null;
		if (null != compressSize) {
			compressFile = ImageUtils.compressPicture(context.getContext(), localPath, compressSizeX, compressSizeY);
		}
		if (null == compressFile) {
			compressFile = localPath;
		}

		String session = param.optString("session");

		String taskId = "";
		// Without a session the token is fetched from JS through JSGetToken. With one,
		// JSGetSession hands CSClient the session, which must be UUID text. In each call exactly
		// one of the two authorizers is non-null.
		if (TextUtils.isEmpty(session)) {
			// process_interval is in milliseconds and defaults to 0, which the listener raises to
			// the 100 ms minimum.
			taskId = CSClient.upload(serviceName, compressFile, remoteDstPath, tag, scope, new UploadProcessListener(
							context, param.optLong("process_interval")), new JSGetToken(context), null);
		} else {
			taskId = CSClient.upload(serviceName, compressFile, remoteDstPath, tag, scope, new UploadProcessListener(
					context, param.optLong("process_interval")), null, new JSGetSession(session));
		}

		// Unlike the download methods, upload does not record its listener in
		// mDownLoadProcessListenerMap, so removeDownloadProcessListen cannot act on upload tasks.
		returnTaskId(context, taskId);

	}

	/**
	 * 
	 * @Title: downloadById
	 * @Description: 根据dentryId下载文件到本地指定路径
	 * @param context
	 * @param param
	 *            {serviceName(必选项)服务名称
	 *            ,dentryId(必选项)dentryId,(dentryId为UUID的字符串格式）
	 *            localPath(必选项)下载文件到本地路径（相对于getValue("data_path")所得目录的路径）
	 *            tag(可选项)文件标记, size(可选项)下载缩略图，0是原图，1是大图，2是中图,3是小图 scope(可选项)0私有 1公有 }
	 */
	@JsMethod(sync = false)
	public void downloadById(final INativeContext context, JSONObject param) {
		if (param == null) {
			JSONObject error = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "param is null");
			context.fail(error);
			return;
		}

		final String serviceName = param.optString("serviceName");
		if (TextUtils.isEmpty(serviceName)) {
			JSONObject error = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "serviceName is null");
			context.fail(error);
			return;
		}

		final String dentryId = param.optString("dentryId");
		// optString turns a JSON null into the text "null", so that text is rejected as well as an
		// empty value.
		if (TextUtils.isEmpty(dentryId) || dentryId.equals("null")) {
			JSONObject error = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "dentryId is null");
			context.fail(error);
			return;
		}
		UUID dentry_id;
		try {
			// The id must be in canonical UUID text form; a parse error fails the call with the
			// exception message.
			dentry_id = UUID.fromString(dentryId);
		} catch (Exception e) {
			JSONObject error = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), e.getMessage());
			context.fail(error);
			return;
		}

		String localPath = param.optString("localPath");
		if (TextUtils.isEmpty(localPath)) {
			JSONObject error = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "localPath is null");
			context.fail(error);
			return;
		} else {
			// localPath is relative to the context's data_path directory, and resolveLocalPath
			// rejects any result that falls outside that directory.
			String rootPath = (String) context.getValue("data_path");
			localPath = resolveLocalPath(rootPath, localPath);
			if (localPath == null) {
				JSONObject error = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(),
						"localPath is invalid");
				context.fail(error);
				return;
			}
		}

		final int size = param.optInt("size");
		final String tag = param.optString("tag");
		final int scope = param.optInt("scope");
		final String session = param.optString("session");

		final DownloadProcessListener downloadProcessListener = new DownloadProcessListener(context,
				param.optLong("process_interval"));

		String taskId = "";
		// Scope 0 without a session uses the JS token round-trip, scope 0 with a session uses that
		// session, and scope 1 (public) passes no authorizer. Any other scope runs no branch:
		// taskId stays empty, the listener is stored under the empty key, and returnTaskId sends
		// nothing.
		if (scope == 0 && TextUtils.isEmpty(session)) {
			taskId = CSClient.downloadById(serviceName, dentry_id, localPath, tag, size, downloadProcessListener,
					new JSGetToken(context), null);
		}
		if (scope == 0 && !TextUtils.isEmpty(session)) {
			taskId = CSClient.downloadById(serviceName, dentry_id, localPath, tag, size, downloadProcessListener,
					null, new JSGetSession(session));
		}
		if (scope == 1) {
			taskId = CSClient.downloadById(serviceName, dentry_id, localPath, tag, size, downloadProcessListener, null,
					null);
		}

		// The map keeps only a weak reference; the strong one is held by whatever CSClient keeps
		// after downloadById. A later call with the same task id replaces this entry.
		mDownLoadProcessListenerMap.put(taskId, new WeakReference<IDownLoadProcessListener>(downloadProcessListener));

		returnTaskId(context, taskId);

	}

	/**
	 * 
	 * @Title: downloadByPath
	 * @Description: 根据path下载文件到本地指定路径
	 * @param context
	 * @param param
	 *            {
	 *            serviceName,(必选项)服务名称
	 *            path,(必选项)文件路径,例:cs://@/路径（cs://@为中转站协议头，带有协议的文件路径.）
	 *            localPath,(必选项)下载文件到本地路径（相对于getValue("data_path")所得目录的路径）
	 *            tag,(可选项)文件标记
	 *            size,(可选项)下载缩略图，0是原图，1是大图，2是中图,3是小图
	 *            scope(可选项)0私有 1公有
	 *            }
	 */
	@JsMethod(sync = false)
	public void downloadByPath(final INativeContext context, JSONObject param) {
		if (param == null) {
			JSONObject error = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "param is null");
			context.fail(error);
			return;
		}

		final String serviceName = param.optString("serviceName");
		if (TextUtils.isEmpty(serviceName)) {
			JSONObject error = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "serviceName is null");
			context.fail(error);
			return;
		}

		final String path = param.optString("path");
		if (TextUtils.isEmpty(path)) {
			JSONObject error = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "path is null");
			context.fail(error);
			return;
		}
		String localPath = param.optString("localPath");
		if (TextUtils.isEmpty(localPath)) {
			JSONObject error = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "localPath is null");
			context.fail(error);
			return;
		} else {
			String rootPath = (String) context.getValue("data_path");
			localPath = resolveLocalPath(rootPath, localPath);
			if (localPath == null) {
				JSONObject error = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(),
						"localPath is invalid");
				context.fail(error);
				return;
			}
		}

		final int size = param.optInt("size");
		final String tag = param.optString("tag");
		final int scope = param.optInt("scope");
		final String session = param.optString("session");

		final DownloadProcessListener downloadProcessListener = new DownloadProcessListener(context,
				param.optLong("process_interval"));
		String taskId = "";
		if (scope == 0 && TextUtils.isEmpty(session)) {
		 taskId = CSClient.downloadByPath(serviceName, path, localPath, tag, size,
				downloadProcessListener, new JSGetToken(context), null);
		}
		if (scope == 0 && !TextUtils.isEmpty(session)) {
			 taskId = CSClient.downloadByPath(serviceName, path, localPath, tag, size,
					downloadProcessListener, null, new JSGetSession(session));
		}
		if (scope == 1) {
			 taskId = CSClient.downloadByPath(serviceName, path, localPath, tag, size,
					downloadProcessListener, null, null);
		}

		// Stored so removeDownloadProcessListen can later hand this exact listener back to
		// CSClient.
		mDownLoadProcessListenerMap.put(taskId, new WeakReference<IDownLoadProcessListener>(downloadProcessListener));

		returnTaskId(context, taskId);
	}

	/**
	 * @Title: getDownloadUrlById
	 * @Description: 根据dentryId获取文件的下载直链
	 * @param context
	 * @param param
	 *            {serviceName(必选项)服务名称
	 *            ,dentryId(必选项)dentryId,(dentryId为UUID的字符串格式）
	 *            size(可选项)下载缩略图，0是原图，1是大图，2是中图,3是小图
	 *            scope(可选项)0私有 1公有
	 *            session(可选项，session值为后台提供，使用此项时，接口会根据此session值拿token)
	 *            }
	 */
	@JsMethod(sync = false)
	public void getDownloadUrlById(final INativeContext context, JSONObject param) {
		final String serviceName = param.optString("serviceName");
		// As in downloadById, the literal text "null" coming from a JSON null counts as missing.
		if (TextUtils.isEmpty(serviceName) || serviceName.equals("null")) {
			JSONObject error = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "serviceName is null");
			context.fail(error);
			return;
		}

		final String dentryId = param.optString("dentryId");
		if (TextUtils.isEmpty(dentryId) || dentryId.equals("null")) {
			JSONObject error = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "dentryId is null");
			context.fail(error);
			return;
		}
		final int size = param.optInt("size");
		final int scope = param.optInt("scope");
		final String session = param.optString("session");

		// The lookup runs on a fresh thread, so this method returns at once; the URL or the error
		// reaches JS later through context.success or context.fail.
		Thread iThread = new Thread(new Runnable() {
			{
				// Never runs, for the same Boolean.FALSE reason as in the constructor.
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void run() {
				JSONObject error;
				try {
					String downloadUrl = null;
					// Same scope and session choice as the download methods. With any scope other
					// than 0 or 1, downloadUrl stays null.
					if (scope == 0 && TextUtils.isEmpty(session)) {
						downloadUrl = CSClient.getDownloadUrlByDentryId(serviceName, dentryId, size,
								new JSGetToken(context), null);
					}
					if (scope == 0 && !TextUtils.isEmpty(session)) {
						downloadUrl = CSClient.getDownloadUrlByDentryId(serviceName, dentryId, size, null,
								new JSGetSession(session));
					}
					if (scope == 1) {
						downloadUrl = CSClient.getDownloadUrlByDentryId(serviceName, dentryId, size, null, null);
					}

					try {
						JSONObject returnMessage = new JSONObject();
						// org.json drops a key whose value is null, so a null URL yields a success
						// message whose returnMessage has no downloadurl field.
						returnMessage.put("downloadurl", downloadUrl);
						JSONObject successMsg = getSuccessMessage(returnMessage);
						context.success(successMsg);
					} catch (JSONException e) {
						JSONObject errorMsg = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(),
								e.getMessage());
						context.fail(errorMsg);
					}

				} catch (Exception e) {
					// Catches any exception from CSClient, including the runtime ones, so failures
					// always reach JS as a PARAM_ERROR fail message.
					error = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), e.getMessage());
					context.fail(error);
				}
			}
		});
		iThread.start();
	}

	/**
	 * @Title: getTokenInfo
	 * @Description: 同步方法，接收token请求
	 * @param context
	 * @param param
	 *            {
	 *            token_type, (必选项)类型：路径/身份证
	 *            path, (可选项) 上传的路径
	 *            dentry_id, (可选项)上传的dentry_id
	 *            params, (可选项)参数
	 *            tokenReqUrl（可选项，如果传入，则服务端获取token），后台的请求token的地址
	 *            }
	 */
	@JsMethod(sync = true)
	public String getTokenInfo(INativeContext context, JSONObject param) {
		// Runs synchronously: the fields are posted as a form to tokenReqUrl, and the raw response
		// text is returned as-is. A ResourceException is printed and an empty string is returned
		// instead.
		String token_type = param.optString("token_type");
		String path = param.optString("path"); // 上传的路径
		String dentryId = param.optString("dentry_id");// 上传的dentry_id
		String params = param.optString("params"); // 参数
		String tokenReqUrl = param.optString("tokenReqUrl");// 取token的地址,
																					// 如果传入
																					// 则服务端获取token

		ClientResource cr = new ClientResource(tokenReqUrl);
		Map<String, String> data = new HashMap<String, String>();
		// optString gives an empty string for an absent key, so path and dentry_id are sent even
		// when JS left them out.
		if (path != null) {
			data.put("path", path);
		}
		if (dentryId != null) {
			data.put("dentry_id", dentryId);
		}
		data.put("token_type", token_type.toString());
		data.put("params", params);
		cr.addField(data);
		String jsonResult = "";
		try {
			jsonResult = cr.post();
		} catch (ResourceException e) {
			e.printStackTrace();
		}

		// 返回获取的token
		return jsonResult;
	}

	/**
	 * @Title: transmitTokenInfo
	 * @Description: 同步方法，传递token
	 * @param context
	 * @param param
	 *            {
	 *            key, (必选项)该次获取token的标识
	 *            detailParam, (必选项) token信息的JSON字符串
	 *            同步返回true，如果detailParam解析失败,返回false
	 *            }
	 */
	@JsMethod(sync = true)
	public boolean transmitTokenInfo(INativeContext context, JSONObject param) {
		// Completes the token handshake begun by JSGetToken.getToken: key must equal the key sent
		// in the type 1 notification, or the waiting thread keeps polling until it times out.
		String key = param.optString("key");
		String detailParam = param.optString("detailParam");
		boolean result = false;

		try {
			// Empty or malformed detailParam throws JSONException here and yields false. Absent
			// token fields still succeed and are stored as empty strings.
			JSONObject jsonParam = new JSONObject(detailParam);
			String token = jsonParam.optString("token");
			String policy = jsonParam.optString("policy");
			String date = jsonParam.optString("date_time");
			String expireAt = jsonParam.optString("expire_at");

			TokenInfo tokenInfo = new TokenInfo();
			tokenInfo.token = token;
			tokenInfo.policy = policy;
			tokenInfo.dateTime = date;
			tokenInfo.expireAt = expireAt;

			// A repeated key overwrites the earlier TokenInfo; getToken removes the entry once it
			// has read it.
			mTokenInfoMap.put(key, tokenInfo);
			result = true;

		} catch (JSONException e) {
			result = false;
		}

		return result;
	}

	/**
	 * 
	 * @Title: getTaskInfo
	 * @Description: 获取任务的状态
	 * @param context
	 * @param param
	 *            {taskId(上传或下载的taskId}
	 */
	@JsMethod(sync = false)
	public void getTaskInfo(INativeContext context, JSONObject param) {
		// Reads the current state from CSClient and returns its fields to JS in one success
		// message; an empty id or an unknown task fails instead.
		String taskId = getTaskIdFromJSONObject(param);

		if (TextUtils.isEmpty(taskId)) {
			JSONObject error = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "taskId is empty!");
			context.fail(error);
			return;
		}

		TaskInfo taskInfo = CSClient.getTaskInfo(taskId);
		if (taskInfo == null) {
			JSONObject error = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "task is not found!");
			context.fail(error);
			return;
		}

		JSONObject returnMessage = new JSONObject();
		try {
			returnMessage.put("dentryId", taskInfo.getDentryId());
			returnMessage.put("processedLength", taskInfo.getProcessedLength());
			returnMessage.put("tag", taskInfo.getTag());
			returnMessage.put("taskId", taskInfo.getTaskId());
			returnMessage.put("taskStatus", taskInfo.getStatus());
			returnMessage.put("taskType", taskInfo.getTaskType());
			returnMessage.put("totalLength", taskInfo.getTotalLength());

			JSONObject successMsg = getSuccessMessage(returnMessage);
			context.success(successMsg);
		} catch (JSONException e) {
			JSONObject errorMsg = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), e.getMessage());
			context.fail(errorMsg);
		}

	}

	/**
	 * 
	 * @Title: stopTask
	 * @Description: 停止任务
	 * @param context
	 * @param param
	 *            {taskId(上传或下载的taskId}
	 */
	@JsMethod(sync = false)
	public void stopTask(INativeContext context, JSONObject param) {
		String taskId = getTaskIdFromJSONObject(param);

		if (TextUtils.isEmpty(taskId)) {
			JSONObject error = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "taskId is empty!");
			context.fail(error);
			return;
		}

		// Success carries no returnMessage field, because getSuccessMessage skips a null value.
		// Any false result from CSClient.stop is reported as a failure.
		boolean stopResult = CSClient.stop(taskId);
		if (stopResult) {
			JSONObject successMsg = getSuccessMessage(null);
			context.success(successMsg);
		} else {
			JSONObject errorMsg = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "stop task fail!");
			context.fail(errorMsg);
		}

	}

	/**
	 * 
	 * @Title: pauseTask
	 * @Description: 暂停任务
	 * @param context
	 * @param param
	 *            {taskId(上传或下载的taskId}
	 */
	@JsMethod(sync = false)
	public void pauseTask(INativeContext context, JSONObject param) {
		String taskId = getTaskIdFromJSONObject(param);

		if (TextUtils.isEmpty(taskId)) {
			JSONObject error = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "taskId is empty!");
			context.fail(error);
			return;
		}

		// Behaves like stopTask but calls CSClient.pause; a paused download later reports
		// USER_PAUSE through its listener's onNotifyFail.
		boolean pauseResult = CSClient.pause(taskId);
		if (pauseResult) {
			JSONObject successMsg = getSuccessMessage(null);
			context.success(successMsg);
		} else {
			JSONObject errorMsg = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "pause task fail!");
			context.fail(errorMsg);
		}

	}

	/**
	 * 
	 * @Title: addDownloadProcessListen
	 * @Description: 添加下载监听器
	 * @param context
	 * @param param
	 *            {taskId(下载的taskId},返回后可接收"type":3
	 */
	@JsMethod(sync = false)
	public void addDownloadProcessListen(INativeContext context, JSONObject param) {
		String taskId = getTaskIdFromJSONObject(param);

		if (TextUtils.isEmpty(taskId)) {
			JSONObject error = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "taskId is empty!");
			context.fail(error);
			return;
		}

		// A new listener bound to this caller's context, so progress and completion for the task
		// go to this call rather than to the one that started it.
		DownloadProcessListener downloadProcessListener = new DownloadProcessListener(context,
				param.optLong("process_interval"));
		// Recorded before CSClient is asked, so the entry stays even if adding fails, and it
		// replaces any listener recorded earlier for the same task.
		mDownLoadProcessListenerMap.put(taskId, new WeakReference<IDownLoadProcessListener>(downloadProcessListener));
		try {
			boolean addResult = CSClient
			.addDownLoadProcessListener(taskId, downloadProcessListener);
			if (addResult) {
				JSONObject returnMessage = new JSONObject();
				returnMessage.put("taskId", taskId);
				JSONObject successMsg = getSuccessMessage(returnMessage);
				// 增加标识位，type:3即表示这是一个通知类型，通过此标识js自行分流到success或是notify
				successMsg.put("type", 3);
				// Sent as notify with type 3, not success, so the JS callback stays open for the
				// later progress and success messages.
				context.notify(successMsg);
			} else {
				JSONObject errorMsg = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(),
						"add download process listener fail!");
				context.fail(errorMsg);
			}
		} catch (Exception e) {
			JSONObject errorMsg = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), e.getMessage());
			context.fail(errorMsg);
		}

	}

	/**
	 * 
	 * @Title: removeDownloadProcessListen
	 * @Description: 删除下载监听器
	 * @param context
	 * @param param
	 *            {taskId(下载的taskId}
	 */
	@JsMethod(sync = false)
	public void removeDownloadProcessListen(INativeContext context, JSONObject param) {
		String taskId = getTaskIdFromJSONObject(param);

		if (TextUtils.isEmpty(taskId)) {
			JSONObject error = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), "taskId is empty!");
			context.fail(error);
			return;
		}

		// Only task ids recorded by downloadById, downloadByPath or addDownloadProcessListen are
		// known here.
		if (!mDownLoadProcessListenerMap.containsKey(taskId)) {
			JSONObject error = getErrorMessage(MODULE_NAME, ERROR_CODE_LISTENER_NOT_FOUND, new Date().toString(),
					"listener not found");
			context.fail(error);
			return;
		}

		try {
			// If the weak reference has already been cleared, get() yields null and that null is
			// what CSClient receives.
			boolean removeResult = CSClient.removeDownLoadProcessListener(taskId, mDownLoadProcessListenerMap.get(
					taskId).get());
			// 不管成功与否，都删除弱引用
			mDownLoadProcessListenerMap.remove(taskId);

			if (removeResult) {
				JSONObject returnMessage = new JSONObject();
				JSONObject sucessMsg = getSuccessMessage(returnMessage);
				context.success(sucessMsg);
			} else {
				JSONObject errorMsg = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(),
						"remove download process listener fail!");
				context.fail(errorMsg);
			}
		} catch (Exception e) {
			JSONObject errorMsg = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), e.getMessage());
			context.fail(errorMsg);
		}
	}

	private String getTaskIdFromJSONObject(JSONObject jsonObject) {
		// Gives an empty string when taskId is absent, and every caller rejects that before
		// contacting CSClient.
		return jsonObject.optString("taskId");
	}

	private String resolveLocalPath(String rootPath, String localPath) {
		// Resolves localPath under rootPath and rejects any result outside that root. With root
		// /data/app, "files/a.jpg" gives /data/app/files/a.jpg and is accepted, while "../x"
		// canonicalizes to /data/x and returns null.
		File f = new File(rootPath, localPath);
		File base = new File(rootPath, "");
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = f.getCanonicalPath();
			// The separator is added so that a sibling such as /data/app2 does not pass a plain
			// startsWith check against /data/app.
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			// The root itself is allowed, for a localPath like ".", as is anything beneath it.
			if (!targetPath.equals(basePath) && !targetPath.startsWith(prefix)) {
				return null;
			}
		} catch (IOException e) {
			// A failure to canonicalize is treated like an out-of-root path.
			return null;
		}
		// The absolute path is returned, not the canonical one, so it keeps the caller's form (for
		// example any "." parts) once the check has passed.
		return f.getAbsolutePath();
	}

	private void returnTaskId(INativeContext context, String taskId) {
		// An empty task id sends nothing at all, so JS gets neither a notify nor a fail for that
		// call.
		if (!TextUtils.isEmpty(taskId)) {
			try {
				JSONObject returnMessage = new JSONObject();
				returnMessage.put("taskId", taskId);
				JSONObject sucessMsg = getSuccessMessage(returnMessage);
				// 增加标识位，type:3即表示这是一个通知类型，通过此标识js自行分流到success或是notify
				sucessMsg.put("type", 3);
				context.notify(sucessMsg);
			} catch (JSONException e) {
				JSONObject error = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), e.getMessage());
				context.fail(error);
			}
		}
	}

	/**
	 * 
	 * @Title: getErrorMessage
	 * @Description: 获取错误信息通用方法
	 * @param module
	 * @param code
	 * @param time
	 * @param message
	 * @return
	 */
	private JSONObject getErrorMessage(String module, String code, String time, String message) {
		// Every failure sent to JS has this four-field shape; time is the Date.toString text made
		// by each caller.
		JSONObject error = new JSONObject();
		try {
			error.put("module", module);
			error.put("code", code);
			error.put("mProcessTime", time);
			error.put("message", message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return error;
	}

	private JSONObject getSuccessMessage(Object returnMessage) {
		JSONObject successMsg = new JSONObject();
		try {
			successMsg.put("result", true);
			// putOpt skips a null value, so stopTask and pauseTask send only result:true.
			successMsg.putOpt("returnMessage", returnMessage);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return successMsg;
	}

	/*
	 * 上传文件的进度,type:2即表示这是一个过程进度类型，通过此标识js自行分流到success或是notify
	 */
	private class UploadProcessListener implements IUploadProcessListener {

		/**
		 * Each task gets its own listener, which holds the context of the JS call that started it
		 * and its own throttle clock.
		 */
		private INativeContext mNativeContext;
		private long mProcessTime;
		private long mProcessInterval;

		public UploadProcessListener(INativeContext context, long uploadInterval) {
			mNativeContext = context;
			// Intervals at or below 100 ms are raised to 100: 0 or 50 give 100, while 250 stays
			// 250.
			mProcessInterval = uploadInterval <= DEFAULT_PROCESS_INTERVAL ? DEFAULT_PROCESS_INTERVAL : uploadInterval;
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onNotifyProgress(String taskId, long progress, long total, float speed) {
			// mProcessTime starts at 0, so the first progress event always passes the check below
			// and is sent.
			long now = System.currentTimeMillis();
			// 上传过程中，只按设定间隔回调进度，其余部分不会回调
			if (now - mProcessTime >= mProcessInterval) {
				try {
					JSONObject returnMessage = new JSONObject();
					returnMessage.put("taskId", taskId);
					returnMessage.put("progress", progress);
					returnMessage.put("total", total);
					returnMessage.put("speed", speed);

					JSONObject successMsg = getSuccessMessage(returnMessage);
					// 增加标识位，type:2即表示这是一个过程进度类型，通过此标识js自行分流到success或是notify
					successMsg.put("type", 2);
					mNativeContext.notify(successMsg);
				} catch (JSONException e) {
					JSONObject errorMsg = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(),
							e.getMessage());
					mNativeContext.fail(errorMsg);
				}

				// The clock moves even when building the message failed, so the next attempt still
				// waits a full interval.
				mProcessTime = now;
			}
		}

		@Override
		public void onNotifySuccess(String taskId, Dentry dentry) {
			try {
				// The Dentry is serialized with JsonUtils and parsed back, so JS receives all of
				// its fields as the success payload.
				String dentryJson = JsonUtils.obj2json(dentry);
				JSONObject returnMessage = new JSONObject(dentryJson);

				JSONObject successMsg = getSuccessMessage(returnMessage);
				mNativeContext.success(successMsg);
			} catch (IOException e) {
				JSONObject errorMsg = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), e.getMessage());
				mNativeContext.fail(errorMsg);
			} catch (JSONException e) {
				JSONObject errorMsg = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), e.getMessage());
				mNativeContext.fail(errorMsg);
			}
		}

		@Override
		public void onNotifyFail(String taskId, Exception e) {
			// Every upload failure uses PARAM_ERROR, including stops and pauses.
			JSONObject errorMsg = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), e.getMessage());
			mNativeContext.fail(errorMsg);
		}

	}

	/*
	 * 下载文件的进度，type:2即表示这是一个过程进度类型，通过此标识js自行分流到success或是notify
	 */
	private class DownloadProcessListener implements IDownLoadProcessListener {

		private INativeContext mNativeContext;
		private long mProcessTime;
		private long mProcessInterval;

		public DownloadProcessListener(INativeContext context, long processInterval) {
			mNativeContext = context;
			// Same clamping as the upload listener: values at or below 100 ms become 100.
			mProcessInterval = processInterval <= DEFAULT_PROCESS_INTERVAL ? DEFAULT_PROCESS_INTERVAL : processInterval;
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onNotifyProgress(String taskId, long progress, long total, float speed) {
			long now = System.currentTimeMillis();
			// 下载过程中，只按设定间隔回调进度，其余部分不会回调
			if (now - mProcessTime >= mProcessInterval) {
				try {
					JSONObject returnMessage = new JSONObject();
					returnMessage.put("taskId", taskId);
					returnMessage.put("progress", progress);
					returnMessage.put("total", total);
					returnMessage.put("speed", speed);

					JSONObject successMsg = getSuccessMessage(returnMessage);
					// 增加标识位，type:2即表示这是一个过程进度类型，通过此标识js自行分流到success或是notify
					successMsg.put("type", 2);
					mNativeContext.notify(successMsg);
				} catch (JSONException e) {
					JSONObject errorMsg = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(),
							e.getMessage());
					mNativeContext.fail(errorMsg);
				}

				mProcessTime = now;
			}
		}

		@Override
		public void onNotifySuccess(String taskId, File filePath) {
			try {
				JSONObject returnMessage = new JSONObject();
				returnMessage.put("taskId", taskId);
				// Reports the absolute path of the downloaded file together with the task id.
				returnMessage.put("localPath", filePath.getAbsolutePath());

				JSONObject successMsg = getSuccessMessage(returnMessage);
				mNativeContext.success(successMsg);
			} catch (JSONException e) {
				JSONObject errorMsg = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), e.getMessage());
				mNativeContext.fail(errorMsg);
			}
		}

		@Override
		public void onNotifyFail(String taskId, Exception e) {
			// 根据异常类型区分用户取消和用户暂停
			String errorCode = ERROR_CODE;
			// Cancel and pause are told apart by exception type; any other exception keeps
			// PARAM_ERROR.
			if (e instanceof TaskStopException) {
				errorCode = ERROR_CODE_USER_CANCEL;
			} else if (e instanceof TaskPauseException) {
				errorCode = ERROR_CODE_USER_PAUSE;
			}

			JSONObject errorMsg = getErrorMessage(MODULE_NAME, errorCode, new Date().toString(), e.getMessage());
			mNativeContext.fail(errorMsg);
		}
	}

	/**
	 * 获取Token的接口，通过JS端获取token
	 */
	private class JSGetToken implements IGetToken {

		private INativeContext mNativeContext;

		public JSGetToken(INativeContext context) {
			this.mNativeContext = context;
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		/**
		 * type:1即表示这是一个通知类型，通过此标识js自行分流到success或是notify type,context在JS callback中传回
		 * 
		 */
		@Override
		public TokenInfo getToken(TokenType type, String path, String dentryId, String params) {
			// The key mixes the request fields with the current time, so two requests made at
			// different milliseconds get different keys. JS must echo it back through
			// transmitTokenInfo.
			String key = MD5.getMD5(new StringBuffer().append(type.toString()).append(path).append(dentryId)
					.append(params).append("" + System.currentTimeMillis()).toString());
			try {
				JSONObject returnMessage = new JSONObject();
				returnMessage.put("token_type", type.toString());
				returnMessage.put("path", path);
				returnMessage.put("dentryId", dentryId);
				returnMessage.put("params", params);

				JSONObject successMsg = getSuccessMessage(returnMessage);
				// 增加标识位，type:1即表示这是一个通知类型，通过此标识js自行分流到success或是notify
				successMsg.put("type", 1);
				// The key travels next to returnMessage, not inside it, so JS can read it
				// directly.
				successMsg.put("key", key);
				mNativeContext.notify(successMsg);
			} catch (JSONException e) {
				JSONObject errorMsg = getErrorMessage(MODULE_NAME, ERROR_CODE, new Date().toString(), e.getMessage());
				mNativeContext.fail(errorMsg);
			}

			// Blocks the calling thread: mTokenInfoMap is polled every 100 ms until the matching
			// key appears or 20 seconds have passed.
			long t1 = System.currentTimeMillis();
			long t2 = System.currentTimeMillis();

			// 等待JS通过transmitTokenInfo返回(等待20秒)
			while (t2 - t1 <= 20000) {

				if ((null != mTokenInfoMap)) {
					if (mTokenInfoMap.containsKey(key)) {
						// The fields are copied into a new TokenInfo, and the entry is then
						// removed so the key is used once and the static map does not keep
						// growing.
						TokenInfo tokenInfoForNative = new TokenInfo();
						tokenInfoForNative.token = mTokenInfoMap.get(key).token;
						tokenInfoForNative.dateTime = mTokenInfoMap.get(key).dateTime;
						tokenInfoForNative.policy = mTokenInfoMap.get(key).policy;
						tokenInfoForNative.expireAt = mTokenInfoMap.get(key).expireAt;
						mTokenInfoMap.remove(key);

						return tokenInfoForNative;
					}
				}

				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					// An interrupt is only printed and the loop continues, so the full 20-second
					// wait still applies.
					e.printStackTrace();
				}

				t2 = System.currentTimeMillis();
			}

			// Reached after the timeout with no reply from JS; CSClient then gets null as the
			// token.
			return null;
		}
	}

	/**
	 * 已知session的接口
	 */
	private class JSGetSession implements IGetSession {
        /**
         * Holds the session text given by JS in the upload or download parameters.
         */
        private String session;
		
		public JSGetSession(String session){
			this.session = session;
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
		@Override
		public UUID getSession() {
			// The text is parsed each time it is asked for, and text that is not a UUID throws
			// IllegalArgumentException at that point.
			return UUID.fromString(session);
		}
	}
}
