/*
 * Downloads stored objects by path, dentry id or temporary URL, optionally by byte range with
 * decryption, and decrypts local files on background threads. Each asynchronous download derives a
 * task id from its source and local path and checks its input, reporting problems to the caller's
 * listener. It then either joins a task DataTransfer already runs or builds DataProcessOptions (a
 * data processor plus a file downloader) and starts one with downFile. The static
 * mDataProcessListenerMap holds one DownloadDataProcessListener per task id, and the listener add
 * and remove methods act only on ids found there. Synchronous variants bypass DataTransfer and the
 * map and run the processor on the calling thread.
 */
package com.nd.smartcan.content.obj;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.content.base.CsBaseManager;
import com.nd.smartcan.content.base.authorize.IGetSession;
import com.nd.smartcan.content.base.authorize.IGetToken;
import com.nd.smartcan.content.base.utils.Md5;
import com.nd.smartcan.content.base.utils.Utils;
import com.nd.smartcan.content.obj.decrypt.DecryptByRangeTask;
import com.nd.smartcan.content.obj.decrypt.DecryptTask;
import com.nd.smartcan.content.obj.decrypt.DecryptorFactory;
import com.nd.smartcan.content.obj.download.DownloadDataProcessor;
import com.nd.smartcan.content.obj.download.DownloadDataProcessorByProtect;
import com.nd.smartcan.content.obj.download.DownloadDataProcessorByRange;
import com.nd.smartcan.content.obj.download.FileDownLoaderByProtect;
import com.nd.smartcan.content.obj.download.FileDownLoaderByPublic;
import com.nd.smartcan.content.obj.download.FileDownLoaderBySession;
import com.nd.smartcan.content.obj.download.FileDownLoaderByToken;
import com.nd.smartcan.content.obj.listener.DownloadDataProcessListener;
import com.nd.smartcan.content.obj.listener.IBytesDownLoadProcessListener;
import com.nd.smartcan.content.obj.listener.IDecryptListener;
import com.nd.smartcan.content.obj.listener.IDownLoadProcessListener;
import com.nd.smartcan.content.obj.ormlite.TaskOrmDao;
import com.nd.smartcan.content.obj.ormlite.TaskRecord;
import com.nd.smartcan.datatransfer.DataProcessOptions;
import com.nd.smartcan.datatransfer.DataTransfer;
import com.nd.smartcan.datatransfer.assist.keying.DefaultKeyGenerator;
import com.nd.smartcan.datatransfer.assist.keying.IKeyGenerator;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class CSDownLoader {
    private static final String TAG = CSDownLoader.class.getSimpleName();
    /**
     * Held in a volatile field so that the double-checked locking in getInstance publishes a fully
     * built instance to other threads.
     */
    private static volatile CSDownLoader instance;
    /** task id -> combined process listener of a running download */
    public static final Map<String, DownloadDataProcessListener> mDataProcessListenerMap= Collections
            .synchronizedMap(new HashMap<String, DownloadDataProcessListener>());

    /**
     * Lazily creates the shared instance. The second null check inside the synchronized block
     * stops two racing threads from both constructing it. CsBaseManager.initialize(null) is called
     * only by the thread that creates the instance, so it runs on the first successful call here
     * and not on later ones.
     */
    protected static CSDownLoader getInstance() {
        if (instance == null) {
            synchronized (CSUploader.class) {
                if (instance == null) {
                    instance = new CSDownLoader();
                    CsBaseManager.initialize(null);
                }
            }
        }
        return instance;
    }

    /**
     * Starts or joins an asynchronous download of remotePath into localPath and returns the task
     * id, or "" when nothing was started or joined. Invalid input is reported through
     * listener.onNotifyFail with the generated id rather than thrown. The credential decides the
     * downloader: a non-null iGetToken wins, then iGetSession, then public access. The processor
     * always receives both credentials as given.
     */
    protected String downloadByPath(String serviceName, String remotePath, String localPath, String tag, int size,
            IDownLoadProcessListener listener, IGetToken iGetToken, IGetSession iGetSession) {
        IKeyGenerator keyGenerator = new DefaultKeyGenerator();
        // The id comes from the remote and local path, and isTaskExist below uses it to find a
        // download already running for this pair. It is computed before validation so that failure
        // callbacks can carry it.
        String taskId = keyGenerator.generate(remotePath, localPath, true);

        // Without a listener there is nowhere to report progress or failure, so the call returns
        // "" with no callback and starts nothing.
        if (listener == null) {
            return "";
        }

        // Checks run in the order serviceName, remotePath, localPath. The first empty or null one
        // is reported and "" is returned, so a caller never gets a task id for a rejected request.
        if (TextUtils.isEmpty(serviceName)) {
            listener.onNotifyFail(taskId, new Exception("serviceName must not be null"));
            return "";
        }
        if (TextUtils.isEmpty(remotePath)) {
            listener.onNotifyFail(taskId, new Exception("remotePath must not be null"));
            return "";
        }
        if (TextUtils.isEmpty(localPath)) {
            listener.onNotifyFail(taskId, new Exception("localPath must not be null"));
            return "";
        }

        // A second request for the same pair does not start another transfer. The new listener is
        // added to the task's combined listener, and the id generated above is returned.
        if (DataTransfer.getInstance().isTaskExist(taskId)) {
            if (mDataProcessListenerMap.containsKey(taskId)) {
                DownloadDataProcessListener mlistener = mDataProcessListenerMap.get(taskId);
                mlistener.addProcessListener(listener);
            } else {
                DownloadDataProcessListener mlistener = new DownloadDataProcessListener();
                mlistener.addProcessListener(listener);
                mDataProcessListenerMap.put(taskId, mlistener);
            }
        } else {
            // No transfer is running, so any entry left under this id belongs to an earlier task
            // and is dropped before a new combined listener is registered.
            if (mDataProcessListenerMap.containsKey(taskId)) {
                mDataProcessListenerMap.remove(taskId);
            }

            // If urlEncode throws DaoException, the raw path goes into the query instead, so the
            // request is still built.
            String remotePath_ = remotePath;
            try {
                remotePath_ = Utils.urlEncode(remotePath);
            } catch (DaoException e) {
                remotePath_ = remotePath;
            }
            // params is the full query for the processor, while _params carries only serviceName
            // and size for the token downloader. For serviceName "svc" and size 240, params
            // becomes "?path=<encoded path>&serviceName=svc&size=240" and _params becomes
            // "serviceName=svc&size=240".
            String params = "?path=" + remotePath_ + "&serviceName=" + serviceName;
            String _params = "serviceName=" + serviceName;
            // A size of zero or below adds nothing, so neither string then carries a size
            // parameter.
            if (size > 0) {
                params = params + "&size=" + size;
                _params = _params + "&size=" + size;
            }

            DataProcessOptions dataProcessOptions = null;
            // The token comes first. When both iGetToken and iGetSession are given, the path
            // download uses the token downloader, unlike downloadById, which prefers the session
            // in that case.
            if (iGetToken != null) {
                dataProcessOptions = new DataProcessOptions.Builder()
                        .dataProcessor(
                                new DownloadDataProcessor(serviceName, params, tag, "", remotePath, iGetSession,
                                        iGetToken))
                        .fileDownloader(new FileDownLoaderByToken(iGetToken, remotePath, null, _params, serviceName))
                        .build();
            } else if (iGetSession != null) {
                dataProcessOptions = new DataProcessOptions.Builder()
                        .dataProcessor(
                                new DownloadDataProcessor(serviceName, params, tag, "", remotePath, iGetSession,
                                        iGetToken))
                        .fileDownloader(new FileDownLoaderBySession(iGetSession, serviceName))
                        .build();
            } else {
                // With neither credential the public downloader is used. The processor is built
                // the same way in all three branches, so only the downloader differs.
                dataProcessOptions = new DataProcessOptions.Builder()
                        .dataProcessor(
                                new DownloadDataProcessor(serviceName, params, tag, "", remotePath, iGetSession,
                                        iGetToken))
                        .fileDownloader(new FileDownLoaderByPublic(serviceName))
                        .build();
            }

            // The caller's listener is wrapped in a combined listener so that later callers for
            // the same task can be added to it.
            DownloadDataProcessListener mlistener = new DownloadDataProcessListener();
            mlistener.addProcessListener(listener);
            try {
                // downFile returns the id the transfer is actually registered under. That id
                // replaces the generated one and becomes both the map key and the return value.
                taskId = DataTransfer.getInstance().downFile(remotePath, localPath, mlistener, dataProcessOptions);
            } catch (Exception e) {
                // On failure the generated id is reported and "" is returned. No map entry is
                // made, so a retry with the same pair starts a fresh task.
                listener.onNotifyFail(taskId, e);
                return "";
            }
            // Storing the combined listener lets later calls for the same pair, and
            // addDownloadProcessListener or removeDownloadProcessListener with the returned id,
            // reach it.
            mDataProcessListenerMap.put(taskId, mlistener);
        }
        return taskId;
    }

    /**
     * Blocking counterpart of downloadByPath. Invalid input throws instead of calling a listener,
     * and the processor's syncProcessData runs on the calling thread without DataTransfer or the
     * listener map, so it neither joins nor is joined by an asynchronous task for the same pair.
     * Credential precedence and query strings match downloadByPath. It returns a File only when
     * the processor's result is a File that exists on disk, and null otherwise.
     */
    protected File downloadByPathSync(String serviceName, String remotePath, String localPath, String tag, int size,
            IGetToken iGetToken, IGetSession iGetSession) throws Exception {
        IKeyGenerator keyGenerator = new DefaultKeyGenerator();
        // This id is passed to syncProcessData as its task id. Unlike downloadByIdSync, it is
        // computed before the input checks run.
        String taskId = keyGenerator.generate(remotePath, localPath, true);

        if (TextUtils.isEmpty(serviceName)) {
            throw new Exception("serviceName must not be null");
        }
        if (TextUtils.isEmpty(remotePath)) {
            throw new Exception("remotePath must not be null");
        }
        if (TextUtils.isEmpty(localPath)) {
            throw new Exception("localPath must not be null");
        }

        String remotePath_ = remotePath;
        try {
            remotePath_ = Utils.urlEncode(remotePath);
        } catch (DaoException e) {
            remotePath_ = remotePath;
        }
        String params = "?path=" + remotePath_ + "&serviceName=" + serviceName;
        String _params = "serviceName=" + serviceName;
        if (size > 0) {
            params = params + "&size=" + size;
            _params = _params + "&size=" + size;
        }

        if (iGetToken != null) {
            Object result = new DownloadDataProcessor(serviceName, params, tag, "", remotePath, iGetSession, iGetToken).syncProcessData(
                    taskId, localPath, new FileDownLoaderByToken(iGetToken, remotePath, null, _params, serviceName), null, null);
            // A result that is not a File, or a File missing from disk, falls through to the final
            // return null rather than throwing.
            if (result != null && result instanceof File && ((File) result).exists()) {
                return (File) result;
            }
        } else if (iGetSession != null) {
            Object result = new DownloadDataProcessor(serviceName, params, tag, "", remotePath, iGetSession, iGetToken).syncProcessData(
                    taskId, localPath, new FileDownLoaderBySession(iGetSession, serviceName), null, null);
            if (result != null && result instanceof File && ((File) result).exists()) {
                return (File) result;
            }
        } else {
            Object result = new DownloadDataProcessor(serviceName, params, tag, "", remotePath, iGetSession, iGetToken).syncProcessData(
                    taskId, localPath, new FileDownLoaderByPublic(serviceName), null, null);
            if (result != null && result instanceof File && ((File) result).exists()) {
                return (File) result;
            }
        }
        return null;
    }

    /**
     * Same flow as downloadByPath, but keyed and fetched by the dentry id. The id string is both
     * the key source and the source passed to downFile, and it enters the query without URL
     * encoding. When both credentials are given, the session downloader is chosen here.
     */
    protected String downloadById(String serviceName, UUID dentryId, String localPath, String tag, int size,
            IDownLoadProcessListener listener, IGetToken iGetToken, IGetSession iGetSession) {
        IKeyGenerator keyGenerator = new DefaultKeyGenerator();
        // dentryId is checked below, so it may still be null here
        String taskId = keyGenerator.generate(String.valueOf(dentryId), localPath, true);

        if (listener == null) {
            return "";
        }

        if (TextUtils.isEmpty(serviceName)) {
            listener.onNotifyFail(taskId, new Exception("serviceName must not be null"));
            return "";
        }
        // A UUID's string form is never empty, so in practice only the null check can reject here.
        if (dentryId == null || TextUtils.isEmpty(dentryId.toString())) {
            listener.onNotifyFail(taskId, new Exception("dentryId must not be null"));
            return "";
        }
        if (TextUtils.isEmpty(localPath)) {
            listener.onNotifyFail(taskId, new Exception("localPath must not be null"));
            return "";
        }

        // As in downloadByPath, a running task for this dentry id and local path is joined instead
        // of started again.
        if (DataTransfer.getInstance().isTaskExist(taskId)) {
            if (mDataProcessListenerMap.containsKey(taskId)) {
                DownloadDataProcessListener mlistener = mDataProcessListenerMap.get(taskId);
                mlistener.addProcessListener(listener);
            } else {
                DownloadDataProcessListener mlistener = new DownloadDataProcessListener();
                mlistener.addProcessListener(listener);
                mDataProcessListenerMap.put(taskId, mlistener);
            }
        } else {
            if (mDataProcessListenerMap.containsKey(taskId)) {
                mDataProcessListenerMap.remove(taskId);
            }

            // For a dentry id D, serviceName "svc" and size 0, params is
            // "?dentryId=D&serviceName=svc" and _params is "serviceName=svc". A positive size
            // appends "&size=" to both.
            String params = "?dentryId=" + dentryId.toString() + "&serviceName=" + serviceName;
            String _params = "serviceName=" + serviceName;
            if (size > 0) {
                params = params + "&size=" + size;
                _params = _params + "&size=" + size;
            }

            DataProcessOptions dataProcessOptions = null;
            // The token downloader is used only when no session is given; with both credentials
            // the session branch below wins. The token downloader gets a null path together with
            // the dentry id string.
            if (iGetToken != null && iGetSession == null) {
                dataProcessOptions = new DataProcessOptions.Builder()
                        .dataProcessor(
                                new DownloadDataProcessor(serviceName, params, tag, dentryId.toString(), "",
                                        iGetSession, iGetToken))
                        .fileDownloader(
                                new FileDownLoaderByToken(iGetToken, null, dentryId.toString(), _params, serviceName))
                        .build();
            } else if (iGetSession != null) {
                dataProcessOptions = new DataProcessOptions.Builder()
                        .dataProcessor(
                                new DownloadDataProcessor(serviceName, params, tag, dentryId.toString(), "",
                                        iGetSession, iGetToken))
                        .fileDownloader(new FileDownLoaderBySession(iGetSession, serviceName))
                        .build();
            } else {
                dataProcessOptions = new DataProcessOptions.Builder()
                        .dataProcessor(
                                new DownloadDataProcessor(serviceName, params, tag, dentryId.toString(), "",
                                        iGetSession, iGetToken))
                        .fileDownloader(new FileDownLoaderByPublic(serviceName))
                        .build();
            }

            DownloadDataProcessListener mlistener = new DownloadDataProcessListener();
            mlistener.addProcessListener(listener);
            try {
                // The dentry id string, not a URL or path, is the source handed to downFile. As
                // with the path download, the returned id replaces the generated one.
                taskId = DataTransfer.getInstance().downFile(dentryId.toString(), localPath, mlistener,
                        dataProcessOptions);
            } catch (Exception e) {
                listener.onNotifyFail(taskId, e);
                return "";
            }
            mDataProcessListenerMap.put(taskId, mlistener);
        }
        return taskId;
    }

    /**
     * Blocking download by dentry id with the same credential precedence as downloadById. The
     * checks come first here, so the task id is built only from a valid id. It returns the
     * processor's File when it exists on disk, and null otherwise.
     */
    protected File downloadByIdSync(String serviceName, UUID dentryId, String localPath, String tag, int size,
            IGetToken iGetToken, IGetSession iGetSession) throws Exception {
        if (TextUtils.isEmpty(serviceName)) {
            throw new Exception("serviceName must not be null");
        }
        if (dentryId == null || TextUtils.isEmpty(dentryId.toString())) {
            throw new Exception("dentryId must not be null");
        }
        if (TextUtils.isEmpty(localPath)) {
            throw new Exception("localPath must not be null");
        }

        IKeyGenerator keyGenerator = new DefaultKeyGenerator();
        String taskId = keyGenerator.generate(dentryId.toString(), localPath, true);

        String params = "?dentryId=" + dentryId.toString() + "&serviceName=" + serviceName;
        String _params = "serviceName=" + serviceName;
        if (size > 0) {
            params = params + "&size=" + size;
            _params = _params + "&size=" + size;
        }

        // The session wins when both credentials are present, matching downloadById rather than
        // downloadByPathSync.
        if (iGetToken != null && iGetSession == null) {
            Object result = new DownloadDataProcessor(serviceName, params, tag, dentryId.toString(), "", iGetSession, iGetToken).syncProcessData(taskId,
                    localPath, new FileDownLoaderByToken(iGetToken, null, dentryId.toString(), _params, serviceName), null, null);
            if (result != null && result instanceof File && ((File) result).exists()) {
                return (File) result;
            }
        } else if (iGetSession != null) {
            Object result = new DownloadDataProcessor(serviceName, params, tag, dentryId.toString(), "", iGetSession, iGetToken).syncProcessData(taskId,
                    localPath, new FileDownLoaderBySession(iGetSession, serviceName), null, null);
            if (result != null && result instanceof File && ((File) result).exists()) {
                return (File) result;
            }
        } else {
            Object result = new DownloadDataProcessor(serviceName, params, tag, dentryId.toString(), "", iGetSession, iGetToken).syncProcessData(taskId,
                    localPath, new FileDownLoaderByPublic(serviceName), null, null);
            if (result != null && result instanceof File && ((File) result).exists()) {
                return (File) result;
            }
        }
        return null;
    }

    /**
     * Looks up an earlier task record by this MD5 and reuses its local file instead of
     * downloading. The file is returned only if a record exists, its local path is non-empty, the
     * file is on disk and its computed MD5 equals md5. String.equals makes that comparison exact,
     * so digests differing only in letter case do not match. Every other case yields null, meaning
     * the caller still has to download.
     */
    protected File tryQuickDownload(String md5) throws Exception {
        TaskRecord task = TaskOrmDao.queryByMd5(md5);
        File file = null;
        if (task == null) {
            return null;
        }
        if (task.getLocalFilePath() == null || task.getLocalFilePath().equals("")) {
            return null;
        }

        file = new File(task.getLocalFilePath());
        // A file that was deleted since the record was written, or changed so that its digest no
        // longer matches, is not reused.
        if (file.exists()) {
            String fileMd5 = Md5.getFileMD5((file));
            if (fileMd5.equals(md5)) {
                return file;
            }
        }
        return null;
    }

    /**
     * Attaches another listener to a task started through this class. It returns true only when
     * the map holds an entry for taskId; it does not ask DataTransfer whether that task is still
     * running. A null listener throws instead of returning false.
     */
    protected boolean addDownloadProcessListener(String taskId, IDownLoadProcessListener listener) throws Exception {
        if (listener == null) {
            throw new Exception("listener must not be null");
        }

        boolean result = false;
        if (mDataProcessListenerMap.containsKey(taskId)) {
            DownloadDataProcessListener mlistener = mDataProcessListenerMap.get(taskId);
            mlistener.addProcessListener(listener);
            result = true;
        }
        return result;
    }

    /**
     * Returns true whenever the map has an entry for taskId, whether or not this listener was
     * registered on it. True therefore does not prove that a listener was removed.
     */
    protected boolean removeDownloadProcessListener(String taskId, IDownLoadProcessListener listener) throws Exception {
        if (listener == null) {
            throw new Exception("listener must not be null");
        }

        boolean result = false;
        if (mDataProcessListenerMap.containsKey(taskId)) {
            DownloadDataProcessListener mlistener = mDataProcessListenerMap.get(taskId);
            mlistener.removeProcessListener(listener);
            result = true;
        }
        return result;
    }

    /**
     * backstage download file
     * 
     * @param serviceName
     * @param tempUrl
     * @param localPath
     * @param hasBinded
     * @param downloadListener
     * @return
     */
    protected String downloadByTempUrl(String serviceName, String tempUrl, String localPath, boolean hasBinded,
            IBytesDownLoadProcessListener downloadListener) {
        // Downloads through the protected downloader with a processor that gets no encryption, key
        // or decrypt listener. Unlike the path and id methods, every rejection here, including a
        // null listener, returns the generated task id; only a downFile failure returns "".
        IKeyGenerator keyGenerator = new DefaultKeyGenerator();
        String taskId = keyGenerator.generate(tempUrl, localPath, true);

        // A null listener returns the id with no callback and nothing started.
        if (downloadListener == null) {
            return taskId;
        }

        // The trim check also rejects whitespace-only strings such as "  ", which the path and id
        // methods accept.
        if (TextUtils.isEmpty(serviceName) || TextUtils.isEmpty(serviceName.trim())) {
            downloadListener.onNotifyFail(taskId, new Exception("serviceName must not be null"));
            return taskId;
        }
        if (TextUtils.isEmpty(tempUrl) || TextUtils.isEmpty(tempUrl.trim())) {
            downloadListener.onNotifyFail(taskId, new Exception("tempUrl must not be null"));
            return taskId;
        }
        if (TextUtils.isEmpty(localPath) || TextUtils.isEmpty(localPath.trim())) {
            downloadListener.onNotifyFail(taskId, new Exception("localPath must not be null"));
            return taskId;
        }

        // A running transfer for this URL and local path is joined. No new processor is built, so
        // the hasBinded value of this call is not applied to that task.
        if (DataTransfer.getInstance().isTaskExist(taskId)) {
            if (mDataProcessListenerMap.containsKey(taskId)) {
                DownloadDataProcessListener mlistener = mDataProcessListenerMap.get(taskId);
                mlistener.addProcessListener(downloadListener);
            } else {
                DownloadDataProcessListener mlistener = new DownloadDataProcessListener();
                mlistener.addProcessListener(downloadListener);
                mDataProcessListenerMap.put(taskId, mlistener);
            }
        } else {
            if (mDataProcessListenerMap.containsKey(taskId)) {
                mDataProcessListenerMap.remove(taskId);
            }

            // DownloadDataProcessorByProtect gets hasBinded, null encryption and secretKey, the
            // download listener and a null decrypt listener. FileDownLoaderByProtect gets only
            // serviceName.
            DataProcessOptions options = new DataProcessOptions.Builder()
                    .dataProcessor(
                            new DownloadDataProcessorByProtect(serviceName, hasBinded, null, null, downloadListener,
                                    null))
                    .fileDownloader(new FileDownLoaderByProtect(serviceName))
                    .build();

            DownloadDataProcessListener mlistener = new DownloadDataProcessListener();
            mlistener.addProcessListener(downloadListener);
            try {
                // The returned id replaces the generated one. On exception "" is returned, even
                // though the validation failures above return the generated id.
                taskId = DataTransfer.getInstance().downFile(tempUrl, localPath, mlistener, options);
            } catch (Exception e) {
                downloadListener.onNotifyFail(taskId, e);
                return "";
            }
            mDataProcessListenerMap.put(taskId, mlistener);
        }
        return taskId;

    }

    /**
     * backstage download file
     * 
     * @param serviceName
     * @param tempUrl
     * @param localPath
     * @param hasBinded
     * @param encryption
     * @param secretKey
     * @param downloadListener
     * @param decryptListener
     * 
     * @return
     */
    protected String downloadByTempUrl(String serviceName, String tempUrl, String localPath, boolean hasBinded,
            String encryption, String secretKey, IBytesDownLoadProcessListener downloadListener,
            IDecryptListener decryptListener) {
        // Encrypted variant, where the processor receives encryption and secretKey along with the
        // decrypt listener. Both listeners are required: if either is null, "" is returned without
        // a callback. Later rejections return the generated id after onNotifyFail.
        IKeyGenerator keyGenerator = new DefaultKeyGenerator();
        String taskId = keyGenerator.generate(tempUrl, localPath, true);
        
        if (downloadListener == null || decryptListener == null) {
            return "";
        }

        if (TextUtils.isEmpty(serviceName) || TextUtils.isEmpty(serviceName.trim())) {
            downloadListener.onNotifyFail(taskId, new Exception("serviceName must not be null"));
            return taskId;
        }
        if (TextUtils.isEmpty(tempUrl) || TextUtils.isEmpty(tempUrl.trim())) {
            downloadListener.onNotifyFail(taskId, new Exception("tempUrl must not be null"));
            return taskId;
        }
        if (TextUtils.isEmpty(localPath) || TextUtils.isEmpty(localPath.trim())) {
            downloadListener.onNotifyFail(taskId, new Exception("localPath must not be null"));
            return taskId;
        }

        // encryption is not trimmed here. A whitespace-only value passes this check and is then
        // judged by the membership test.
        if (TextUtils.isEmpty(encryption)) {
            downloadListener.onNotifyFail(taskId, new Exception("encryption isEmpty"));
            return taskId;
        }
        // Only names that DecryptorFactory lists are accepted, and the failure message includes
        // that list.
        if (!DecryptorFactory.getInstance().getEncryptions().contains(encryption)) {
            downloadListener.onNotifyFail(taskId, new Exception("encryption has to be one of '"
                    + DecryptorFactory.getInstance().getEncryptions() + "'"));
            return taskId;
        }
        //"none" needs no secretKey
        if (!encryption.equals("none")
                && (TextUtils.isEmpty(secretKey) || TextUtils.isEmpty(secretKey.trim()))) {
            // For example, encryption "none" with a null key passes. Any other listed encryption
            // with a key of "  " ends here.
            downloadListener.onNotifyFail(taskId, new Exception("encryption and secretKey mismatching"));
            return taskId;
        }

        // Joining a running task applies neither this call's encryption and key nor its
        // decryptListener. Only the download listener is added.
        if (DataTransfer.getInstance().isTaskExist(taskId)) {
            if (mDataProcessListenerMap.containsKey(taskId)) {
                DownloadDataProcessListener mlistener = mDataProcessListenerMap.get(taskId);
                mlistener.addProcessListener(downloadListener);
            } else {
                DownloadDataProcessListener mlistener = new DownloadDataProcessListener();
                mlistener.addProcessListener(downloadListener);
                mDataProcessListenerMap.put(taskId, mlistener);
            }
        } else {
            if (mDataProcessListenerMap.containsKey(taskId)) {
                mDataProcessListenerMap.remove(taskId);
            }

            // DownloadDataProcessorByProtect receives the validated encryption and key together
            // with both listeners; the downloader is the same protected one as in the plain
            // overload.
            DataProcessOptions options = new DataProcessOptions.Builder()
                    .dataProcessor(
                            new DownloadDataProcessorByProtect(serviceName, hasBinded, encryption, secretKey,
                                    downloadListener, decryptListener))
                    .fileDownloader(new FileDownLoaderByProtect(serviceName))
                    .build();

            DownloadDataProcessListener mlistener = new DownloadDataProcessListener();
            mlistener.addProcessListener(downloadListener);
            try {
                taskId = DataTransfer.getInstance().downFile(tempUrl, localPath, mlistener, options);
            } catch (Exception e) {
                downloadListener.onNotifyFail(taskId, e);
                return "";
            }
            mDataProcessListenerMap.put(taskId, mlistener);
        }
        return taskId;
    }

    /**
     * backstage download file
     * 
     * @param serviceName
     * @param tempUrl
     * @param localPath
     * @param hasBinded
     * @param downloadListener
     * @param decryptListener
     * 
     * @return
     */
    protected String downloadByTempUrl(String serviceName, String tempUrl, String localPath, boolean hasBinded,
            IBytesDownLoadProcessListener downloadListener, IDecryptListener decryptListener) {
        // Requires both listeners like the encrypted overload and returns "" if either is null. It
        // passes null encryption and secretKey to the processor along with the decrypt listener.
        IKeyGenerator keyGenerator = new DefaultKeyGenerator();
        String taskId = keyGenerator.generate(tempUrl, localPath, true);

        if (downloadListener == null || decryptListener == null) {
            return "";
        }

        if (TextUtils.isEmpty(serviceName) || TextUtils.isEmpty(serviceName.trim())) {
            downloadListener.onNotifyFail(taskId, new Exception("serviceName must not be null"));
            return taskId;
        }
        if (TextUtils.isEmpty(tempUrl) || TextUtils.isEmpty(tempUrl.trim())) {
            downloadListener.onNotifyFail(taskId, new Exception("tempUrl must not be null"));
            return taskId;
        }
        if (TextUtils.isEmpty(localPath) || TextUtils.isEmpty(localPath.trim())) {
            downloadListener.onNotifyFail(taskId, new Exception("localPath must not be null"));
            return taskId;
        }

        // When a task is already running, decryptListener is not registered anywhere by this call.
        // Only a newly built processor receives it.
        if (DataTransfer.getInstance().isTaskExist(taskId)) {
            if (mDataProcessListenerMap.containsKey(taskId)) {
                DownloadDataProcessListener mlistener = mDataProcessListenerMap.get(taskId);
                mlistener.addProcessListener(downloadListener);
            } else {
                DownloadDataProcessListener mlistener = new DownloadDataProcessListener();
                mlistener.addProcessListener(downloadListener);
                mDataProcessListenerMap.put(taskId, mlistener);
            }
        } else {
            if (mDataProcessListenerMap.containsKey(taskId)) {
                mDataProcessListenerMap.remove(taskId);
            }

            DataProcessOptions options = new DataProcessOptions.Builder()
                    .dataProcessor(
                            new DownloadDataProcessorByProtect(serviceName, hasBinded, null, null,
                                    downloadListener, decryptListener))
                    .fileDownloader(new FileDownLoaderByProtect(serviceName))
                    .build();

            DownloadDataProcessListener mlistener = new DownloadDataProcessListener();
            mlistener.addProcessListener(downloadListener);
            try {
                taskId = DataTransfer.getInstance().downFile(tempUrl, localPath, mlistener, options);
            } catch (Exception e) {
                downloadListener.onNotifyFail(taskId, e);
                return "";
            }
            mDataProcessListenerMap.put(taskId, mlistener);
        }
        return taskId;
    }
    
    /**
     * download file(range)
     * 
     * @param serviceName
     * @param tempUrl
     * @param rangeBegin
     * @param rangeEnd
     * @param downloadListener
     * @return
     */
    protected String downloadByTempUrl(String serviceName, String tempUrl, long rangeBegin, long rangeEnd,
            IBytesDownLoadProcessListener downloadListener) {
    	// A range download has no separate target file, so the URL together with the range is used
    	// as the local path. The task id therefore depends on tempUrl and the range, and only range
    	// requests for the same URL and the same range share one id.
    	String localPath = tempUrl + "#" + rangeBegin + "-" + rangeEnd;
        // Range download through the protected downloader. DownloadDataProcessorByRange gets the
        // range and the download listener, with null encryption, key and decrypt listener.
        // localPath is built before tempUrl is checked, so a null tempUrl yields "null#0-99" for
        // range 0 to 99. A null listener returns the id with no callback.
        IKeyGenerator keyGenerator = new DefaultKeyGenerator();
        String taskId = keyGenerator.generate(tempUrl, localPath, true);
        if (downloadListener == null) {
            return taskId;
        }

        if (TextUtils.isEmpty(serviceName) || TextUtils.isEmpty(serviceName.trim())) {
            downloadListener.onNotifyFail(taskId, new Exception("serviceName must not be null"));
            return taskId;
        }
        if (TextUtils.isEmpty(tempUrl) || TextUtils.isEmpty(tempUrl.trim())) {
            downloadListener.onNotifyFail(taskId, new Exception("tempUrl must not be null"));
            return taskId;
        }
        // rangeBegin must be at least 0, rangeEnd above 0, and rangeBegin not past rangeEnd. For 0
        // to 0 the rangeEnd check fails, 5 to 5 passes, and 10 to 5 fails the last check.
        if (rangeBegin < 0) {
            downloadListener.onNotifyFail(taskId,
                    new Exception("rangeBegin has to be greater than or equal to 0"));
            return taskId;
        }
        if (rangeEnd <= 0) {
            downloadListener.onNotifyFail(taskId, new Exception("rangeEnd has to be greater than 0"));
            return taskId;
        }
        if (rangeBegin > rangeEnd) {
            downloadListener.onNotifyFail(taskId,
                    new Exception("rangeEnd has to be greater than or equal rangeBegin"));
            return taskId;
        }

        if (DataTransfer.getInstance().isTaskExist(taskId)) {
            if (mDataProcessListenerMap.containsKey(taskId)) {
                DownloadDataProcessListener mlistener = mDataProcessListenerMap.get(taskId);
                mlistener.addProcessListener(downloadListener);
            } else {
                DownloadDataProcessListener mlistener = new DownloadDataProcessListener();
                mlistener.addProcessListener(downloadListener);
                mDataProcessListenerMap.put(taskId, mlistener);
            }
        } else {
            if (mDataProcessListenerMap.containsKey(taskId)) {
                mDataProcessListenerMap.remove(taskId);
            }

            // FileDownLoaderByProtect gets only serviceName. The range is carried by the
            // processor, not by the downloader.
            DataProcessOptions options = new DataProcessOptions.Builder()
                    .dataProcessor(new DownloadDataProcessorByRange(null, null, rangeBegin, rangeEnd,
                            downloadListener, null)).fileDownloader(new FileDownLoaderByProtect(serviceName))
                    .build();

            DownloadDataProcessListener mlistener = new DownloadDataProcessListener();
            mlistener.addProcessListener(downloadListener);
            try {
                taskId = DataTransfer.getInstance().downFile(tempUrl, localPath, mlistener, options);
            } catch (Exception e) {
                downloadListener.onNotifyFail(taskId, e);
                return "";
            }
            mDataProcessListenerMap.put(taskId, mlistener);
        }
        return taskId;
    }

    /**
     * download file(range) with decryption
     * 
     * @param serviceName
     * @param tempUrl
     * @param encryption
     * @param secretKey
     * @param rangeBegin
     * @param rangeEnd
     * @param downloadListener
     * @param decryptListener
     * 
     * @return
     */
    protected String downloadByTempUrl(String serviceName, String tempUrl, String encryption, String secretKey,
            long rangeBegin, long rangeEnd, IBytesDownLoadProcessListener downloadListener,
            IDecryptListener decryptListener) {
    	// As in the plain range download, the URL with the range doubles as the local path and
    	// determines the task id.
    	String localPath = tempUrl + "#" + rangeBegin + "-" + rangeEnd;
        // Range download with decryption. If either listener is null, "" is returned without a
        // callback. The encryption checks run before the range checks, so a request with both an
        // unknown encryption and a bad range reports the encryption error.
        IKeyGenerator keyGenerator = new DefaultKeyGenerator();
        String taskId = keyGenerator.generate(tempUrl, localPath, true);

        if (downloadListener == null ||decryptListener == null) {
            return "";
        }

        if (TextUtils.isEmpty(serviceName) || TextUtils.isEmpty(serviceName.trim())) {
            downloadListener.onNotifyFail(taskId, new Exception("serviceName must not be null"));
            return taskId;
        }
        if (TextUtils.isEmpty(tempUrl) || TextUtils.isEmpty(tempUrl.trim())) {
            downloadListener.onNotifyFail(taskId, new Exception("tempUrl must not be null"));
            return taskId;
        }
        if (TextUtils.isEmpty(encryption)) {
            downloadListener.onNotifyFail(taskId, new Exception("encryption isEmpty"));
            return taskId;
        }
        if (!DecryptorFactory.getInstance().getEncryptions().contains(encryption)) {
            downloadListener.onNotifyFail(taskId, new Exception("encryption has to be one of '"
                    + DecryptorFactory.getInstance().getEncryptions() + "'"));
            return taskId;
        }
        //"none" needs no secretKey
        if (!encryption.equals("none")
                && (TextUtils.isEmpty(secretKey) || TextUtils.isEmpty(secretKey.trim()))) {
            downloadListener.onNotifyFail(taskId, new Exception("encryption and secretKey mismatching"));
            return taskId;
        }
        if (rangeBegin < 0) {
            downloadListener.onNotifyFail(taskId,
                    new Exception("rangeBegin has to be greater than or equal to 0"));
            return taskId;
        }
        if (rangeEnd <= 0) {
            downloadListener.onNotifyFail(taskId, new Exception("rangeEnd has to be greater than 0"));
            return taskId;
        }
        if (rangeBegin > rangeEnd) {
            downloadListener.onNotifyFail(taskId,
                    new Exception("rangeEnd has to be greater than or equal rangeBegin"));
            return taskId;
        }

        // Joining a running range task applies neither this call's encryption and key nor its
        // decryptListener. Only the download listener is added.
        if (DataTransfer.getInstance().isTaskExist(taskId)) {
            if (mDataProcessListenerMap.containsKey(taskId)) {
                DownloadDataProcessListener mlistener = mDataProcessListenerMap.get(taskId);
                mlistener.addProcessListener(downloadListener);
            } else {
                DownloadDataProcessListener mlistener = new DownloadDataProcessListener();
                mlistener.addProcessListener(downloadListener);
                mDataProcessListenerMap.put(taskId, mlistener);
            }
        } else {
            if (mDataProcessListenerMap.containsKey(taskId)) {
                mDataProcessListenerMap.remove(taskId);
            }

            // The processor gets encryption, key, both range bounds and both listeners.
            DataProcessOptions options = new DataProcessOptions.Builder()
                    .dataProcessor(new DownloadDataProcessorByRange(encryption, secretKey, rangeBegin, rangeEnd,
                            downloadListener, decryptListener)).fileDownloader(new FileDownLoaderByProtect(serviceName))
                    .build();

            DownloadDataProcessListener mlistener = new DownloadDataProcessListener();
            mlistener.addProcessListener(downloadListener);
            try {
                taskId = DataTransfer.getInstance().downFile(tempUrl, localPath, mlistener, options);
            } catch (Exception e) {
                downloadListener.onNotifyFail(taskId, e);
                return "";
            }
            mDataProcessListenerMap.put(taskId, mlistener);
        }
        return taskId;
    }
    
    /**
     * decrypt file on a new thread
     * 
     * @param localPath
     * @param encryption
     * @param secretKey
     * @param decryptListener
     */
    protected void decryptFile(String localPath, String encryption, String secretKey,
            IDecryptListener decryptListener) throws Exception {
        // Validates on the caller's thread and throws on bad input, so such failures never reach
        // the listener. It then runs DecryptTask on a new thread and returns at once. The checks
        // go path, file existence, listener, encryption, key, so a missing file is reported even
        // when the listener is also null.
        if (TextUtils.isEmpty(localPath) || TextUtils.isEmpty(localPath.trim())) {
            throw new Exception("localPath must not be null");
        }

        File file = new File(localPath);
        if (!file.exists()) {
            throw new Exception("localPath File no exists");
        }

        if (decryptListener == null) {
            throw new Exception("decryptListener must not be null");
        }

        if (TextUtils.isEmpty(encryption) || TextUtils.isEmpty(encryption.trim())) {
            throw new Exception("encryption must not be null");
        }
        
        if (!DecryptorFactory.getInstance().getEncryptions().contains(encryption)) {
            throw new Exception("encryption has to be one of '"
                    + DecryptorFactory.getInstance().getEncryptions() + "'");
        }
        //"none" needs no secretKey
        if (!encryption.equals("none")
                && (TextUtils.isEmpty(secretKey) || TextUtils.isEmpty(secretKey.trim()))) {
            throw new Exception("encryption and secretKey mismatching");
        }
        
        DecryptTask task = new DecryptTask(localPath, encryption, secretKey,
                decryptListener);

        // Each call starts its own thread with no pooling, so N concurrent calls create N threads.
        Thread decryptThread = new Thread(task);
        decryptThread.start();
    }
    /**
     * decrypt file on a new thread
     * 
     * @param localPath
     * @param decryptListener
     */
    protected void decryptFile(String localPath, IDecryptListener decryptListener)
            throws Exception {
        // Overload without encryption. There are no encryption checks, and DecryptTask receives
        // null encryption and secretKey.
        if (TextUtils.isEmpty(localPath) || TextUtils.isEmpty(localPath.trim())) {
            throw new Exception("localPath must not be null");
        }

        File file = new File(localPath);
        if (!file.exists()) {
            throw new Exception("localPath File no exists");
        }

        if (decryptListener == null) {
            throw new Exception("decryptListener must not be null");
        }

        DecryptTask task = new DecryptTask(localPath, null, null, decryptListener);

        Thread decryptThread = new Thread(task);
        decryptThread.start();
    }

    /**
     * decrypt file(range) on a new thread
     * 
     * @param localPath
     * @param encryption
     * @param secretKey
     * @param rangeBegin
     * @param rangeEnd
     * @param decryptListener
     */
    protected void decryptFile(String localPath, String encryption, String secretKey, long rangeBegin,
            long rangeEnd, IDecryptListener decryptListener) throws Exception {
        // Same checks as the encrypted decryptFile, plus the range rules used by the range
        // downloads. The validated range is handed to DecryptByRangeTask on a new thread, and the
        // call returns immediately.
        if (TextUtils.isEmpty(localPath) || TextUtils.isEmpty(localPath.trim())) {
            throw new Exception("localPath must not be null");
        }

        File file = new File(localPath);
        if (!file.exists()) {
            throw new Exception("localPath file no exists");
        }

        if (decryptListener == null) {
            throw new Exception("decryptListener must not be null");
        }

        if (TextUtils.isEmpty(encryption) || TextUtils.isEmpty(encryption.trim())) {
            throw new Exception("encryption must not be null");
        }
        if (!DecryptorFactory.getInstance().getEncryptions().contains(encryption)) {
            throw new Exception("encryption has to be one of '"
                    + DecryptorFactory.getInstance().getEncryptions() + "'");
        }
        //"none" needs no secretKey
        if (!encryption.equals("none")
                && (TextUtils.isEmpty(secretKey) || TextUtils.isEmpty(secretKey.trim()))) {
            throw new Exception("encryption and secretKey mismatching");
        }
        if (rangeBegin < 0) {
            throw new Exception("rangeBegin has to be greater than or equal to 0");
        }
        if (rangeEnd <= 0) {
            throw new Exception("rangeEnd has to be greater than 0");
        }
        if (rangeBegin > rangeEnd) {
            throw new Exception("rangeEnd has to be greater than or equal rangeBegin");
        }

        DecryptByRangeTask task = new DecryptByRangeTask(localPath, encryption, secretKey, rangeBegin,
                rangeEnd, decryptListener);

        Thread decryptThread = new Thread(task);
        decryptThread.start();

    }

    /**
     * decrypt download file(range) on a new thread
     * 
     * @param localPath
     * @param rangeBegin
     * @param rangeEnd
     * @param decryptListener
     */
    protected void decryptFile(String localPath, long rangeBegin, long rangeEnd,
            IDecryptListener decryptListener) throws Exception {
        // Range overload without encryption, which checks only path, file, listener and range.
        // DecryptByRangeTask receives null encryption and secretKey.
        if (TextUtils.isEmpty(localPath) || TextUtils.isEmpty(localPath.trim())) {
            throw new Exception("localPath must not be null");
        }

        File file = new File(localPath);
        if (!file.exists()) {
            throw new Exception("localPath File no exists");
        }

        if (decryptListener == null) {
            throw new Exception("decryptListener must not be null");
        }

        if (rangeBegin < 0) {
            throw new Exception("rangeBegin has to be greater than or equal to 0");
        }
        if (rangeEnd <= 0) {
            throw new Exception("rangeEnd has to be greater than 0");
        }
        if (rangeBegin > rangeEnd) {
            throw new Exception("rangeEnd has to be greater than or equal rangeBegin");
        }

        DecryptByRangeTask task = new DecryptByRangeTask(localPath, null, null, rangeBegin, rangeEnd,
                decryptListener);

        Thread decryptThread = new Thread(task);
        decryptThread.start();
    }
    /**
     * The constructor is public. An instance made directly does not go through getInstance, so
     * CsBaseManager.initialize is not called for it.
     */
    public CSDownLoader() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
