package com.nd.smartcan.content.obj;

import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.authorize.INotify;
import com.nd.smartcan.content.base.bean.Dentry;
import com.nd.smartcan.content.base.utils.Utils;
import com.nd.smartcan.content.obj.bean.TaskInfo;
import com.nd.smartcan.content.obj.bean.UploadRequest;
import com.nd.smartcan.content.obj.decrypt.DecryptorFactory;
import com.nd.smartcan.content.obj.listener.IBytesDownLoadProcessListener;
import com.nd.smartcan.content.obj.listener.IDecryptListener;
import com.nd.smartcan.content.obj.listener.IDownLoadProcessListener;
import com.nd.smartcan.content.obj.listener.IUploadProcessListener;
import com.nd.smartcan.content.obj.utils.HostUtils;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;

import java.io.File;
import java.util.List;
import java.util.UUID;

/**
 * Static entry point for content-service object operations. Every method forwards to CSUploader,
 * CSDownLoader, CSObjectManager, TasksManager, DecryptorFactory or HostUtils. Only
 * getDownloadURLByTempURL and the getTaskInfo guards hold logic of their own; everything else is
 * delegation, so behaviour changes belong in those targets.
 */
public class CSClient {

    /**
     * All members are static, so an instance carries no state. The constructor only exists for the
     * block below.
     */
    public CSClient() {
        // never true; keeps a reference to the hotfix Hack class
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 上传本地文件
     *
     * @param serviceName     业务名
     * @param localFile       本地文件路径
     * @param dstPath         文件储存路径
     * @param operation       业务自定义操作(删除任务时需要用)
     * @param taskType        CSObjectManager.TASK_TYPE_DECRYPT
     *                                   CSObjectManager.TASK_TYPE_ENCRYPT
     *                                   CSObjectManager.TASK_TYPE_NOT_ENCRYPT
     * @param listener        上传进度listener
     * @param iGetToken       获取Token的接口实例
     * @param iGetSessionCall 获取session的接口实例
     * @return 任务id, 用于添加上传进度监听
     */
    public static String upload(String serviceName
            , String localFile
            , String dstPath
            , String operation
            , int taskType
            , IUploadProcessListener listener
            , IGetToken iGetToken
            , IGetSession iGetSessionCall
    ) {
        // Forwards with a null INotify. Callers that need auth progress notifications must use the
        // nine-argument overload.
        return CSUploader.getInstance().upload(serviceName
                , localFile
                , dstPath
                , operation
                , taskType
                , listener
                , iGetToken
                , iGetSessionCall
                , null);
    }


    /**
     * 上传内存记录
     *
     * @param serviceName     业务名
     * @param memRecord       内存记录
     * @param dstPath         文件储存路径
     * @param operation       业务自定义操作(删除任务时需要用)
     * @param taskType        CSObjectManager.TASK_TYPE_DECRYPT
     *                                   CSObjectManager.TASK_TYPE_ENCRYPT
     *                                   CSObjectManager.TASK_TYPE_NOT_ENCRYPT
     * @param listener        上传进度listener
     * @param iGetToken       获取Token的接口实例
     * @param iGetSessionCall 获取session的接口实例
     * @return 任务id, 用于添加上传进度监听
     */
    public static String upload(String serviceName
            , byte[] memRecord
            , String dstPath
            , String operation
            , int taskType
            , IUploadProcessListener listener
            , IGetToken iGetToken
            , IGetSession iGetSessionCall
    ) {
        // In-memory byte upload. It forwards with a null INotify, and no overload in this class
        // accepts a notifier for byte arrays.
        return CSUploader.getInstance().upload(serviceName
                , memRecord
                , dstPath
                , operation
                , taskType
                , listener
                , iGetToken
                , iGetSessionCall
                , null);
    }

    /**
     * 上传文件
     *
     * @param serviceName     文件业务名
     * @param localFile       本地文件
     * @param bizPath         自定义路径
     * @param operation       自定义操作
     * @param taskType        任务类型CSObjectManager.TASK_TYPE_DECRYPT
     *                                   CSObjectManager.TASK_TYPE_ENCRYPT
     *                                   CSObjectManager.TASK_TYPE_NOT_ENCRYPT
     * @param listener        上传进度接口
     * @param iGetToken       获取Token的接口实例
     * @param iGetSessionCall 获取session的接口实例
     * @param notify          进度通知接口
     * @return 任务Id
     */
    public static String upload(String serviceName
            , String localFile
            , String bizPath
            , String operation
            , int taskType
            , IUploadProcessListener listener
            , IGetToken iGetToken
            , IGetSession iGetSessionCall
            , INotify notify) {
        // Notifier-aware file upload. The two shorter file overloads funnel here with notify set
        // to null.
        return CSUploader.getInstance()
                .upload(serviceName
                        , localFile
                        , bizPath
                        , operation
                        , taskType
                        , listener
                        , iGetToken
                        , iGetSessionCall
                        , notify);
    }

    /**
     * 上传本地文件
     *
     * @param serviceName     业务名
     * @param localFile       本地文件路径
     * @param dstPath         文件储存路径
     * @param operation       业务自定义操作(删除任务时需要用)
     * @param taskType        CSObjectManager.TASK_TYPE_DECRYPT
     *                                   CSObjectManager.TASK_TYPE_ENCRYPT
     *                                   CSObjectManager.TASK_TYPE_NOT_ENCRYPT
     * @param iGetToken       获取Token的接口实例
     * @param iGetSessionCall 获取session的接口实例
     * @return 文件实体
     * @throws Exception
     */
    public static Dentry uploadSync(String serviceName
            , String localFile
            , String dstPath
            , String operation
            , int taskType
            , IGetToken iGetToken
            , IGetSession iGetSessionCall) throws Exception {
        // Blocking upload with a null INotify. It must run off the main thread because the call
        // waits for the upload result.
        return CSUploader.getInstance().uploadSync(serviceName
                , localFile
                , dstPath
                , operation
                , taskType
                , iGetToken
                , iGetSessionCall
                , null);
    }

    /**
     * 同步上传内存记录
     *
     * @param serviceName     业务名
     * @param memRecord       内存记录
     * @param dstPath         文件存储路径
     * @param operation       业务自定义操作(删除任务时需要用)
     * @param taskType        CSObjectManager.TASK_TYPE_DECRYPT
     *                                   CSObjectManager.TASK_TYPE_ENCRYPT
     *                                   CSObjectManager.TASK_TYPE_NOT_ENCRYPT
     * @param iGetToken       获取Token的接口实例
     * @param iGetSessionCall 获取session的接口实例
     * @return 文件实体
     * @throws Exception
     */
    public static Dentry uploadSync(String serviceName
            , byte[] memRecord
            , String dstPath
            , String operation
            , int taskType
            , IGetToken iGetToken
            , IGetSession iGetSessionCall) throws Exception {
        // Blocking upload of a byte array with a null INotify. There is no notifier variant for
        // byte input.
        return CSUploader.getInstance().uploadSync(serviceName
                , memRecord
                , dstPath
                , operation
                , taskType
                , iGetToken
                , iGetSessionCall
                , null);
    }

    /**
     * 同步上传本地文件
     *
     * @param serviceName     业务名
     * @param localFile       本地文件
     * @param bizPath         客户自定业务路径
     * @param operation       自定义操作
     * @param taskType        CSObjectManager.TASK_TYPE_DECRYPT
     *                                   CSObjectManager.TASK_TYPE_ENCRYPT
     *                                   CSObjectManager.TASK_TYPE_NOT_ENCRYPT
     * @param iGetToken       token获取器
     * @param iGetSessionCall session获取器
     * @param notify          auth进度通知器
     * @return 上传成功的文件实体
     * @throws Exception 上传失败的相关异常
     */
    public static Dentry uploadSync(String serviceName
            , String localFile
            , String bizPath
            , String operation
            , int taskType
            , IGetToken iGetToken
            , IGetSession iGetSessionCall
            , INotify notify
    ) throws Exception {
        // Blocking file upload that passes the caller's notifier through unchanged. Failures
        // surface as the thrown Exception, not as a listener callback.
        return CSUploader.getInstance().uploadSync(serviceName
                , localFile
                , bizPath
                , operation
                , taskType
                , iGetToken
                , iGetSessionCall
                , notify);
    }


    /**
     * 上传图标接口,此接口只供图标使用
     *
     * @param serviceName     业务地址
     * @param localFile       本地文件路径
     * @param dentryId        文件夹实体id
     * @param operation       业务自定义操作(删除任务时需要用)
     * @param taskType        CSObjectManager.TASK_TYPE_DECRYPT
     *                                   CSObjectManager.TASK_TYPE_ENCRYPT
     *                                   CSObjectManager.TASK_TYPE_NOT_ENCRYPT
     * @param listener        上传进度listener
     * @param iGetToken       获取Token的接口实例
     * @param iGetSessionCall 获取session的接口实例
     * @return 任务id, 用于添加上传进度监听
     */
    public static String uploadCover(String serviceName
            , String localFile
            , UUID dentryId
            , String operation
            , int taskType
            , IUploadProcessListener listener
            , IGetToken iGetToken
            , IGetSession iGetSessionCall
    ) {
        // Cover upload addressed by dentryId with a null INotify. The id form goes to
        // uploadCoverById, while the path form goes to uploadCoverByPath.
        return CSUploader.getInstance().uploadCoverById(serviceName
                , localFile
                , dentryId
                , operation
                , taskType
                , listener
                , iGetToken
                , iGetSessionCall
                , null);
    }

    /**
     * 上传图标接口,此接口只供图标使用
     *
     * @param serviceName     业务地址
     * @param localFile       本地文件路径
     * @param dentryId        文件夹实体id
     * @param operation       业务自定义操作(删除任务时需要用)
     * @param taskType        CSObjectManager.TASK_TYPE_DECRYPT
     *                                   CSObjectManager.TASK_TYPE_ENCRYPT
     *                                   CSObjectManager.TASK_TYPE_NOT_ENCRYPT
     * @param listener        上传进度listener
     * @param iGetToken       获取Token的接口实例
     * @param iGetSessionCall 获取session的接口实例
     * @param notify          auth进度通知器
     * @return 任务id, 用于添加上传进度监听
     */
    public static String uploadCover(String serviceName
            , String localFile
            , UUID dentryId
            , String operation
            , int taskType
            , IUploadProcessListener listener
            , IGetToken iGetToken
            , IGetSession iGetSessionCall
            , INotify notify
    ) {
        // Same id-addressed cover upload, with a notifier supplied by the caller.
        return CSUploader.getInstance().uploadCoverById(serviceName
                , localFile
                , dentryId
                , operation
                , taskType
                , listener
                , iGetToken
                , iGetSessionCall
                , notify);
    }

    /**
     * 上传图标接口,此接口只供图标使用
     *
     * @param serviceName     业务地址
     * @param localFile       本地文件路径
     * @param bizPath         客户自定义业务Path
     * @param operation       业务自定义操作(删除任务时需要用)
     * @param taskType        CSObjectManager.TASK_TYPE_DECRYPT
     *                                   CSObjectManager.TASK_TYPE_ENCRYPT
     *                                   CSObjectManager.TASK_TYPE_NOT_ENCRYPT
     * @param listener        上传进度listener
     * @param iGetToken       获取Token的接口实例
     * @param iGetSessionCall 获取session的接口实例
     * @return 任务id, 用于添加上传进度监听
     */
    public static String uploadCoverByPath(String serviceName
            , String localFile
            , String bizPath
            , String operation
            , int taskType
            , IUploadProcessListener listener
            , IGetToken iGetToken
            , IGetSession iGetSessionCall
    ) {
        // Cover upload addressed by bizPath with a null INotify.
        return CSUploader.getInstance().uploadCoverByPath(serviceName
                , localFile
                , bizPath
                , operation
                , taskType
                , listener
                , iGetToken
                , iGetSessionCall
                , null);
    }

    /**
     * 上传图标接口,此接口只供图标使用
     *
     * @param serviceName     业务地址
     * @param localFile       本地文件路径
     * @param bizPath         客户自定义业务Path
     * @param operation       业务自定义操作(删除任务时需要用)
     * @param taskType        CSObjectManager.TASK_TYPE_DECRYPT
     *                                   CSObjectManager.TASK_TYPE_ENCRYPT
     *                                   CSObjectManager.TASK_TYPE_NOT_ENCRYPT
     * @param listener        上传进度listener
     * @param iGetToken       获取Token的接口实例
     * @param iGetSessionCall 获取session的接口实例
     * @param notify          auth的进度通知器
     * @return 任务id, 用于添加上传进度监听
     */
    public static String uploadCoverByPath(String serviceName
            , String localFile
            , String bizPath
            , String operation
            , int taskType
            , IUploadProcessListener listener
            , IGetToken iGetToken
            , IGetSession iGetSessionCall
            , INotify notify
    ) {
        // Path-addressed cover upload that passes the caller's notifier through.
        return CSUploader.getInstance().uploadCoverByPath(serviceName
                , localFile
                , bizPath
                , operation
                , taskType
                , listener
                , iGetToken
                , iGetSessionCall
                , notify);
    }

    /**
     * 上传图标接口,此接口只供图标使用
     *
     * @param serviceName     业务地址
     * @param localFile       本地文件路径
     * @param dentryId        文件夹实体id
     * @param operation       业务自定义操作(删除任务时需要用)
     * @param taskType        CSObjectManager.TASK_TYPE_DECRYPT
     *                                   CSObjectManager.TASK_TYPE_ENCRYPT
     *                                   CSObjectManager.TASK_TYPE_NOT_ENCRYPT
     * @param iGetToken       获取Token的接口实例
     * @param iGetSessionCall 获取session的接口实例
     * @return 上传成功的文件实体
     * @throws Exception
     */
    public static Dentry uploadCoverSync(String serviceName
            , String localFile
            , UUID dentryId
            , String operation
            , int taskType
            , IGetToken iGetToken
            , IGetSession iGetSessionCall) throws Exception {
        // Blocking id-addressed cover upload with a null INotify.
        return CSUploader.getInstance().uploadCoverByIdSync(serviceName
                , localFile
                , dentryId
                , operation
                , taskType
                , iGetToken
                , iGetSessionCall
                , null);
    }

    /**
     * 上传图标接口,此接口只供图标使用
     *
     * @param serviceName     业务地址
     * @param localFile       本地文件路径
     * @param dentryId        文件夹实体id
     * @param operation       业务自定义操作(删除任务时需要用)
     * @param taskType        CSObjectManager.TASK_TYPE_DECRYPT
     *                                   CSObjectManager.TASK_TYPE_ENCRYPT
     *                                   CSObjectManager.TASK_TYPE_NOT_ENCRYPT
     * @param iGetToken       获取Token的接口实例
     * @param iGetSessionCall 获取session的接口实例
     * @param notify          auth通知器
     * @return 上传成功的文件实体
     * @throws Exception
     */
    public static Dentry uploadCoverSync(String serviceName
            , String localFile
            , UUID dentryId
            , String operation
            , int taskType
            , IGetToken iGetToken
            , IGetSession iGetSessionCall
            , INotify notify
    ) throws Exception {
        // Blocking id-addressed cover upload that passes the notifier through.
        return CSUploader.getInstance().uploadCoverByIdSync(serviceName
                , localFile
                , dentryId
                , operation
                , taskType
                , iGetToken
                , iGetSessionCall
                , notify);
    }

    /**
     * 上传图标接口,此接口只供图标使用
     *
     * @param serviceName     业务地址
     * @param localFile       本地文件路径
     * @param bizPath         客户自定义业务Path
     * @param operation       业务自定义操作(删除任务时需要用)
     * @param taskType        CSObjectManager.TASK_TYPE_DECRYPT
     *                                   CSObjectManager.TASK_TYPE_ENCRYPT
     *                                   CSObjectManager.TASK_TYPE_NOT_ENCRYPT
     * @param iGetToken       获取Token的接口实例
     * @param iGetSessionCall 获取session的接口实例
     * @return 上传成功的文件实体
     * @throws Exception
     */
    public static Dentry uploadCoverByPathSync(String serviceName
            , String localFile
            , String bizPath
            , String operation
            , int taskType
            , IGetToken iGetToken
            , IGetSession iGetSessionCall) throws Exception {
        // Blocking path-addressed cover upload with a null INotify.
        return CSUploader.getInstance().uploadCoverByPathSync(serviceName
                , localFile
                , bizPath
                , operation
                , taskType
                , iGetToken
                , iGetSessionCall
                , null);
    }

    /**
     * 上传图标接口,此接口只供图标使用
     *
     * @param serviceName     业务地址
     * @param localFile       本地文件路径
     * @param bizPath         客户自定义业务Path
     * @param operation       业务自定义操作(删除任务时需要用)
     * @param taskType        CSObjectManager.TASK_TYPE_DECRYPT
     *                                   CSObjectManager.TASK_TYPE_ENCRYPT
     *                                   CSObjectManager.TASK_TYPE_NOT_ENCRYPT
     * @param iGetToken       获取Token的接口实例
     * @param iGetSessionCall 获取session的接口实例
     * @param notify          auth通知器
     * @return 上传成功的文件实体
     * @throws Exception
     */
    public static Dentry uploadCoverByPathSync(String serviceName
            , String localFile
            , String bizPath
            , String operation
            , int taskType
            , IGetToken iGetToken
            , IGetSession iGetSessionCall
            , INotify notify
    ) throws Exception {
        // Blocking path-addressed cover upload that passes the notifier through.
        return CSUploader.getInstance().uploadCoverByPathSync(serviceName
                , localFile
                , bizPath
                , operation
                , taskType
                , iGetToken
                , iGetSessionCall
                , notify);
    }

    /**
     * 上传接口
     *
     * @param request  请求
     * @param listener 上传进度
     * @return 任务id
     */
    public static String upload(UploadRequest request, IUploadProcessListener listener) {
        // Request-object form. All upload options travel inside UploadRequest instead of
        // positional arguments.
        return CSUploader.getInstance().upload(request, listener);
    }

    /**
     * 同步上传接口
     *
     * @param request 请求
     * @return 上传成功的文件实体
     */
    public static Dentry uploadSync(UploadRequest request) throws Exception {
        // Blocking request-object form. It returns the resulting Dentry or throws.
        return CSUploader.getInstance().uploadSync(request);
    }

    /**
     * 秒传接口
     */
    public static Dentry tryQuickUploadByMd5(String serviceName
            , String md5
            , String bizPath
            , int taskType
            , IGetToken iGetToken
            , IGetSession iGetSession
    ) throws Exception {
        // Asks the service to match an existing object by md5. No local file or bytes are sent
        // here.
        return CSUploader.getInstance().tryQuickUploadByMd5(serviceName
                , md5
                , bizPath
                , taskType
                , iGetToken
                , iGetSession);
    }

    /**
     * 添加上传进度监听
     *
     * @param taskId
     * @param listener
     * @return true 添加成功
     * false 任务不存在，添加失败
     */
    public static boolean addUploadProcessListener(String taskId, IUploadProcessListener listener) throws Exception {
        // The return value tells the caller whether the task was found. A false result means the
        // listener was not attached.
        return CSUploader.getInstance().addUploadProcessListener(taskId, listener);
    }

    /**
     * 移除上传进度监听
     *
     * @param taskId
     * @param listener
     */
    public static boolean removeUploadProcessListener(String taskId, IUploadProcessListener listener) throws Exception {
        // Detaches a listener from the task given by taskId. The boolean comes straight from
        // CSUploader.
        return CSUploader.getInstance().removeUploadProcessListener(taskId, listener);
    }

    /**
     * 根据路径下载文件，每个任务添加一个下载进度监听
     *
     * @param serviceName     文件业务名
     * @param bizPath         文件自定义路径
     * @param localFile        本地文件路径
     * @param operation       业务自定义操作(删除任务时需要用)
     * @param taskType        CSObjectManager.TASK_TYPE_DECRYPT
     *                                   CSObjectManager.TASK_TYPE_ENCRYPT
     *                                   CSObjectManager.TASK_TYPE_NOT_ENCRYPT
     * @param listener        添加到单个任务的下载进度监听
     * @param iGetToken       获取Token的接口实例
     * @param iGetSessionCall 获取session的接口实例
     * @return 任务id, 用于取消任务和添加下载进度监听
     */
    public static String downloadByPath(String serviceName
            , String bizPath
            , String localFile
            , String operation
            , int taskType
            , IDownLoadProcessListener listener
            , IGetToken iGetToken
            , IGetSession iGetSessionCall) {
        // Asynchronous download by path. The returned task id is what stop, pause and the listener
        // methods take.
        return CSDownLoader.getInstance().downloadByPath(serviceName
                , bizPath
                , localFile
                , operation
                , taskType
                , listener
                , iGetToken
                , iGetSessionCall);
    }

    /**
     * 同步下载
     *
     * @param serviceName     文件业务名
     * @param bizPath         文件自定义路径
     * @param localFile        本地文件路径
     * @param operation       业务自定义操作(删除任务时需要用)
     * @param taskType        CSObjectManager.TASK_TYPE_DECRYPT
     *                                   CSObjectManager.TASK_TYPE_ENCRYPT
     *                                   CSObjectManager.TASK_TYPE_NOT_ENCRYPT
     * @param iGetToken       获取Token的接口实例
     * @param iGetSessionCall 获取session的接口实例
     * @return 下载文件
     * @throws Exception 下载异常
     */
    public static File downloadByPathSync(String serviceName
            , String bizPath
            , String localFile
            , String operation
            , int taskType
            , IGetToken iGetToken
            , IGetSession iGetSessionCall) throws Exception {
        // Blocking download by path that returns the local File. It needs no listener, and errors
        // surface as the thrown Exception.
        return CSDownLoader.getInstance().downloadByPathSync(serviceName
                , bizPath
                , localFile
                , operation
                , taskType
                , iGetToken
                , iGetSessionCall);
    }

    /**
     * 根据dentryId下载， 每个任务添加一个下载进度监听
     *
     * @param serviceName     文件业务名
     * @param dentryId        文档实体Id
     * @param localFile        本地文件路径
     * @param operation       业务自定义操作(删除任务时需要用)
     * @param taskType        CSObjectManager.TASK_TYPE_DECRYPT
     *                                   CSObjectManager.TASK_TYPE_ENCRYPT
     *                                   CSObjectManager.TASK_TYPE_NOT_ENCRYPT
     * @param listener        添加到单个任务的下载进度监听
     * @param iGetToken       获取Token的接口实例
     * @param iGetSessionCall 获取session的接口实例
     * @return 任务id, 用于取消任务和添加下载进度监听
     */
    public static String downloadById(String serviceName
            , UUID dentryId
            , String localFile
            , String operation
            , int taskType
            , IDownLoadProcessListener listener
            , IGetToken iGetToken
            , IGetSession iGetSessionCall) {
        // Asynchronous download by a UUID dentryId. Note that the URL helpers take the id as a
        // String instead.
        return CSDownLoader.getInstance().downloadById(serviceName
                , dentryId
                , localFile
                , operation
                , taskType
                , listener
                , iGetToken
                , iGetSessionCall);
    }

    /**
     * 同步通过id下载
     *
     * @param serviceName     文件业务名
     * @param dentryId        文档实体Id
     * @param localFile        本地文件路径
     * @param operation       业务自定义操作(删除任务时需要用)
     * @param taskType        CSObjectManager.TASK_TYPE_DECRYPT
     *                                   CSObjectManager.TASK_TYPE_ENCRYPT
     *                                   CSObjectManager.TASK_TYPE_NOT_ENCRYPT
     * @param iGetToken       获取Token的接口实例
     * @param iGetSessionCall 获取session的接口实例
     * @return 下载文件
     * @throws Exception 下载异常
     */
    public static File downloadByIdSync(String serviceName
            , UUID dentryId
            , String localFile
            , String operation
            , int taskType
            , IGetToken iGetToken
            , IGetSession iGetSessionCall) throws Exception {
        // Blocking download by dentryId that returns the local File.
        return CSDownLoader.getInstance().downloadByIdSync(serviceName
                , dentryId
                , localFile
                , operation
                , taskType
                , iGetToken
                , iGetSessionCall);
    }

    /**
     * 返回下载的临时URL，适用于dentryId下载.
     * <br>
     * 不会把下载操作作为tasks列表的一个任务进行管理
     * <br>
     * <font color=red>试用于非安全 service</font>
     * <br>
     * <b>此方法必须在工作线程中使用，否则会引起无响应(ANR)</b>
     *
     * @param serviceName 文件业务名
     * @param dentryId    文件(文件夹)唯一标识
     * @param taskType    CSObjectManager.TASK_TYPE_DECRYPT
     *                                   CSObjectManager.TASK_TYPE_ENCRYPT
     *                                   CSObjectManager.TASK_TYPE_NOT_ENCRYPT
     * @param iGetToken   获取Token的接口实例
     * @param iGetSession 获取session的接口实例
     * @return 下载的临时URL
     * @throws Exception 请求发生错误
     */
    @WorkerThread
    public static String getDownloadUrlByDentryId(String serviceName
            , String dentryId
            , int taskType
            , IGetToken iGetToken
            , IGetSession iGetSession) throws Exception {
        // Uses a null renameFile, which then flows on to null params and disableNdCdn false in the
        // longer overloads.
        return getDownloadUrlByDentryId(serviceName, dentryId, taskType, null, iGetToken, iGetSession);
    }

    /**
     * 返回下载的临时URL，适用于dentryId下载.
     * <br>
     * 不会把下载操作作为tasks列表的一个任务进行管理
     * <br>
     * <font color=red>试用于非安全 service</font>
     * <br>
     * <b>此方法必须在工作线程中使用，否则会引起无响应(ANR)</b>
     *
     * @param serviceName 文件业务名
     * @param dentryId    文件(文件夹)唯一标识
     * @param taskType    CSObjectManager.TASK_TYPE_DECRYPT
     *                                   CSObjectManager.TASK_TYPE_ENCRYPT
     *                                   CSObjectManager.TASK_TYPE_NOT_ENCRYPT
     * @param renameFile  重命名文件名
     * @param iGetToken   获取Token的接口实例
     * @param iGetSession 获取session的接口实例
     * @return 下载的临时URL
     * @throws Exception 请求发生错误
     */
    @WorkerThread
    public static String getDownloadUrlByDentryId(String serviceName
            , String dentryId
            , int taskType
            , String renameFile
            , IGetToken iGetToken
            , IGetSession iGetSession) throws Exception {
        // Fills in the defaults null params and disableNdCdn false. The CDN therefore stays
        // allowed unless a caller uses the eight-argument form.
        return getDownloadUrlByDentryId(serviceName, dentryId
                , taskType
                , renameFile
                , null
                , false
                , iGetToken
                , iGetSession);
    }

    /**
     * 返回下载临时URL，适用于自定义文件路径（文件自定义path）
     * <font color=red>适用于用户的私有业务</font>
     * <br>
     * 不会把下载操作作为tasks列表的一个任务进行管理
     * <br>
     * <b>此方法必须在工作线程中使用，否则会引起无响应</b>
     *
     * @param serviceName 文件业务名
     * @param bizPath     文件自定义路径
     * @param taskType    CSObjectManager.TASK_TYPE_DECRYPT
     *                                   CSObjectManager.TASK_TYPE_ENCRYPT
     *                                   CSObjectManager.TASK_TYPE_NOT_ENCRYPT
     * @param renameFile  重命名文件名
     * @param iGetToken   获取Token的接口实例
     * @param iGetSession 获取session的接口实例
     * @return 下载的临时URL
     * @throws Exception 请求发生错误
     */
    @WorkerThread
    public static String getDownloadUrlByPath(String serviceName
            , String bizPath
            , int taskType
            , String renameFile
            , IGetToken iGetToken
            , IGetSession iGetSession) throws Exception {
        // Same defaults as the dentryId variant: null params and disableNdCdn false.
        return getDownloadUrlByPath(serviceName, bizPath, taskType, renameFile, null, false, iGetToken, iGetSession);
    }

    /**
     * 返回下载的临时URL，适用于dentryId下载.
     * <br>
     * 不会把下载操作作为tasks列表的一个任务进行管理
     * <br>
     * <font color=red>试用于非安全 service</font>
     * <br>
     * <b>此方法必须在工作线程中使用，否则会引起无响应</b>
     *
     * @param serviceName 文件业务名
     * @param dentryId    文件(文件夹)唯一标识
     * @param taskType    CSObjectManager.TASK_TYPE_DECRYPT
     *                                   CSObjectManager.TASK_TYPE_ENCRYPT
     *                                   CSObjectManager.TASK_TYPE_NOT_ENCRYPT
     * @param renameFile  重命名文件名
     * @param params      附加参数
     * @param disableNdCdn 不需要cdn
     * @param iGetToken   获取Token的接口实例
     * @param iGetSession 获取session的接口实例
     * @return 下载的临时URL
     * @throws Exception 请求发生错误
     */
    @WorkerThread
    public static String getDownloadUrlByDentryId(String serviceName
            , String dentryId
            , int taskType
            , String renameFile
            , String params
            , boolean disableNdCdn
            , IGetToken iGetToken
            , IGetSession iGetSession
    ) throws Exception {
        // The full-argument form that all getDownloadUrlByDentryId overloads end in. The URL
        // request is not registered as a task in TasksManager.
        return CSObjectManager.getInstance().getDownloadUrlByDentryId(serviceName,
                dentryId, taskType, renameFile, params, disableNdCdn, iGetToken, iGetSession);
    }

    /**
     * 返回下载临时URL，适用于自定义文件路径（文件自定义path）
     * <font color=red>适用于用户的私有业务</font>
     * <br>
     * 不会把下载操作作为tasks列表的一个任务进行管理
     * <br>
     * <b>此方法必须在工作线程中使用，否则会引起无响应</b>
     *
     * @param serviceName 文件业务名
     * @param bizPath     文件自定义路径
     * @param taskType    CSObjectManager.TASK_TYPE_DECRYPT
     *                                   CSObjectManager.TASK_TYPE_ENCRYPT
     *                                   CSObjectManager.TASK_TYPE_NOT_ENCRYPT
     * @param renameFile  重命名文件名
     * @param params      附加参数
     * @param disableNdCdn 不需要cdn
     * @param iGetToken   获取Token的接口实例
     * @param iGetSession 获取session的接口实例
     * @return 下载的临时URL
     * @throws Exception 请求发生错误
     */
    @WorkerThread
    public static String getDownloadUrlByPath(String serviceName
            , String bizPath
            , int taskType
            , String renameFile
            , String params
            , boolean disableNdCdn
            , IGetToken iGetToken
            , IGetSession iGetSession
    ) throws Exception {
        // The full-argument form that all getDownloadUrlByPath overloads end in. It is not tracked
        // as a task either.
        return CSObjectManager.getInstance().getDownloadUrlByPath(serviceName,
                bizPath, taskType, renameFile, params, disableNdCdn, iGetToken, iGetSession);
    }

    /**
     * 返回下载的临时URL，适用于dentryId下载.
     * <br>
     * 不会把下载操作作为tasks列表的一个任务进行管理
     * <br>
     * <font color=red>试用于非安全 service</font>
     * <br>
     * <b>此方法必须在工作线程中使用，否则会引起无响应</b>
     *
     * @param serviceName 文件业务名
     * @param dentryId    文件(文件夹)唯一标识
     * @param taskType    CSObjectManager.TASK_TYPE_DECRYPT
     *                                   CSObjectManager.TASK_TYPE_ENCRYPT
     *                                   CSObjectManager.TASK_TYPE_NOT_ENCRYPT
     * @param renameFile  重命名文件名
     * @return 下载的临时URL
     * @throws Exception 请求发生错误
     */
    public static String getDownloadUrlByDentryId(String serviceName
            , String dentryId
            , int taskType
            , String renameFile
    ) throws Exception {
        // Passes null for both the token and the session getter. The call lands on the
        // six-argument overload and from there on the @WorkerThread path, so the same
        // worker-thread rule applies even though this method carries no annotation.
        return getDownloadUrlByDentryId(serviceName, dentryId, taskType, renameFile, null, null);
    }

    /**
     * 返回下载临时URL，适用于自定义文件路径（文件自定义path）
     * <font color=red>适用于用户的私有业务</font>
     * <br>
     * 不会把下载操作作为tasks列表的一个任务进行管理
     * <br>
     * <b>此方法必须在工作线程中使用，否则会引起无响应</b>
     *
     * @param serviceName 文件业务名
     * @param bizPath     文件自定义路径
     * @param taskType    CSObjectManager.TASK_TYPE_DECRYPT
     *                                   CSObjectManager.TASK_TYPE_ENCRYPT
     *                                   CSObjectManager.TASK_TYPE_NOT_ENCRYPT
     * @param renameFile  重命名文件名
     * @return 下载的临时URL
     * @throws Exception 请求发生错误
     */
    public static String getDownloadUrlByPath(String serviceName
            , String bizPath
            , int taskType
            , String renameFile
    ) throws Exception {
        // Passes null params, disableNdCdn false and null token and session getters. It reaches
        // the same worker-thread-only request path as the annotated overloads.
        return getDownloadUrlByPath(serviceName, bizPath, taskType, renameFile, null, false, null, null);
    }

    /**
     * 添加单任务下载进度监听
     *
     * @param taskId   添加监听的任务id
     * @param listener 下载进度监听
     * @return true 添加成功
     * false 任务不存在，添加失败
     */
    public static boolean addDownLoadProcessListener(String taskId, IDownLoadProcessListener listener) throws Exception {
        // Returns false when the task id is unknown, and the listener is then not kept.
        return CSDownLoader.getInstance().addDownloadProcessListener(taskId, listener);
    }

    /**
     * 移除单任务下载进度监听
     *
     * @param taskId   移除监听的任务id
     * @param listener 下载进度监听
     * @return true 移除成功
     * false 任务不存在，移除失败
     */
    public static boolean removeDownLoadProcessListener(String taskId, IDownLoadProcessListener listener)
            throws Exception {
        // Returns false when the task id is unknown.
        return CSDownLoader.getInstance().removeDownloadProcessListener(taskId, listener);
    }

    /**
     * 尝试秒传下载，根据md5查找文件
     *
     * @param md5 查找文件的md5
     * @return 找到的文件对象
     */
    public static File tryQuickDownload(String md5) throws Exception {
        // Looks for an already downloaded file by md5 through CSDownLoader. No network task id is
        // created here.
        return CSDownLoader.getInstance().tryQuickDownload(md5);
    }

    /**
     * 取消任务
     *
     * @param taskId 任务id
     */
    public static boolean stop(String taskId) {
        // Uses TasksManager's static stop, unlike getTasks, which goes through getInstance().
        return TasksManager.stop(taskId);
    }

    /**
     * 暂停任务
     *
     * @param taskId 任务id
     */
    public static boolean pause(String taskId) {
        // Static pause on TasksManager. The boolean reports the manager's result.
        return TasksManager.pause(taskId);
    }

    /**
     * 获取任务列表
     *
     * @param operation
     */
    public static List<TaskInfo> getTasks(String operation) {
        // Lists the tasks that were tagged with the given operation string when they were created.
        return TasksManager.getInstance().getTasks(operation);
    }

    /**
     * 根据状态获取任务
     *
     * @param operation
     * @param status
     * @param taskType
     */
    public static List<TaskInfo> getTasks(String operation, int status, int taskType) {
        // Narrows the list by status and taskType on top of operation.
        return TasksManager.getInstance().getTasks(operation, status, taskType);
    }

    /**
     * Looks up a task by id and taskType. Returns null for a null id without touching
     * TasksManager.
     */
    public static TaskInfo getTaskInfo(String taskId, int taskType) {
        // A null taskId short-circuits to null without asking TasksManager. An unknown non-null id
        // is passed through and gets whatever the manager returns.
        return taskId == null ? null : TasksManager.getInstance().getTaskInfo(taskId, taskType);
    }

    /**
     * 根据taskId获取任务信息
     *
     * @param taskId 任务id
     * @return 任务信息
     */
    public static TaskInfo getTaskInfo(String taskId) {
        // Same null guard as the overload with taskType. This form looks the task up by id alone.
        return taskId == null ? null : TasksManager.getInstance().getTaskInfo(taskId);
    }

    /**
     * 拷贝文件
     *
     * @param toService       需要复制的地址service名字
     * @param toPath          需要复制的地址（"/sfdf/asdf.txt"）
     * @param scope 新路径的scope
     * @param iGetToken       token获取实例
     * @param iGetSession     session获取实例
     * @param sourceFileHttp  源文件http地址
     * @return 文件实体
     * @throws Exception 请求错误
     */
    public static Dentry copy(String toService
            , String toPath
            , int scope
            , IGetToken iGetToken
            , IGetSession iGetSession
            , String sourceFileHttp) throws Exception {
        // Copies from a source http address into toService/toPath, with scope as the new path's
        // scope.
        return CSObjectManager.getInstance().copyByUrl(toService, toPath, scope, iGetToken, iGetSession, sourceFileHttp);
    }

    /**
     * 根据ID获取文件实体
     *
     * @param serviceName 业务名
     * @param dentryId    需要获取的文件id
     * @param iGetToken   token获取实例
     * @param iGetSession session获取实例
     * @return 文件实体
     * @throws Exception
     */
    public static Dentry getById(String serviceName
            , String dentryId
            , IGetToken iGetToken
            , IGetSession iGetSession
    ) throws Exception {
        // Fetches metadata only. Nothing is downloaded here.
        return CSObjectManager.getInstance().getById(serviceName, dentryId, iGetToken, iGetSession);
    }

    /**
     * 根据文件的路径获取文件实体
     *
     * @param serviceName 业务名
     * @param bizPath     文件路径
     * @param iGetToken   token获取实例
     * @param iGetSession session获取实例
     * @return 文件实体
     * @throws Exception 请求错误
     */
    public static Dentry getByPath(String serviceName
            , String bizPath
            , IGetToken iGetToken
            , IGetSession iGetSession
    ) throws Exception {
        // Path-based counterpart of getById.
        return CSObjectManager.getInstance().getByPath(serviceName, bizPath, iGetToken, iGetSession);
    }

    /**
     * 根据文件id删除文件
     *
     * @param serviceName 业务名
     * @param dentryId    文件id
     * @param iGetToken   token获取实例
     * @param iGetSession session获取实例
     * @throws Exception 请求发生错误
     */
    public static void deleteById(String serviceName
            , String dentryId
            , IGetToken iGetToken
            , IGetSession iGetSession
    ) throws Exception {
        // Deletion by id. Errors propagate as exceptions, and no value is returned.
        CSObjectManager.getInstance().deleteById(serviceName, dentryId, iGetToken, iGetSession);
    }

    /**
     * 根据文件路径删除文件
     *
     * @param serviceName 业务名
     * @param bizPath     文件路径
     * @param iGetToken   token获取实例
     * @param iGetSession session获取实例
     * @throws Exception 请求发生错误
     */
    public static void deleteByPath(String serviceName
            , String bizPath
            , IGetToken iGetToken
            , IGetSession iGetSession
    ) throws Exception {
        // Deletion by path. Errors propagate as exceptions.
        CSObjectManager.getInstance().deleteByPath(serviceName, bizPath, iGetToken, iGetSession);
    }


    /**
     * 根据路径和过滤条件获取文件列表
     *
     * @param serviceName 业务名
     * @param bizPath     文件路径
     * @param filter      文件过滤
     * @param orderBy     文件排序
     * @param limit       文件最多条数
     * @param iGetToken   token获取实例
     * @param iGetSession session获取实例
     * @return 文件实体列表
     * @throws Exception 请求发生错误
     */
    public static List<Dentry> list(String serviceName
            , String bizPath
            , String filter
            , String orderBy
            , Integer limit
            , IGetToken iGetToken
            , IGetSession iGetSession
    ) throws Exception {
        // limit is a boxed Integer, so callers may pass null; how null is treated is up to
        // CSObjectManager.
        return CSObjectManager.getInstance().list(serviceName, bizPath, filter, orderBy, limit, iGetToken, iGetSession);
    }

    /**
     * 增加Service Name
     *
     * @param serviceName 服务名
     */
    @SuppressWarnings("unused")
    public static void addGlobalServiceName(String serviceName) {
        // Adds the name to the service name set held in Utils for the whole process.
        Utils.addServiceNameSet(serviceName);
    }

    /**
     * 获取文件下载路径
     * <br>
     * 可用于下载私有文件 跟downloadByTempUrl联用
     *
     * @param serviceName 业务名
     * @param tempUrl     临时url
     * @return tempUrl对应的文件下载路径
     */
    public static String getDownloadURLByTempURL(String serviceName, String tempUrl) throws Exception {
        // Rejects null, empty and whitespace-only service names alike; the trim() call is only
        // reached after isEmpty has ruled out null. The message mentions null but covers all three
        // cases.
        if(TextUtils.isEmpty(serviceName) || TextUtils.isEmpty(serviceName.trim())){
            throw new Exception("serviceName must not be null");
        }
        // Same rule for tempUrl: null, "" and "   " all throw before any host lookup is done.
        if(TextUtils.isEmpty(tempUrl) || TextUtils.isEmpty(tempUrl.trim())){
            throw new Exception("tempUrl must not be null");
        }
        // Builds the protected download host for this service from the global "ContentBaseUrl"
        // argument. The "" + prefix turns the argument into a String whatever its stored type is;
        // a missing argument becomes the text "null" rather than a null reference.
        String remove = HostUtils.getProtectionDownloadHost(serviceName, "" + GlobalHttpConfig.getArgument("ContentBaseUrl"));
        remove = remove.replace("/v0.1/", "");
        // Plain concatenation with no separator added, so the result is only well formed when
        // tempUrl begins with "/".
        String downloadUrl = remove + tempUrl;
        return downloadUrl;
    }

    /**
     * 获取加解密算法名称
     *
     * @return 当前平台支持的解密算法Name拼接的String
     */
    public static String getEncryptions() {
        // Returns the joined names of the decryption algorithms that DecryptorFactory supports.
        return DecryptorFactory.getInstance().getEncryptions();
    }

    /**
     * 获取解密后的文件
     *
     * @param serviceName                                        业务名
     * @param tempUrl                                            临时url
     * @param localFile                                          本地文件路径
     * @param notInvokingDownloadCallbackIfProtocolTypeWasNotGet 如果没有拿到加密类型就不回调
     * @param downloadListener                                   下载进度监听
     * @return 任务id
     */
    public static String downloadByTempUrl(String serviceName
            , String tempUrl
            , String localFile
            , boolean notInvokingDownloadCallbackIfProtocolTypeWasNotGet
            , IBytesDownLoadProcessListener downloadListener) {
        // The flag controls whether the download callback is skipped when no encryption type is
        // obtained.
        return CSDownLoader.getInstance().downloadByTempUrl(serviceName, tempUrl, localFile, notInvokingDownloadCallbackIfProtocolTypeWasNotGet, downloadListener);
    }

    /**
     * 获取解密后的文件
     *
     * @param serviceName       业务名
     * @param tempUrl           临时url
     * @param localFile         本地文件名
     * @param encryption        加密方式
     * @param secretKey         密钥值
     * @param downloadListener  下载进度监听
     * @param decryptListener   解密回调监听
     * @return 任务id
     */
    public static String downloadByTempUrl(String serviceName
            , String tempUrl
            , String localFile
            , String encryption
            , String secretKey
            , IBytesDownLoadProcessListener downloadListener
            , IDecryptListener decryptListener) {
        // Always passes true for the skip-callback flag, because the caller already supplies the
        // encryption and the key explicitly.
        return CSDownLoader.getInstance().downloadByTempUrl(serviceName, tempUrl, localFile, true, encryption, secretKey, downloadListener, decryptListener);
    }

    /**
     * 获取解密后的文件
     *
     * @param serviceName      业务名
     * @param tempUrl          临时url
     * @param localFile        本地文件路径
     * @param downloadListener 下载进度监听
     * @param decryptListener  解密回调监听
     * @return 任务id
     */

    public static String downloadByTempUrl(String serviceName
            , String tempUrl
            , String localFile
            , IBytesDownLoadProcessListener downloadListener
            , IDecryptListener decryptListener) {
        // Passes false for the skip-callback flag, so callbacks fire even when no encryption type
        // is obtained.
        return CSDownLoader.getInstance().downloadByTempUrl(serviceName, tempUrl, localFile, false, downloadListener, decryptListener);
    }

    /**
     * 获取解密后的字节流 下载并且解密
     *
     * @param serviceName       业务名
     * @param tempUrl           临时url
     * @param encryption        加密方式
     * @param secretKey         密钥值
     * @param rangeBegin        请求的头数据range = begin-end
     * @param rangeEnd          请求的头数据range = begin-end
     * @param downloadListener  下载进度监听
     * @param decryptionListener 获取字节流回调
     * @return 任务id
     */
    public static String downloadByTempUrl(String serviceName
            , String tempUrl
            , String encryption
            , String secretKey
            , long rangeBegin
            , long rangeEnd
            , IBytesDownLoadProcessListener downloadListener
            , IDecryptListener decryptionListener) {
        // Ranged download with decryption. rangeBegin and rangeEnd form the begin-end of the Range
        // header.
        return CSDownLoader.getInstance().downloadByTempUrl(serviceName
                , tempUrl
                , encryption
                , secretKey
                , rangeBegin
                , rangeEnd
                , downloadListener
                , decryptionListener);
    }

    /**
     * 获取字节流 下载
     *
     * @param serviceName       业务名
     * @param tempUrl           临时url
     * @param rangeBegin        请求的头数据range = begin-end
     * @param rangeEnd          请求的头数据range = begin-end
     * @param decryptionListener 获取字节流回调
     * @return 任务id
     */
    public static String downloadByTempUrl(String serviceName
            , String tempUrl
            , long rangeBegin
            , long rangeEnd
            , IBytesDownLoadProcessListener decryptionListener) {
        // Ranged download without decryption. The listener receives the raw bytes for the
        // begin-end range.
        return CSDownLoader.getInstance().downloadByTempUrl(serviceName
                , tempUrl
                , rangeBegin
                , rangeEnd
                , decryptionListener);
    }

    /**
     * 解密文件
     *
     * @param filePath          文件路径
     * @param encryptionName    加密方式
     * @param secretKey         密钥
     * @param decryptionListener 解密进度监听 解密完成事件
     * @throws Exception 解密失败
     */
    public static void decryptFile(final String filePath
            , final String encryptionName
            , final String secretKey
            , final IDecryptListener decryptionListener) throws Exception {
        // Decrypts a local file using an explicitly given algorithm name and key.
        CSDownLoader.getInstance().decryptFile(filePath, encryptionName, secretKey, decryptionListener);
    }

    /**
     * 解密文件
     *
     * @param filePath          文件路径
     * @param decryptionListener 解密进度监听 解密完成事件
     * @throws Exception 解密失败
     */
    public static void decryptFile(final String filePath
            , final IDecryptListener decryptionListener) throws Exception {
        // Decrypts without passing an algorithm or key. CSDownLoader determines them.
        CSDownLoader.getInstance().decryptFile(filePath, decryptionListener);
    }

    /**
     * 从本地读取解密后的字节流 截取文件的一部分或者全部
     *
     * @param filePath          文件路径
     * @param encryptionName    加密方式
     * @param secretKey         密钥
     * @param rangeBegin        请求的头数据range = begin-end
     * @param rangeEnd          请求的头数据range = begin-end
     * @param decryptionListener 解密进度监听 解密完成事件
     * @throws Exception 解密失败
     */
    public static void decryptFile(final String filePath
            , final String encryptionName
            , final String secretKey
            , final long rangeBegin
            , final long rangeEnd
            , final IDecryptListener decryptionListener) throws Exception {
        // Decrypts only the begin-end slice of a local file, using an explicit algorithm and key.
        CSDownLoader.getInstance().decryptFile(filePath, encryptionName, secretKey, rangeBegin, rangeEnd, decryptionListener);
    }

    /**
     * 从本地读取解密后的字节流 截取文件的一部分或者全部
     *
     * @param filePath          文件路径
     * @param rangeBegin        请求的头数据range = begin-end
     * @param rangeEnd          请求的头数据range = begin-end
     * @param decryptionListener 解密进度监听 解密完成事件
     * @throws Exception 解密失败
     */
    public static void decryptFile(final String filePath
            , final long rangeBegin
            , final long rangeEnd
            , final IDecryptListener decryptionListener) throws Exception {
        // Decrypts the begin-end slice without passing an algorithm or key.
        CSDownLoader.getInstance().decryptFile(filePath, rangeBegin, rangeEnd, decryptionListener);
    }
}
