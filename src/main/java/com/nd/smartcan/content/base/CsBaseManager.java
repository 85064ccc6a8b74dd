/*
 * Keeps the content service's API, upload and download base URLs bound in GlobalHttpConfig under
 * fixed keys. The setContentBaseUrl and setDownloadBaseUrl methods bind caller-given URLs,
 * remember them as fallbacks and set the SSL flag. initialize fetches the host list on the network
 * executor, and again on every network change, binding the first entry of each list or the
 * fallbacks on failure. The by-service-name methods look up host lists for one service without
 * binding anything. Until setContentBaseUrl and setDownloadBaseUrl have run, the fallbacks are
 * empty strings, which is what any failed fetch binds.
 */
package com.nd.smartcan.content.base;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.content.base.bean.Data;
import com.nd.smartcan.content.base.bean.DataHosts;
import com.nd.smartcan.content.base.bean.DownloadHost;
import com.nd.smartcan.content.base.bean.Host;
import com.nd.smartcan.content.base.dao.GetDownHostDao;
import com.nd.smartcan.content.base.event.IUploadCsLog;
import com.nd.smartcan.core.restful.LogHandler;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.util.NetWorkMonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共模块基础工作类
 */
public final class CsBaseManager {
    private static final String TAG = CsBaseManager.class.getSimpleName();
    public static final String CONTENT_GLOBAL_KEY = "ContentGlobalUrl"; //绑定参数的key
    public static final String CONTENT_BASEURL_KEY = "ContentBaseUrl"; //绑定参数的key
    public static final String CONTENT_BASEURL_REPLACE = "${ContentBaseUrl}"; //替换参数的key，需要替换的符号
    public static final String DOWNLOAD_BASEURL_KEY = "ContentDownBaseUrl"; //原始下载的key
    public static final String DOWNLOAD_BASEURL_REPLACE = "${ContentDownBaseUrl}"; //原始下载的key
    public static final String UPLOAD_BASEURL_KEY = "ContentUploadBaseUrl"; //上传的key
    public static final String CS_HOST_VERSION = "v0.1"; //CS公共模块版本号
    public static final String UPLOAD_BASEURL_REPLACE = "${ContentUploadBaseUrl}"; //上传的key
    private static String FIRST_CONTENT_HOST = ""; //sdk原始上传环境，用于网络变化时异常使用
    private static String FIRST_DOWNLOAD_HOST = ""; //sdk原始下载环境,用于网络变化时异常使用
    /**
     * Last host set fetched by dealNetChange on a background thread; stays null until a fetch
     * succeeds and keeps its old value when a later fetch fails.
     */
    private static DataHosts mDataHosts = null;
    /**
     * Non-null marks initialize as having run; onDestroy clears it so initialize can register
     * again.
     */
    private static NetWorkMonitor.INetWorkStatusChangeListener listener; //网络监听的回调
    /**
     * Set only by setContentBaseUrl; toPreHost reads it to pick a scheme, and getDataHosts reads
     * it to pick the SSL or plain host set.
     */
    private static boolean isSSL = false; //是否启用ssl

    private CsBaseManager() {
    }

    /**
     * 初始化方法
     */
    public static void initialize(IUploadCsLog iUploadCsLog) {
        //初始化只能被调用一次
        if (listener == null) {
            //立刻取一次数据，不等监听的回调
            dealNetChange(true);
            //网络监听，监听到网络变换时，重新处理host，设定上传和下载路径
            listener = new NetWorkMonitor.INetWorkStatusChangeListener() {
                // Called by NetWorkMonitor on each change; exceptions are logged here so they
                // never reach the monitor.
                @Override
                public void onNetWorkChange(boolean isNetWorkAvailable) {
                    //网络监听的回调只要网络变了，就会调用
                    try {
                        LogHandler.w(TAG, "触发网络变化 当前网络是" + isNetWorkAvailable);
                        dealNetChange(isNetWorkAvailable);
                    } catch (Exception e) {
                        Logger.w(TAG, "网络变化处理异常 " + e.getMessage());
                    }
                }
            };
            // Registration comes after the immediate dealNetChange(true), so the first fetch
            // starts without waiting for a network event.
            NetWorkMonitor.instance().registerNetWorkStatusChangeInform(listener);
        }
    }

