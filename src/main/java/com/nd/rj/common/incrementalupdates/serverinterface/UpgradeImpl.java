/*
 * Checks a release server for a newer app version and downloads the full package into a local
 * directory, resuming interrupted downloads. checkVersion builds a query URL from the request
 * parameters and fetches JSON. On success it stores the parsed UpgradeInfo in a field that
 * getUpgradeInfo returns as a copy, so checkVersion must run first. downloadUpgradeFileWithMD5
 * reuses an already saved package or calls downloadFile. downloadFile writes into a temporary
 * file, resumes it with an HTTP Range request, follows up to three redirects, posts progress on an
 * EventBus and renames the file once its size and MD5 match. When a download throws, it is retried
 * recursively with a new BufferControl until that control reports its minimum buffer size.
 */
package com.nd.rj.common.incrementalupdates.serverinterface;

import android.net.Uri;
import android.text.TextUtils;

import com.github.kevinsawicki.http.HttpRequest;
import com.nd.rj.common.incrementalupdates.DownloadProgress;
import com.nd.rj.common.incrementalupdates.IncrementalUpdatesService;
import com.nd.rj.common.incrementalupdates.utils.LogUtil;
import com.nd.rj.common.incrementalupdates.utils.Utils;
import com.nd.sdp.imapp.fix.Hack;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeImpl implements UpgradeInterface {

    /**
     * Characters that Uri.encode leaves untouched in createConnection; because '%' is among them,
     * an already percent-encoded URL is not encoded twice, while a space still becomes %20.
     */
    protected static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";

    /**
     * Result of the last checkVersion call; null whenever that call did not find a valid newer
     * version.
     */
    private UpgradeInfo mUpgradeInfo;

    public UpgradeImpl() {
        // Boolean.FALSE unboxes to false, so the print never runs; the statement only references
        // the Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public CheckVersionResult checkVersion(CheckUpgradeParam param) {
        // Cleared first so that any failing path below leaves getUpgradeInfo returning null rather
        // than an earlier result.
        mUpgradeInfo = null;
        CheckVersionResult result;

        // 1. 检查参数
        if (param == null || !param.isObjectValid()) {
            result = CheckVersionResult.CHECK_VERSION_FAILED;
        }
        // 2. 检查URL是否合法
        else {
            String url = getCheckUpgradeUrl(param);
            if (!Utils.isUrl(url)) {
                result = CheckVersionResult.CHECK_URL_ERROR;
            }
            // 3. 获取服务器信息
            else {
                String response;

                try {
                    // A blocking GET on the calling thread; transport failures map to
                    // NETWORK_ERROR and any other exception maps to CHECK_VERSION_FAILED.
                    response = HttpRequest.get(url).body();
                } catch (HttpRequest.HttpRequestException hre) {
                    hre.printStackTrace();
                    LogUtil.d("UpgradeImpl", "CheckVersionResult.NETWORK_ERROR");
                    return CheckVersionResult.NETWORK_ERROR;
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.d("UpgradeImpl", "exception:" + e.getMessage());
                    return CheckVersionResult.CHECK_VERSION_FAILED;
                }
                if (TextUtils.isEmpty(response)) {
                    LogUtil.d("UpgradeImpl", "response is isEmpty");
                    result = CheckVersionResult.CHECK_VERSION_FAILED;
                }
                // 4. 分析服务器返回结果
                else {
                    try {
                        JSONObject json = new JSONObject(response);
                        // getInt throws JSONException if "ver" is missing or not a number, which
                        // lands in the catch below as a failed check.
                        int newestVerFromServer = json.getInt("ver");
                        // Equal versions count as up to date: with curVer 12, the server must
                        // report at least 13 to offer an upgrade.
                        if (newestVerFromServer <= param.getCurVer()) {
                            LogUtil.d("UpgradeImpl",
                                    "newestVerFromServer < param.getCurVer()");
                            result = CheckVersionResult.LOCAL_VERSION_IS_NEWEST;
                        }

                        else {
                            mUpgradeInfo = new UpgradeInfo();
                            mUpgradeInfo.setNewestVersionCode(newestVerFromServer);
                            // vername, notes, isbeta and isforce are required keys; the two flags
                            // are integers, and any non-zero value means true.
                            mUpgradeInfo.setNewestVersionName(json.getString("vername"));
                            mUpgradeInfo.setNewestVersionHistory(json.getString("notes"));
                            mUpgradeInfo.setBetaFlag(json.getInt("isbeta") != 0);
                            mUpgradeInfo.setForceFlag(json.getInt("isforce") != 0);
                            // The full package comes from url, md5 and size at the top level of
                            // the response, while the optional patch object carries the same three
                            // keys for the incremental package.
                            mUpgradeInfo.setFullPackageInfo(getPackageInfo(json));
                            String patchKey = "patch";
                            if (json.has(patchKey)) {
                                JSONObject patchJson = json.getJSONObject(patchKey);
                                mUpgradeInfo.setIncrementalPackageInfo(getPackageInfo(patchJson));
                            }
                            // A forced upgrade takes priority over a plain new-version result, but
                            // only when the parsed info passes its own validity check.
                            if (mUpgradeInfo.isObjectValid()) {
                                result = mUpgradeInfo.isForce() ? CheckVersionResult.FORCED_UPGRADE
                                        : CheckVersionResult.NEW_VERSION_AVAILABLE;
                            }
                            else {
                                mUpgradeInfo = null;
                                LogUtil.d("UpgradeImpl", "mUpgradeInfo.isObjectValid()");
                                result = CheckVersionResult.CHECK_VERSION_FAILED;
                            }
                        }
                    } catch (JSONException e) {
                        mUpgradeInfo = null;
                        LogUtil.d("UpgradeImpl", "JSONException" + e.getMessage());
                        result = CheckVersionResult.CHECK_VERSION_FAILED;
                    }
                }
            }
        }
        return result;
    }

    /**
     * The base is either the caller's own URL or one of two built-in hosts chosen by isOuterNet;
     * the whole string then serves as a String.format template.
     */
    private String getCheckUpgradeUrl(CheckUpgradeParam param) {
        StringBuilder url;
        if (param.isCustomUrl()) {
            if (!TextUtils.isEmpty(param.getUrl())) {
                url = new StringBuilder(param.getUrl());
            }
            else {
                LogUtil.d(IncrementalUpdatesService.TAG, "url is empty");
                url = new StringBuilder();
            }
        }
        else {
            url = new StringBuilder("http://");

            if (param.isOuterNet()) {
                url.append("upgrade.example/v2/app");
            }
            else {
                url.append("192.168.94.22/app");
            }
        }

        // Example: appId 5, product "im" and curVer 12 fill the template as
        // appid=5&product=im&cver=12.
        url.append("/api/release?type=json&appid=%d&product=%s&cver=%d");
        String curMd5 = param.getCurMd5();
        // cmd5 is appended only when the current package MD5 is known, so the format call gets one
        // extra argument in that case.
        if (TextUtils.isEmpty(curMd5)) {
            return String.format(Locale.getDefault(), url.toString(), param.getAppId(),
                    param.getProduct(), param.getCurVer());
        }

        else {
            url.append("&cmd5=%s");
            return String.format(Locale.getDefault(), url.toString(), param.getAppId(),
                    param.getProduct(), param.getCurVer(), curMd5);
        }
    }

    /**
     * Returns null when json is null, when any of url, md5 or size is missing or of the wrong
     * type, or when the parsed object fails isObjectValid.
     */
    private PackageInfo getPackageInfo(JSONObject json) {
        PackageInfo info = null;
        if (json != null) {
            try {
                PackageInfo parsed = new PackageInfo();
                parsed.setPackageUrl(json.getString("url"));
                parsed.setPackageMd5(json.getString("md5"));
                parsed.setPackageSize(json.getInt("size"));
                if (!parsed.isObjectValid()) {
                    parsed = null;
                }
                info = parsed;
            } catch (JSONException e) {
                // do nothing
            }
        }
        return info;
    }

    @Override
    public UpgradeInfo getUpgradeInfo() {
        // Returns a copy made by the copy constructor, so callers cannot change the stored result.
        return mUpgradeInfo == null ? null : new UpgradeInfo(mUpgradeInfo);
    }

    @Override
    public DownloadFileResult downloadUpgradeFile(String saveDir, UpgradeInfo upgradeInfo,
            EventBus eb) {
        // An empty otherMD5 lets the timestamp fallback below apply when the package has no MD5.
        return downloadUpgradeFileWithMD5(saveDir, upgradeInfo, eb, "");

    }

    @Override
    public DownloadFileResult downloadUpgradeFileWithMD5(String saveDir, UpgradeInfo upgradeInfo,
            EventBus eb, String otherMD5) {
        // Stays null when upgradeInfo is null or invalid; otherwise the result is built with true
        // even if the returned path is empty after a failed download.
        DownloadFileResult result = null;
        if (upgradeInfo != null && upgradeInfo.isObjectValid()) {
            PackageInfo fPkgInfo = upgradeInfo.getFullPackageInfo();
            String fMd5 = fPkgInfo.getPackageMd5();

            // When neither MD5 is known, the current time in milliseconds becomes the file name,
            // so each such call names a different file.
            if (TextUtils.isEmpty(otherMD5) && TextUtils.isEmpty(fMd5)) {
                otherMD5 = String.valueOf(System.currentTimeMillis());
            }

            // The package MD5 names the file when present, e.g. an MD5 of abc gives abc.apk in
            // saveDir, with otherMD5 as the fallback; downloadFile derives the same name from the
            // same inputs.
            File f = new File(saveDir, (TextUtils.isEmpty(fMd5) ? otherMD5 : fMd5) + ".apk");
            // An existing file that matches the expected size and MD5 is returned without any
            // network access.
            if (isFileValid(f, fPkgInfo.getPackageSize(), fMd5)) {
                result = new DownloadFileResult(true, f.getAbsolutePath());
            }
            else {
                result = new DownloadFileResult(true, downloadFullPackage(fPkgInfo, saveDir, eb,
                        otherMD5));
            }
        }
        return result;
    }

    private String downloadIncrementalPackage(PackageInfo incrementalPackageInfo, String saveDir,
            EventBus eb) {

        return downloadFile(new BufferControl(), incrementalPackageInfo, saveDir, eb, "");
    }

    private String downloadFullPackage(PackageInfo fullPackage, String saveDir,
            EventBus eb, String currentTimename) {
        return downloadFile(new BufferControl(), fullPackage, saveDir, eb, currentTimename);
    }

    /**
     * Create an {@link HttpURLConnection} for the specified {@code url}.
     */
    private static HttpURLConnection createConnection(String url,
            Map<String, String> requestPropertyHashMap) throws IOException {
        URL encodeUrl = new URL(Uri.encode(url, ALLOWED_URI_CHARS));
        HttpURLConnection urlConnection;
        urlConnection = (HttpURLConnection) encodeUrl.openConnection();
        urlConnection.setRequestMethod("GET");
        // A stalled connect fails after 30 seconds and a stalled read after 60; both surface as
        // exceptions that downloadFile handles by retrying.
        urlConnection.setConnectTimeout(30 * 1000);// 30 seconds
        urlConnection.setReadTimeout(60 * 1000);// 60 seconds
        // Null means no extra headers; downloadFile passes its Range header through here.
        if (requestPropertyHashMap != null) {
            Set<? extends Map.Entry<String, String>> set = requestPropertyHashMap.entrySet();
            Iterator<?> iter = set.iterator();
            while (iter.hasNext()) {
                @SuppressWarnings("unchecked")
                Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
                String key = entry.getKey();
                String value = entry.getValue();
                urlConnection.setRequestProperty(key, value);
            }
        }
        return urlConnection;
    }

    private String downloadFile(BufferControl bufCtrl, PackageInfo packageInfo,
            String saveDir, EventBus eb, String currentTimename) {
        // An empty string signals failure to the caller; it is also the result for any final
        // response code other than 200 or 206.
        String httpRes = "";
        String packageMd5 = packageInfo.getPackageMd5();
        int packageSize = packageInfo.getPackageSize();

        File saveFile = new File(saveDir, (TextUtils.isEmpty(packageMd5) ? currentTimename : packageMd5) + ".apk");
        if (isFileValid(saveFile, packageSize, packageMd5)) {
            httpRes = saveFile.getAbsolutePath();
        }
        else {
            // A saved file that failed validation is removed so the rename at the end can take its
            // name; a failed delete is ignored.
            if (!saveFile.delete()) {
                // do nothing
            }
            // Partial downloads accumulate in this temp file, which is kept after a failure so a
            // later call can resume it.
            File cacheFile = new File(saveDir, packageMd5 + ".temp");
            int existFileSize = 0;
            if (cacheFile.exists()) {
                existFileSize = (int) cacheFile.length();
                // A temp file of full length is returned directly if it validates; otherwise its
                // size is reset to 0, so it is downloaded again from the start and overwritten.
                if (existFileSize == packageSize) {
                    if (isFileValid(cacheFile, packageSize, packageMd5)) {
                        return cacheFile.getAbsolutePath();
                    }
                    existFileSize = 0;
                }
            }
            // 是否是断点续传
            boolean resumeDownload = false;

            if (existFileSize > 0) {
                resumeDownload = true;
            }

            HttpURLConnection urlConnection = null;
            InputStream in = null;

            try {
                // Resuming from 1000 stored bytes sends Range: bytes=1000-; the same header is
                // reused for every redirect hop.
                Map<String, String> rangeHeader = resumeDownload
                        ? Collections.singletonMap("Range", "bytes=" + existFileSize + "-") : null;
                urlConnection = createConnection(packageInfo.getPackageUrl(), rangeHeader);
                int responseCode = urlConnection.getResponseCode();
                // 重定向
                int redirect = 0;
                // Follows at most three 3xx responses and stops early if a redirect has no
                // Location header; a code that is still 3xx afterwards ends as a failure.
                while (responseCode / 100 == 3 && redirect < 3) {
                    String sLocation = urlConnection.getHeaderField("Location");
                    if (TextUtils.isEmpty(sLocation)) {
                        break;
                    }
                    urlConnection = createConnection(sLocation, rangeHeader);
                    responseCode = urlConnection.getResponseCode();
                    redirect++;
                }

                if (responseCode == 200 || responseCode == 206) {
                    // A 200 means the server ignored the Range header and sent the whole file, so
                    // the temp file is truncated and counting restarts at 0.
                    if (responseCode == 200) {
                        resumeDownload = false;
                        existFileSize = 0;
                    }
                    if (packageSize == 0) {
                        // When the server info gives no size, the total is the bytes already on
                        // disk plus the content length, e.g. 1000 stored plus 4000 sent gives
                        // 5000.
                        packageSize = existFileSize + urlConnection.getContentLength();
                    }
                    in = new BufferedInputStream(urlConnection.getInputStream());
                    FileOutputStream fos;
                    // Appends when resuming a 206 response and overwrites otherwise.
                    if (resumeDownload) {
                        fos = new FileOutputStream(cacheFile, true);
                    }
                    else {
                        fos = new FileOutputStream(cacheFile);
                    }

                    // 抛出更新进度消息
                    DownloadProgress.Downloaded downloaded = new DownloadProgress.Downloaded();
                    downloaded.mTotalSize = packageSize;
                    downloaded.mDownloaded = existFileSize;

                    int curProgress = 0;
                    byte[] buffer = bufCtrl.getBuffer();
                    int len;
                    BufferedOutputStream bos = new BufferedOutputStream(fos);
                    long time = System.currentTimeMillis();
                    while ((len = in.read(buffer)) > 0) {
                        bos.write(buffer, 0, len);
                        downloaded.mDownloaded += len;
                        // A fresh buffer is fetched from BufferControl after each write.
                        buffer = bufCtrl.getBuffer();
                        /*
                         * 每半秒post一次,如果进度变化超过2则post一次
                         */
                        if (downloaded.mDownloaded < downloaded.mTotalSize) {
                            long currentTime = System.currentTimeMillis();
                            if ((currentTime - time) > 500) {
                                time = currentTime;
                                eb.post(downloaded);
                            }

                            else {
                                int tmp = (int) (downloaded.mDownloaded * 100 / downloaded.mTotalSize);
                                if ((tmp - curProgress) >= 2) {
                                    curProgress = tmp;
                                    eb.post(downloaded);
                                }
                            }
                        }
                        else {
                            // Reaching the total posts a final update and stops reading, even if
                            // the stream holds more bytes.
                            eb.post(downloaded);
                            break;
                        }
                    }
                    bos.close();
                    fos.close();

                    // The file is checked against the possibly derived packageSize; a match is
                    // renamed to the .apk name, and if the rename fails the temp path is returned
                    // instead.
                    if (isFileValid(cacheFile, packageSize, packageMd5)) {
                        // 重命名
                        if (cacheFile.renameTo(saveFile)) {
                            httpRes = saveFile.getAbsolutePath();
                        } else {
                            httpRes = cacheFile.getAbsolutePath();
                        }
                    }
                    else {
                        // An invalid result is deleted so the next attempt does not resume from
                        // corrupt data.
                        if (!cacheFile.delete()) {
                            // do nothing
                        }
                        httpRes = "";
                    }
                }
            } catch (Exception ex) {
                // 处理网络异常
                if (bufCtrl.isMinBufferSize()) {
                    httpRes = "";
                }
                else {
                    // Any exception, timeouts included, reruns the whole method with a
                    // BufferControl built from the current position minus one; the rerun reads the
                    // temp file size again and resumes from there. The recursion ends when
                    // isMinBufferSize reports true, which yields an empty result.
                    int currentPosition = bufCtrl.getCurrentPosition();
                    httpRes = downloadFile(
                            new BufferControl(currentPosition - 1, false),
                            packageInfo,
                            saveDir,
                            eb,
                            currentTimename);
                }
            } finally {
                // Releases the response stream and the connection on every path, including after a
                // recursive retry has returned.
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        // Suppress IOException.
                    }
                }
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }
        return httpRes;
    }

    /**
     * A size of 0 skips the length check and an empty expected MD5 skips the hash check; the hash
     * is compared case-insensitively. Example: an expected size of 5000 and a 4999-byte file fail
     * without comparing MD5. A missing file is never valid.
     */
    private boolean isFileValid(File file, int fileSize, String fileMd5) {
        boolean result = false;
        if (file != null && file.exists()) {
            // The MD5 is computed before the size check, so every existing file is hashed in full.
            String md5 = Utils.getFileMD5(file);
            if (fileSize == 0) {
                result = TextUtils.isEmpty(fileMd5) || fileMd5.equalsIgnoreCase(md5); // 如果md5为空，或者md5相等则文件有效
            }
            else if (file.length() == fileSize) {
                result = TextUtils.isEmpty(fileMd5) || fileMd5.equalsIgnoreCase(md5); // 如果md5为空，或者md5相等则文件有效
            }
        }
        return result;
    }

}
