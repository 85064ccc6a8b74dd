/*
 * Builds the launch strings for the vote range pickers (members and groups, organisation nodes,
 * roles) and reads their results back out of returned intents. It also creates the intent that
 * opens the vote publish screen, and it checks a publish-limit config on an IO thread before
 * opening that screen. It validates the Request extra that the screen receives and stores one JSON
 * draft per user in shared preferences. Two pieces of static state are shared: the loadingRemind
 * flag guards goVotePublishWithLimit against overlapping calls, and sShareUtil is created lazily
 * by prepareSp, which every draft method calls first.
 */
package com.nd.sdp.android.ndvote.module.votepublish;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;
import android.widget.Toast;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.sdp.android.ndvote.GlobalHelper;
import com.nd.sdp.android.ndvote.bean.RangeRole;
import com.nd.sdp.android.ndvote.module.votepublish.view.VotePublishActivity;
import com.nd.sdp.android.ndvotesdk.bean.PublishLimitConfig;
import com.nd.sdp.android.ndvotesdk.bean.vote.VoteInfo;
import com.nd.sdp.android.ndvotesdk.service.VoteServiceFactory;
import com.nd.sdp.android.ndvotesdk.util.DateUtils;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.io.Serializable;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class PublishHelper {
    /**
     * Set to true when a limit check starts and reset in the background task's finally block, so
     * calls made while a config fetch is still running are ignored. The flag is cleared on the IO
     * thread before onNext or onError runs on the main thread.
     */
    private static boolean loadingRemind = false;
    /**
     * Stays null until the first draft call, which runs prepareSp. After that the single instance
     * is reused for the SP_NAME preferences file.
     */
    public static SharedPreferencesUtil sShareUtil;
    public static String SP_NAME = "com.nd.social3.vote";

    public PublishHelper() {

    }

    /**
     * 获取选人器再发起投票的Group模块跳转cmp
     * @param context
     * @param bizContextId
     * @param uids
     * @param groupIds
     * @return
     */
    public static String getRangeMembersSelectorCmp(Context context,  String bizContextId, List<String> uids, List<String> groupIds) {
        // The picker allows at most 300 users and 10 groups. Earlier picks are passed back
        // comma-joined only when the list is non-empty, so uids [a, b] adds "&seluids=a,b" and an
        // empty list adds nothing.
        String title = context.getString(R.string.ndvote_publish_range_limit_select_title);
        StringBuffer sb = new StringBuffer("cmp://com.nd.social.im/chose_org_groups");
        sb.append("?title=").append(title);
        sb.append("&selectUserSize=").append(300);
        sb.append("&selectGroupSize=").append(10);


        if (uids != null && uids.size() > 0) {
            sb.append("&seluids=").append(getRangeMembersIdList(uids));
        }

        if (groupIds != null && groupIds.size() > 0) {
            sb.append("&selGids=").append(getRangeMembersIdList(groupIds));
        }

        if (!TextUtils.isEmpty(bizContextId)) {
            sb.append("&").append("bizContextId").append("=").append(bizContextId);
        }

        return sb.toString();
    }

    /**
     * 获取选人器再发起投票的组织架构跳转cmp
     * @param context
     * @param bizContextId
     * @param nodeIds
     * @return
     */
    public static String getRangeOrgSelectorCmp(Context context,  String bizContextId, List<String> nodeIds) {
        // Same pattern as the member picker, but it selects organisation nodes with a cap of 100.
        // Earlier node ids go in selNodeIds.
        String title = context.getString(R.string.ndvote_publish_range_limit_select_title);
        StringBuffer sb = new StringBuffer("cmp://com.nd.social.im/orgnode_choose_multi");
        sb.append("?title=").append(title);
        sb.append("&limitSize=").append(100);


        if (nodeIds != null && nodeIds.size() > 0) {
            sb.append("&selNodeIds=").append(getRangeMembersIdList(nodeIds));
        }

        if (!TextUtils.isEmpty(bizContextId)) {
            sb.append("&").append("bizContextId").append("=").append(bizContextId);
        }

        return sb.toString();
    }

    /**
     * 获取选人器再发起投票的角色跳转cmp
     * @param context
     * @param bizContextId
     * @param rangeRole
     * @return
     */
    public static String getRangeRoleSelectorCmp(Context context,  String bizContextId, RangeRole rangeRole, List<String> roles) {
        // Without a role definition or its select address there is nothing to open, so the caller
        // gets null.
        if (rangeRole == null || StringUtils.isEmpty(rangeRole.getSelectCmp())) {
            return null;
        }

        StringBuffer queryString = new StringBuffer();
        if (roles != null && roles.size() > 0) {
            queryString.append("selectIds=").append(getRangeMembersIdList(roles));
        }

        if (!TextUtils.isEmpty(bizContextId)) {
            queryString.append("&").append("bizContextId").append("=").append(bizContextId);
        }

        // The role's own select address may already carry a query, so appendUri merges the extra
        // parameters into it rather than concatenating. A malformed address falls through to null.
        try {
            return appendUri(rangeRole.getSelectCmp(), queryString.toString());
        } catch (URISyntaxException e) {

        }

        return null;
    }


    /**
     * @param uri
     * @param appendQuery
     * @return
     * @throws URISyntaxException
     */
    public static String appendUri(String uri, String appendQuery) throws URISyntaxException {
        URI oldUri = new URI(uri);

        String newQuery = oldUri.getQuery();
        if(newQuery == null) {
            newQuery = appendQuery;
        } else {
            newQuery += "&" + appendQuery;
        }

        URI newUri = new URI(oldUri.getScheme(), oldUri.getAuthority(),
                oldUri.getPath(), newQuery, oldUri.getFragment());

        return newUri.toString();
    }

    /**
     * Joins the ids with commas and no trailing separator, so [1, 2, 3] gives "1,2,3". A null list
     * gives "".
     */
    private static String getRangeMembersIdList(List<String> idList) {
        StringBuffer sb = new StringBuffer();

        if (idList != null) {
            int size = idList.size();
            for (int i = 0; i < size; i++) {
                sb.append(idList.get(i));

                if (i + 1 < size) {
                    sb.append(",");
                }
            }
        }

        return sb.toString();
    }

    /**
     * True only when neither list holds anything; null and empty count the same.
     */
    public static boolean isRangeMembersEmpty(List uids, List groups) {
        return (uids == null || uids.isEmpty()) && (groups == null || groups.isEmpty());
    }

    /**
     * 获取投票发起页面的intent
     * @param context
     * @param bizContextId
     * @return
     */
    public static Intent getVotePublishIntent(Context context,  String bizContextId) {
        return getVotePublishIntent(context, bizContextId, null, null);
    }

    /**
     * scopeType defaults to 1 when params lack it. Any other scope hides the range option, so
     * {scopeType: "2", scopeId: "g1"} yields a request with scope 2 and showRange false. With null
     * params only scopeType 1 is set, and rangeRole is not attached.
     */
    public static Intent getVotePublishIntent(Context context,  String bizContextId, Map<String, String> params, RangeRole rangeRole) {
        Intent intent = new Intent();
        intent.setClass(context, VotePublishActivity.class);

        Request request = new Request();
        if (params != null) {
            int scopeType = 1;
            if (params.containsKey("scopeType")) {
                scopeType = GlobalHelper.parseInteger(params.get("scopeType"));
            }

            String scopeId = params.get("scopeId");
            String bizType = params.get("bizType");
            String draftId = params.get("draftId");
            boolean draftOnOff = GlobalHelper.parseBoolean(params.get("draftOnOff"));
            request.setScopeType(scopeType);
            request.setScopeId(scopeId);
            request.setBizType(bizType);
            request.setDraftId(draftId);
            request.setDraftOnOff(draftOnOff);
            request.setRangeRole(rangeRole);

            if (scopeType != 1) {
                request.setShowRange(false);
            }
        } else {
            request.setScopeType(1);
        }

        // getRequest reads the request back under this same key, so the two must stay equal.
        intent.putExtra("vote_publish_request", request);

        // 标识这是”发起投票“动作的第一页
        intent.putExtra("firstPage", "true");
        intent.putExtra("bizContextId", bizContextId);
        return intent;
    }

    /**
     * 获取是否有进度条在加载
     * @return
     */
    public static boolean getLoadingRemind() {
        return loadingRemind;
    }

    /**
     * Fetches the publish-limit config for bizContextId on an IO thread and handles the result on
     * the main thread. It opens the publish screen only when the config allows it. A second call
     * while a fetch is pending does nothing.
     */
    public static void goVotePublishWithLimit(final String bizContextId, final Context context, final Map<String, String> params, final RangeRole rangeRole) {
        if (!loadingRemind) {
            loadingRemind = true;

            Observable<PublishLimitConfig> configObservable = Observable.<PublishLimitConfig>create(subscriber -> {
                try {

                    PublishLimitConfig config = VoteServiceFactory.getInstance().getConfigService().get(bizContextId);
                    subscriber.onNext(config);
                    subscriber.onCompleted();
                } catch (DaoException e) {
                    subscriber.onError(e);
                } catch (Exception e) {
                    subscriber.onError(e);
                } finally {
                    // Runs on success and on failure alike, so the guard flag cannot stay stuck at
                    // true after an exception.
                    loadingRemind = false;
                }
            });

            configObservable.subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<PublishLimitConfig>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Any fetch error shows a retry hint and does not open the publish
                            // screen.
                            Toast.makeText(context, R.string.ndvote_common_refresh_1 , Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onNext(PublishLimitConfig publishLimitConfig) {
                            // limitType 0 opens the screen. 2 means publishing is blocked with no
                            // end. 1 blocks only inside the configured time window, so a limit
                            // with type 1 whose window has passed still opens the screen. A null
                            // config or any other limitType does nothing at all.
                            if (publishLimitConfig != null) {
                                int limitType = publishLimitConfig.getLimitType();

                                if (limitType == 0) {
                                    Intent intent = getVotePublishIntent(context, bizContextId, params, rangeRole);
                                    context.startActivity(intent);
                                } else {
                                    if (limitType == 2) {
                                        Toast.makeText(context, R.string.ndvote_publish_limit_forever, Toast.LENGTH_SHORT).show();
                                    } else if (limitType == 1) {

                                        boolean inLimitTime = inLimitTime(publishLimitConfig);

                                        if (inLimitTime) {
                                            Toast.makeText(context, R.string.ndvote_publish_limit_1, Toast.LENGTH_SHORT).show();
                                        } else {
                                            Intent intent = getVotePublishIntent(context, bizContextId, params, rangeRole);
                                            context.startActivity(intent);
                                        }
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * Parses both bounds with a zoned millisecond timestamp pattern. It is true only when both
     * parse and the current time lies strictly between them. If either bound fails to parse, the
     * result is false, which lets publishing go ahead.
     */
    public static boolean inLimitTime(PublishLimitConfig config) {
        // 投票发起时间限制
        Date nowTime = new Date();
        Date startTime = DateUtils.parse(config.getStartTime(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        Date endTime = DateUtils.parse(config.getEndTime(), "yyyy-MM-dd'T'HH:mm:ss.SSSZ");

        return startTime != null && endTime != null && nowTime.after(startTime) && nowTime.before(endTime);
    }

    /**
     * Returns the request only when it passes every check, and otherwise shows a toast and returns
     * null. The checks fail on a null intent or a missing or wrongly typed extra. They also fail
     * on scopeType 0, which is the int default of a request whose scope was never set. Scope 2
     * additionally needs a non-blank scopeId.
     */
    public static Request getRequest(Context context, Intent data) {
        if (data == null) {
            Toast.makeText(context, "参数不能为空", Toast.LENGTH_SHORT).show();
            return null;
        }

        Serializable obj    = data.getSerializableExtra("vote_publish_request");
        Request      request = null;
        if (obj instanceof Request) {
            request = (Request) obj;
        }

        if (request == null) {
            Toast.makeText(context, "参数不能为空", Toast.LENGTH_SHORT).show();
            return null;
        }

        int scopeType = request.getScopeType();
        if (scopeType == 0) {
            Toast.makeText(context, "参数scopeType不能为空", Toast.LENGTH_SHORT).show();
            return null;
        }

        if (scopeType == 2) {
            return checkParams4IM(context, request);
        }

        return request;
    }

    private static Request checkParams4IM(Context context, Request request) {
        String scopeId = request.getScopeId();
        if (isEmpty(scopeId)) {
            Toast.makeText(context, "参数scopeType不能为空", Toast.LENGTH_SHORT).show();
            return null;
        }
        return request;
    }

    /**
     * Whitespace-only strings count as empty, as well as null and "".
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }


    /**
     * 获取草稿
     *
     * @param uid 用户标识
     * @param draftId
     * @return 草稿数据
     */
    @WorkerThread
    public static VoteInfo getDraft(Context context, long uid, String draftId) {
        // Draft storage is keyed by uid alone, so each user has one draft slot. draftId only has
        // to be non-blank, and it does not choose which draft is loaded. Stored text that fails to
        // parse, or a blank slot left by removeDraft, gives null.
        if (uid == 0 || draftId == null || draftId.trim().length() == 0) {
            return null;
        }
        prepareSp(context);
        VoteInfo voteInfo  = null;
        String   voteInfos = sShareUtil.getString(getDraftKey(uid));
        if (voteInfos != null && voteInfos.trim().length() != 0) {
            ObjectMapper objectMapper = new ObjectMapper();
            try {
                voteInfo = objectMapper.readValue(voteInfos, VoteInfo.class);
            } catch (IOException e) {
                voteInfo = null;
            }
        }
        return voteInfo;
    }

    /**
     * 保存草稿箱
     *
     * @param voteInfo
     * @return
     */
    @WorkerThread
    public static String saveDraft(Context context, long uid, VoteInfo voteInfo) {
        // toJson turns null into "{}", which is saved. A serialization failure gives "", so
        // nothing is stored and "" is returned instead of the key.
        prepareSp(context);
        String s = "";
        if (!isEmpty((s = toJson(voteInfo)))) {
            String draftKey = getDraftKey(uid);
            sShareUtil.putString(draftKey, s);
            return draftKey;
        }
        return "";
    }

    /**
     * 移出草稿箱
     */
    public static void removeDraft(Context context, long uid) {
        prepareSp(context);
        // Overwrites the slot with "" instead of deleting the key; getDraft treats a blank value
        // as no draft.
        sShareUtil.putString(getDraftKey(uid), "");
    }

    private static void prepareSp(Context context) {
        if (sShareUtil == null) {
            sShareUtil = new SharedPreferencesUtil(context, SP_NAME);
        }
    }

    /**
     * For example, uid 42 maps to the key "draft_42".
     */
    private static String getDraftKey(long uid) {
        return "draft_" + uid;
    }

    /**
     * Gives "{}" for null input and "" when Jackson cannot serialize the object, so callers can
     * tell these two cases apart.
     */
    public static String toJson(Object obj) {
        if (obj == null) {
            return "{}";
        }
        ObjectMapper objectMapper = new ObjectMapper();
        String       s            = "";
        try {
            s = objectMapper.writeValueAsString(obj);
        } catch (JsonProcessingException e) {
            s = "";
        }
        return s;
    }

    /**
     * Java picks this overload at compile time for arguments typed as a Collection. It gives "[]"
     * for null.
     */
    public static String toJson(Collection collection) {
        if (collection == null) {
            return "[]";
        }
        ObjectMapper objectMapper = new ObjectMapper();
        String s = "";
        try {
            s = objectMapper.writeValueAsString(collection);
        } catch (JsonProcessingException e) {
            s = "";
        }
        return s;
    }

    /**
     * Gives null for blank text, a null class, or JSON that does not map to the class.
     */
    public static <T> T toObject(String obj, Class<T> cls) {
        if (isEmpty(obj) || cls == null) {
            return null;
        }
        ObjectMapper objectMapper = new ObjectMapper();
        T            t            = null;
        try {
            t = objectMapper.readValue(obj, cls);
        } catch (IOException e) {
            t = null;
        }
        return t;
    }

    /**
     * Builds the ArrayList<cls> type so Jackson creates elements of cls instead of generic maps.
     * Malformed JSON gives null.
     */
    public static <T> List<T> json2List(String jsonStr, Class<T> cls) {
        List<T>      list = null;
        ObjectMapper mapper;
        try {
            mapper = new ObjectMapper();
            JavaType javaType = mapper.getTypeFactory().constructParametricType(ArrayList.class, cls);
            list = mapper.readValue(jsonStr, javaType);
        } catch (IOException e) {
            list = null;
        }
        return list;
    }


    /**
     * 获取activityResult返回的UIDs列表信息
     * @param data
     * @return
     */
    public static List<String> getUidListFromActivityResult(Intent data) {
        // Non-list or absent extras give Collections.emptyList(), which is immutable, so callers
        // must copy it before adding to it.
        Serializable obj = data.getSerializableExtra("uids");
        if (obj != null && obj instanceof List) {
            return (List<String>) obj;
        }
        return Collections.emptyList();
    }

    /**
     * 获取activityResult返回的组织ID列表信息
     * @param data
     * @return
     */
    public static List<String> getNodeIdsFromActivityResult(Intent data) {
        Serializable obj = data.getSerializableExtra("nodeIds");
        if (obj != null && obj instanceof List) {
            return (List<String>) obj;
        }
        return Collections.emptyList();
    }

    /**
     * 获取gid列表
     * @param data
     * @return
     */
    public static List<String> getGroupIdListFromActivityResult(Intent data) {
        // The picker returns groups as a JSON array of objects with gid, gName and gAvatar keys,
        // mapped through GroupInfoIM. Only the ids are kept, in order, so '[{"gid":"7"}]' gives
        // ["7"]. A missing extra or unparsable JSON gives an immutable empty list.
        String groupDatas = data.getStringExtra("groupInfos");
        List<GroupInfoIM> list = groupDatas == null ? null : json2List(groupDatas, GroupInfoIM.class);
        List<String> groupIds;
        if (list != null) {
            groupIds = new ArrayList<>(list.size());
            try {
                for (GroupInfoIM gInfo : list) {
                    groupIds.add(gInfo.getId());
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                groupIds = Collections.emptyList();
            }
        } else {
            groupIds = Collections.emptyList();
        }

        return groupIds;
    }

    /**
     * 获取选择的角色列表
     * @param data
     * @return
     */
    public static List<String> getRolesFromActivityResult(Intent data) {
        List<String> roleIds;
        // The role picker returns ids as one comma-separated string, so "r1,r2" gives [r1, r2]. A
        // missing extra gives an immutable empty list.
        String ids = data.getStringExtra("ids");
        if (ids != null) {
            String[] strArr = ids.split(",");
            roleIds = new ArrayList<>();
            if (strArr != null && strArr.length > 0) {
                for (String role : strArr) {
                    roleIds.add(role);
                }
            }
        } else {
            roleIds = Collections.emptyList();
        }
        return roleIds;
    }

    /**
     * 获取选人器返回后, 投票范围的文字提示信息
     * @param context
     * @param uids
     * @param groups
     * @return
     */
    public static String getRangeMembersText(Context context, List uids, List groups) {
        // Picks one of three strings by which lists are non-empty. For example, 3 uids and no
        // groups gives the people-only text with 3, and both lists filled gives the combined text
        // with both counts. Two empty but non-null lists give "".
        if (uids == null && groups == null) {
            return "";
        }

        String text = "";
        if (uids == null || uids.isEmpty()) {
            if (groups != null && !groups.isEmpty()) {
                text = String.format(context.getString(R.string.ndvote_publish_range_limit_group_only), groups.size());
            }
        } else {
            if (groups == null || groups.isEmpty()) {
                text = String.format(context.getString(R.string.ndvote_publish_range_limit_people_only), uids.size());
            }else {
                text = String.format(context.getString(R.string.ndvote_publish_range_limit_all), uids.size(), groups.size());
            }
        }

        return text;
    }

    /**
     * 获取选取组织返回后, 投票范围的文字提示信息
     * @param context
     * @param nodeIds
     * @return
     */
    public static String getRangeOrtText(Context context, List<String> nodeIds) {
        // Only null gives ""; an empty list still produces the text with count 0.
        if (nodeIds == null) {
            return "";
        }

        int size = nodeIds.size();
        String text = String.format(context.getString(R.string.ndvote_publish_range_org_content), size);

        return text;
    }

    /**
     * 获取选取角色返回后，投票范围的文字提示信息
     * @param context
     * @param roles
     * @return
     */
    public static String getRangeRoleText(Context context, List<String> roles) {
        // Same as the organisation text: null gives "", and any list, even an empty one, is
        // formatted with its size.
        if (roles == null) {
            return "";
        }

        int size = roles.size();
        String text = String.format(context.getString(R.string.ndvote_publish_range_role_content), size);

        return text;
    }

    /**
     * Jackson target for one group in the picker's JSON. The annotations map the picker's gid,
     * gName and gAvatar keys onto these fields, and the no-argument constructor lets Jackson
     * create instances.
     */
    public static class GroupInfoIM {
        @JsonProperty("gid")
        private String id;

        @JsonProperty("gName")
        private String name;

        @JsonProperty("gAvatar")
        private String avatar;

        public GroupInfoIM() {
            super();
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