    /**
     * When the network is available the fetch runs on the network executor and this returns at
     * once; when it is not, the fallbacks are bound synchronously on the caller's thread.
     */
    private static void dealNetChange(boolean isNetWorkAvailable) {
        if (isNetWorkAvailable) {
            ExecutorsHelper.instance().getNetworkExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A blocking DAO call, which is why this branch runs off the caller's
                        // thread.
                        Host host = new GetDownHostDao().getHost();
                        if (host != null && host.getData() != null) {
                            //host不为空时，绑定接入点
                            DataHosts dataHosts = getDataHosts(host.getData());
                            if (dataHosts != null) {
                                mDataHosts = dataHosts;

                                // A null API, upload or download list here throws, and the catch
                                // below then binds the fallbacks.
                                List<String> apiList = mDataHosts.getApi();
                                if (!apiList.isEmpty()) {
                                    // Only the first entry of each list is bound; the full lists
                                    // stay in mDataHosts for getDownloadHost.
                                    GlobalHttpConfig.bindArgument(CONTENT_BASEURL_KEY, toPreHost(apiList.get(0).toString()));
                                }
                                List<String> updateList = mDataHosts.getUpload();
                                if (!updateList.isEmpty()) {
                                    GlobalHttpConfig.bindArgument(UPLOAD_BASEURL_KEY, toPreHost(updateList.get(0).toString()));
                                }
                                DownloadHost downloadHost = mDataHosts.getDownload();
                                // Only the private download list feeds the bound download URL; the
                                // public list is reachable through getDownloadHost(false).
                                if (downloadHost.getPrivate() != null && !downloadHost.getPrivate().isEmpty()) {
                                    GlobalHttpConfig.bindArgument(DOWNLOAD_BASEURL_KEY, toPreHost(downloadHost.getPrivate().get(0)));
                                }
                            }
                        } else {
                            //host取不到值，用sdk最原始URL代替
                            LogHandler.e(TAG, "HOST获取异常，绑定原始下载地址：" + FIRST_DOWNLOAD_HOST);
                            // Only the download and content keys are reset here; the upload key
                            // keeps whatever it last held.
                            GlobalHttpConfig.bindArgument(DOWNLOAD_BASEURL_KEY, FIRST_DOWNLOAD_HOST);
                            LogHandler.e(TAG, "HOST获取异常，绑定原始上传地址：" + FIRST_CONTENT_HOST);
                            GlobalHttpConfig.bindArgument(CONTENT_BASEURL_KEY, FIRST_CONTENT_HOST);
                        }
                    } catch (Exception e) {
                        LogHandler.e(TAG, "initialize() 注册网络监听变化 exception" + e.toString());
                        //host取不到值，用sdk最原始URL代替
                        LogHandler.e(TAG, "initialize() 注册网络监听变化异常，绑定原始下载地址：" + FIRST_DOWNLOAD_HOST);
                        GlobalHttpConfig.bindArgument(DOWNLOAD_BASEURL_KEY, FIRST_DOWNLOAD_HOST);
                        LogHandler.e(TAG, "initialize() 注册网络监听变化异常，绑定原始上传地址：" + FIRST_CONTENT_HOST);
                        GlobalHttpConfig.bindArgument(CONTENT_BASEURL_KEY, FIRST_CONTENT_HOST);
                    }
                }
            });
        } else {
            //网络变换不可用，绑定原始下载地址
            LogHandler.e(TAG, "网络监听返回网络不可用，绑定原始下载地址："
                    + FIRST_DOWNLOAD_HOST);
            GlobalHttpConfig.bindArgument(DOWNLOAD_BASEURL_KEY, FIRST_DOWNLOAD_HOST);
            LogHandler.e(TAG, "网络监听返回网络不可用，绑定原始上传地址："
                    + FIRST_CONTENT_HOST);
            GlobalHttpConfig.bindArgument(CONTENT_BASEURL_KEY, FIRST_CONTENT_HOST);
        }
    }

    /**
     * 返回公网、私网下载地址，以数组格式
     *
     * @param isPrivate 是否私网
     */
    public static List<String> getDownloadHost(boolean isPrivate) {
        // Returns null, not an empty list, before the first successful fetch, and the list object
        // held in mDataHosts after it.
        List<String> hosts = null;
        if (mDataHosts != null && mDataHosts.getDownload() != null) {
            if (isPrivate) {
                hosts = mDataHosts.getDownload().getPrivate();
            } else {
                hosts = mDataHosts.getDownload().getPublic();
            }
        }
        return hosts;
    }

    /**
     * 根据模块名获取下载host
     */
    public static List<String> getDownloadHostsByServiceName(String serviceName, boolean isPrivate) {
        // Each call does a fresh DAO lookup for the named service and binds nothing globally.
        Host host = new GetDownHostDao(serviceName).getHostByServiceName();
        List<String> hosts;
        // getDataHosts is evaluated several times, but all calls read the same isSSL flag, so they
        // pick the same host set unless the flag changes meanwhile.
        if (host != null && host.getData() != null && getDataHosts(host.getData()) != null && getDataHosts(host.getData()).getDownload() != null) {
            if (isPrivate) {
                hosts = getDataHosts(host.getData()).getDownload().getPrivate();
            } else {
                hosts = getDataHosts(host.getData()).getDownload().getPublic();
            }
            // Can still return null if the chosen private or public list is null; an empty list is
            // returned only when the lookup or its host set is missing.
            return hosts;
        }
        return new ArrayList<>();
    }

    /**
     * 根据模块名获取上传host
     */
    public static List<String> getUploadHostsByServiceName(String serviceName) {
        Host host = new GetDownHostDao(serviceName).getHostByServiceName();
        List<String> hosts;
        // Unlike the download lookup, no null check is made on the upload list itself, so a null
        // list is returned as is.
        if (host != null && host.getData() != null && getDataHosts(host.getData()) != null) {
            hosts = getDataHosts(host.getData()).getUpload();
            return hosts;
        }
        return new ArrayList<>();
    }

    /**
     * 根据模块名获取api接口host
     */
    public static List<String> getApiHostsByServiceName(String serviceName) {
        List<String> hosts;
        Host host = new GetDownHostDao(serviceName).getHostByServiceName();
        if (host != null && host.getData() != null && getDataHosts(host.getData()) != null) {
            // The API list is taken from the SSL or plain host set depending on isSSL at call
            // time.
            hosts = getDataHosts(host.getData()).getApi();
        } else {
            return new ArrayList<>();
        }
        return hosts;
    }

    /**
     * 根据模块名获取保护环境api接口host
     */
    public static List<String> getProtectionApiHostsByServiceName(String serviceName) {
        List<String> hosts;
        Host host = new GetDownHostDao(serviceName).getHostByServiceName();
        if (host != null && host.getData() != null && getDataHosts(host.getData()) != null) {
            // Same lookup as getApiHostsByServiceName, but it reads the protection-environment API
            // list.
            hosts = getDataHosts(host.getData()).getProtectionApi();
        } else {
            return new ArrayList<>();
        }
        return hosts;
    }



    /**
     * 根据模块名获取保护环境下载host
     */
    public static List<String> getProtectionDownloadHostsByServiceName(String serviceName) {
        List<String> hosts;
        Host host = new GetDownHostDao(serviceName).getHostByServiceName();
        if (host != null && host.getData() != null && getDataHosts(host.getData()) != null) {
            // Same lookup, reading the protection-environment download list.
            hosts = getDataHosts(host.getData()).getProtectionDownload();
        } else {
            return new ArrayList<>();
        }
        return hosts;
    }

    /**
     * 根据模块名从缓存获取api接口host
     */
    public static List<String> getApiHostsByServiceNameFromCache(String serviceName) {
        List<String> hosts;
        // Differs from getApiHostsByServiceName only in using the DAO's
        // getHostByServiceNameFromCache.
        Host host = new GetDownHostDao(serviceName).getHostByServiceNameFromCache();
        if (host != null && host.getData() != null && getDataHosts(host.getData()) != null) {
            hosts = getDataHosts(host.getData()).getApi();
        } else {
            return new ArrayList<>();
        }
        return hosts;
    }

    /**
     * 根据模块名从缓存获取下载host
     */
    public static List<String> getDownloadHostsByServiceNameFromCache(String serviceName, boolean isPrivate) {
        // Cache-based counterpart of getDownloadHostsByServiceName with the same null and empty
        // rules.
        Host host = new GetDownHostDao(serviceName).getHostByServiceNameFromCache();
        List<String> hosts;
        if (host != null && host.getData() != null && getDataHosts(host.getData()) != null && getDataHosts(host.getData()).getDownload() != null) {
            if (isPrivate) {
                hosts = getDataHosts(host.getData()).getDownload().getPrivate();
            } else {
                hosts = getDataHosts(host.getData()).getDownload().getPublic();
            }
            return hosts;
        }
        return new ArrayList<>();
    }

    /**
     * 绑定host到restful框架上
     */
    public static boolean setContentBaseUrl(String hostBaseUrl) {
        if (hostBaseUrl != null) {
            hostBaseUrl = hostBaseUrl.trim();
            if (!TextUtils.isEmpty(hostBaseUrl)) {
                // contains, not startsWith, decides SSL, and it runs before toPreHost so a
                // scheme-less host gets a scheme matching the flag.
                if (hostBaseUrl.contains("https://")) {
                    isSSL = true;
                } else {
                    isSSL = false;
                }
                try {
                    GlobalHttpConfig.bindArgument(CONTENT_BASEURL_KEY, toPreHost(hostBaseUrl));
                    GlobalHttpConfig.bindArgument(UPLOAD_BASEURL_KEY, toPreHost(hostBaseUrl));
                    // Kept as the fallback that dealNetChange binds when a fetch fails or the
                    // network is down.
                    FIRST_CONTENT_HOST = toPreHost(hostBaseUrl);
                    Logger.i(TAG, "绑定内容服务SDK基本地址 " + toPreHost(hostBaseUrl));
                    return true;
                } catch (Exception e) {
                    Logger.e(TAG, "setContentBaseUrl error " + e.getMessage());
                }
            }
        }
        // Reached for null, blank or whitespace-only input, or when binding throws; nothing is
        // changed in the first two cases.
        return false;
    }

    /**
     * 绑定下载host到restful框架上
     */
    public static boolean setDownloadBaseUrl(String hostBaseUrl) {
        if (hostBaseUrl != null) {
            hostBaseUrl = hostBaseUrl.trim();
            if (!TextUtils.isEmpty(hostBaseUrl)) {
                try {
                    // isSSL is not touched here, so the scheme added to a scheme-less download
                    // host depends on the last setContentBaseUrl call.
                    GlobalHttpConfig.bindArgument(DOWNLOAD_BASEURL_KEY, toPreHost(hostBaseUrl));
                    // Fallback download URL used by dealNetChange.
                    FIRST_DOWNLOAD_HOST = toPreHost(hostBaseUrl);
                    Logger.i(TAG, "绑定原始下载地址：" + toPreHost(hostBaseUrl));
                    return true;

                } catch (Exception e) {
                    Logger.e(TAG, "setDownloadBaseUrl error：" + e.getMessage());
                }
            }
        }
        return false;
    }

    /**
     * 将获取到的接入点适配成CS接入点，需要增加版本号
     *
     * @param url 接入点
     */
    public static String toPreHost(String url) {
        // Null or empty input is returned unchanged.
        if (!TextUtils.isEmpty(url)) {
            // startsWith("http") also matches "https", so an existing scheme of either kind is
            // kept.
            if (!url.startsWith("http")) {
                if (isSSL) {
                    url = "https://" + url;
                } else {
                    url = "http://" + url;
                }
            }
            if (!url.endsWith("/" + CS_HOST_VERSION + "/")) {
                url = url + "/" + CS_HOST_VERSION + "/";
            }
        }
        return url;
    }

    /**
     * 销毁内容服务，如资源释放，网络监听等的释放
     */
    public static void onDestroy() {
        // Guarded so a second onDestroy, or one before initialize, does not unregister null.
        if (listener != null) {
            NetWorkMonitor.instance().unRegisterNetWorkStatusChangeInform(listener);
            listener = null;
        }
        // Evicting the DAO's shared cache makes later by-service-name lookups start empty;
        // mDataHosts and the bound URLs are left as they are.
        if (GetDownHostDao.LRU_HOST_CACHE != null) {
            GetDownHostDao.LRU_HOST_CACHE.evictAll();
        }
    }

    /**
     * Host sets differ by scheme; mDataHosts keeps the set chosen by the isSSL value at fetch
     * time.
     */
    private static DataHosts getDataHosts(@NonNull Data data) {
        if (isSSL) {
            return data.getSslHosts();
        } else {
            return data.getHosts();
        }
    }
}
