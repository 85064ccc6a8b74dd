package com.nd.uc.account.interfaces;

import android.support.annotation.IntDef;
import android.support.annotation.WorkerThread;

import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.bean.InstTag;
import com.nd.uc.account.bean.Node;
import com.nd.uc.account.bean.User;

import java.util.List;

/**
 * 目录分群接口。
 */
public interface ITagManager {


    /**
     * 获取目录类型的标签
     *
     * @param offset 起始位置
     * @param limit  数量
     * @return 标签列表
     * @throws NdUcSdkException 异常。
     */
    @WorkerThread
    List<InstTag> getTags(int offset, int limit) throws NdUcSdkException;

    /**
     * 获取组织节点列表
     *
     * @param nodeIds 指定组织Id
     * @param instIds
     * @param offset
     * @param limit   查询数量
     * @param isAdd
     * @return 节点列表
     * @throws NdUcSdkException 异常。
     */
    @WorkerThread
    List<Node> getOrgNodeList(List<Long> nodeIds, List<Long> instIds, int offset, int limit, boolean isAdd) throws NdUcSdkException;

    /**
     * 根据分组，获取机构下的用户列表
     *
     * @param instOrgInfos 组织信息
     * @param tagGroupId   分群id
     * @param offset
     * @param limit        数量
     * @param bIgnoreCache
     * @return 用户列表
     * @throws NdUcSdkException 异常。
     */
    @WorkerThread
    List<User> getUserList(List<Long> instOrgInfos, long tagGroupId, int offset, int limit, boolean bIgnoreCache) throws NdUcSdkException;


    /**
     * 得到分群合并节点导致的实际人员数量
     *
     * @param nodeInfos     节点列表
     * @param tagGroupId    分群id
     * @param queryBasicTag
     * @return 实际人员数量
     * @throws NdUcSdkException 异常。
     */
    @WorkerThread
    int getOrgUserAmount(List<Long> nodeInfos, long tagGroupId, boolean queryBasicTag) throws NdUcSdkException;


    /**
     * 启动数据同步，会先停止数据同步。
     */
    void sync();

    /**
     * 停止数据同步。
     */
    void stopSync();

    /**
     * 获取目录数据同步状态。
     *
     * @return 同步状态。
     */
    @SyncStatus
    int getStatus();


    /**
     * These sync states are the values getStatus() returns. This IntDef has no Retention
     * annotation, unlike the others in this package that declare SOURCE.
     */
    @IntDef(value = {PENDING, RUNNING, SUCCESS})
    @interface SyncStatus {
    }

    /**
     * Here PENDING is 0, which differs from CurrentUserInfo.PENDING, which is 2. The states run
     * PENDING, then RUNNING, then SUCCESS. Because sync() stops any running sync before starting
     * again, a RUNNING status can be reset by calling sync() again.
     */
    int PENDING = 0;
    int RUNNING = 1;
    int SUCCESS = 2;
}
