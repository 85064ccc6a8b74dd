package com.nd.uc.account.internal;

import com.nd.uc.account.NdUcSdkException;
import com.nd.uc.account.bean.InstTag;
import com.nd.uc.account.bean.Node;
import com.nd.uc.account.bean.User;
import com.nd.uc.account.interfaces.ITagManager;
import com.nd.uc.account.internal.bean.entity.InstitutionInternal;
import com.nd.uc.account.internal.bean.response.org.ResponseInstTagList;
import com.nd.uc.account.internal.di.NdUcDagger;
import com.nd.uc.account.internal.net.OrgApiRepository;
import com.nd.uc.account.internal.net.request.tag.TagApi;
import com.nd.uc.account.internal.util.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 目录分群：本应用所属机构的标签，以及当前组织中给定节点的节点信息、用户与人数（从服务端取）。
 * 本地目录数据的同步不在此 SDK 中，同步状态一直是 PENDING。
 */
public class TagManager implements ITagManager {
    private static final String TAG = TagManager.class.getSimpleName();

    private final TagApi mTagApi = new TagApi();

    private static OrgApiRepository orgApi() {
        return NdUcDagger.instance.getApiRepositoryCmp().getOrgApiRepository();
    }

    private static <T> List<T> page(List<T> list, int offset, int limit) {
        if (list == null || offset >= list.size()) {
            return new ArrayList<T>();
        }
        int end = limit <= 0 ? list.size() : Math.min(list.size(), offset + limit);
        return new ArrayList<T>(list.subList(Math.max(0, offset), end));
    }

    @Override
    public List<InstTag> getTags(int offset, int limit) throws NdUcSdkException {
        InstitutionInternal institution = orgApi().getInstitutionInfo(NdUcDagger.instance.getCommonCmp().getAppId());
        if (institution == null) {
            throw new NdUcSdkException("no institution for this app");
        }
        ResponseInstTagList tags = mTagApi.getTags(institution.getInstId(), institution.getTagDimensionGroupId(),
                0, 0, 0, false);
        return page(tags == null ? null : new ArrayList<InstTag>(tags.getItems()), offset, limit);
    }

    @Override
    public List<Node> getOrgNodeList(List<Long> nodeIds, List<Long> instIds, int offset, int limit, boolean isAdd)
            throws NdUcSdkException {
        long orgId = NdUcDagger.instance.getCommonCmp().getOrgId();
        return page(new ArrayList<Node>(orgApi().getNodeInfos(orgId, nodeIds, Collections.<String, Object>emptyMap())),
                offset, limit);
    }

    @Override
    public List<User> getUserList(List<Long> nodeIds, long tagGroupId, int offset, int limit, boolean bIgnoreCache)
            throws NdUcSdkException {
        long orgId = NdUcDagger.instance.getCommonCmp().getOrgId();
        Map<String, Object> params = Collections.<String, Object>singletonMap("force_net", bIgnoreCache);
        List<User> users = new ArrayList<>();
        for (Long nodeId : nodeIds) {
            users.addAll(orgApi().getUserInfosWithinNode(orgId, nodeId, 0, 0, params));
        }
        return page(users, offset, limit);
    }

    @Override
    public int getOrgUserAmount(List<Long> nodeIds, long tagGroupId, boolean queryBasicTag) throws NdUcSdkException {
        long orgId = NdUcDagger.instance.getCommonCmp().getOrgId();
        Map<String, Object> params = Collections.<String, Object>singletonMap("descendant", true);
        int amount = 0;
        for (Long nodeId : nodeIds) {
            amount += orgApi().getCountOfUserWithinNode(orgId, nodeId, params);
        }
        return amount;
    }

    @Override
    public void sync() {
        Logger.w(TAG, "the local directory sync is not in this SDK");
    }

    @Override
    public void stopSync() {
    }

    @Override
    public int getStatus() {
        return PENDING;
    }
}
