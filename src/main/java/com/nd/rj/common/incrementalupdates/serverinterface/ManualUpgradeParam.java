package com.nd.rj.common.incrementalupdates.serverinterface;

/**
 * 手动升级（弹出升级对话框）所需的参数
 */
public class ManualUpgradeParam {

    /** 应用名，显示在对话框中，也作为下载任务名 */
    public String appName;

    /** 安装包保存路径 */
    public String appPath;

    /** 新版本的升级信息 */
    public UpgradeInfo upgradeInfo;

    /** 应用是否已安装：已安装时是“升级”，否则是“下载” */
    public boolean appInstalled;
}
