/*
 * Handles tipping (reward) on forum posts through a separate reward component. doReward opens that
 * component's panel page with the post id, the author and a short summary, under a request code
 * the caller later matches. getRewardPersonAsync fetches tipper lists for many posts, in batches
 * of 100, from the component's key-value provider on an I/O thread. It parses them into RewardInfo
 * beans, which getRewardText turns into a one-line caption. addCurUserToRewardList patches a bean
 * locally after the current user tips, and the provider and guide text are fetched lazily and kept
 * in fields.
 */
package com.nd.schoollife.bussiness;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.fasterxml.jackson.core.type.TypeReference;
import com.nd.android.forum.bean.post.ForumPostInfo;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.forum.ForumComponent;
import com.nd.schoollife.AppSession;
import com.nd.schoollife.bussiness.bean.PostInfoBean;
import com.nd.schoollife.bussiness.service.UserService;
import com.nd.schoollife.common.post.PostUtils;
import com.nd.schoollife.common.util.JsonMapper;
import com.nd.schoollife.ui.post.bean.MyAward;
import com.nd.sdp.android.common.res.StyleUtils;
import com.nd.sdp.cq.commonres.user.UserAdapterHelper;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IKvDataProvider;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.social3.org.UserInfo;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Single;
import rx.SingleSubscriber;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import utils.ContentUtils;
import utils.SocialCommonToastUtil;

public enum RewardManager {
    /**
     * 打赏管理
     */
    INSTANCE;

    private static final String TAG = RewardManager.class.getSimpleName();
    /**
     * 打赏组件 KEY
     */
    public static final String CMP_REWARD_KEY = "com.nd.social.playingreward";
    /**
     * 打赏动态分发页面
     */
    public static final String CMP_REWARD_PANEL = "cmp://" + CMP_REWARD_KEY + "/rewardPanel";
    /**
     * 论坛-打赏业务类型
     */
    public static final String FORUM_REWARD_BIZ_TYPE = "forum";
    /**
     * 打赏的 人员数量
     */
    public static final int REWARD_PERSON_NUM = 2;
    /**
     * 打赏的人员名字最多的个数
     */
    public static final int REWARD_NAME_MAX_WIDTH = 5;
    /**
     * 帖子内容导读的最大字符数
     */
    public static final int MAX_SUMMARY_LENGTH = 50;

    /**
     * Request code used by the overloads that take none; callers match it when handling the
     * returned reward result.
     */
    public static final int REQUEST_CODE_DO_REWARD = 301;

    /**
     * 判断是否支持赞赏
     *
     * @return true 支持，false 不支持
     */
    public boolean isRewardSupported() {
        // Both the forum's PROPERTY_REWARD_ENBLE flag and an available reward component are
        // needed; if either is missing, the feature is off.
        return ForumComponent.PROPERTY_REWARD_ENBLE && PostUtils.isComponentAvailable(CMP_REWARD_KEY);
    }

    public void doReward(@NonNull Context context, ForumPostInfo bean) {
        // Unwraps a themed context to its activity before delegating to the activity overload with
        // the default request code.
        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        doReward(activity, bean, REQUEST_CODE_DO_REWARD);
    }

    public void doReward(@NonNull Context context, ForumPostInfo bean, int requestCode) {
        Activity activity = StyleUtils.contextThemeWrapperToActivity(context);
        doReward(activity, bean, requestCode);
    }


    /**
     * 打赏
     *
     * @param activity 上下文，需从此参数中 resultCode == RESULT_OK 获取结果
     * @param bean     被打赏的帖子
     */
    public void doReward(@NonNull final Activity activity, ForumPostInfo bean) {
        doReward(activity, bean, REQUEST_CODE_DO_REWARD);
    }

    public void doReward(@NonNull final Activity activity, ForumPostInfo bean, final int requestCode) {
        // A null post is only logged, so no page opens.
        if (bean == null) {
            Logger.d(TAG, "PostInfoBean == null");
            return;
        }
        // 用户自己不能打赏
        if (AppSession.getCurrentUserId() == bean.getUid()) {
            SocialCommonToastUtil.display(activity, R.string.forum_red_envelope_deny_self);
            return;
        }

        PageUri pageUri = new PageUri(CMP_REWARD_PANEL);
        MapScriptable param = getDoRewardParams(bean);
        pageUri.setParam(param);
        AppFactory.instance().goPageForResult(pageUri, new ICallBackListener() {
            @Override
            public int getRequestCode() {
                return requestCode;
            }

            @Override
            public Activity getActivityContext() {
                // When the activity sits inside a parent activity, the parent is handed to the
                // page launcher as the activity context.
                return activity.getParent() != null ? activity.getParent() : activity;
            }
        });
    }

    /**
     * 跳转打赏页面的参数
     *
     * @param bean 被打赏的帖子
     * @return 返回给打赏页面的参数
     */
    private MapScriptable getDoRewardParams(@NonNull ForumPostInfo bean) {
        MapScriptable params = new MapScriptable<>();
        // These keys are what the reward panel receives; the recipient id is sent as a decimal
        // string.
        params.put("reward_biz_type", FORUM_REWARD_BIZ_TYPE);
        params.put("reward_id", (bean.getId()));
        params.put("reward_recv_user_id", Long.toString(bean.getUid()));
        params.put("reward_summary", getPostContent(bean));
        return params;
    }

    /**
     * 提取 动态分发 类型帖子非纯文本部分的导读，类型为视频，语音和图片的置为相应的字符串
     */
    private static String getPostContent(@NonNull ForumPostInfo bean) {
        // Order of choice: the summary first; if it is empty, a placeholder chosen by category; if
        // still empty, the picture placeholder. The result then goes through
        // ContentUtils.getOnlyAtContent and is cut to MAX_SUMMARY_LENGTH, so an 80-character text
        // keeps its first 50.
        String content = bean.getSummary();
        if (TextUtils.isEmpty(content)) {
            Context context = AppFactory.instance().getApplicationContext();
            String category = bean.getCategory();
            if (!TextUtils.isEmpty(category)) {
                if (category.contains("audio")) {
                    content = context.getString(R.string.forum_category_type_audio);
                } else if (category.contains("video")) {
                    content = context.getString(R.string.forum_category_type_video);
                } else if (category.contains("text")) {
                    content = context.getString(R.string.forum_category_type_pic);
                }
            }
            if (TextUtils.isEmpty(content))
                content = context.getString(R.string.forum_category_type_pic);
        }
        content = ContentUtils.getOnlyAtContent(content);
        // The length counts UTF-16 chars, and the cut happens after getOnlyAtContent, not before.
        if (!TextUtils.isEmpty(content) && content.length() > MAX_SUMMARY_LENGTH) {
            content = content.substring(0, MAX_SUMMARY_LENGTH);
        }
        return content;
    }

    /**
     * 获取打赏文字
     *
     * @param context   上下文
     * @param postInfo 帖子内容
     * @return 打赏文字
     */
    public String getRewardText(Context context, PostInfoBean postInfo) {
        String result;
        // A missing bean, missing reward info, or a null or empty name list falls back to the
        // guide text.
        if (postInfo == null || postInfo.getRewardInfo()== null || postInfo.getRewardInfo().getPersons() == null || postInfo.getRewardInfo().getPersons().isEmpty()) {
            result = getGuideText();
        } else {
            List<String> persons = postInfo.getRewardInfo().getPersons();
            StringBuilder joint = new StringBuilder();
            // Example: persons ["A","B","C"] with REWARD_PERSON_NUM 2 gives length 2 and joint
            // "A", separator, "B". Since 3 > 2, the spill pattern is filled with that and the
            // times count. With ["A"], the within pattern gets just "A".
            int length = Math.min(persons.size(), REWARD_PERSON_NUM);
            for (int i = 0; i < length; i++) {
                joint.append(PostUtils.truncate(persons.get(i), REWARD_NAME_MAX_WIDTH));
                if (i < length - 1) {
                    joint.append(context.getString(R.string.forum_reward_text_seperator));
                }
            }
            // Detecting more than REWARD_PERSON_NUM names relies on dealWidthRewardResultStr
            // keeping one name past that limit.
            if (persons.size() > REWARD_PERSON_NUM) {
                result = context.getString(R.string.forum_reward_text_pattern_spill, joint.toString(), postInfo.getRewardInfo().getTimes());
            } else {
                result = context.getString(R.string.forum_reward_text_pattern_within, joint.toString(), postInfo.getRewardInfo().getTimes());
            }
        }
        return result;
    }

    /**
     * 获取打赏文字指导语
     */
    private static String sGuideText;

    public String getGuideText() {
        // Loaded from the application context on the first call and then reused; an empty string
        // would be loaded again.
        if (TextUtils.isEmpty(sGuideText)) {
            sGuideText = AppFactory.instance().getApplicationContext().getString(R.string.forum_list_reward_tips);
        }
        return sGuideText;
    }

    /**
     * 把当前用户追加到该 postInfo 中的打赏列表中
     */
    public void addCurUserToRewardList(@NonNull final PostInfoBean bean) {
        // Resolves the current user's profile on an I/O thread and edits the bean on the main
        // thread. Errors and completion do nothing, so a failed lookup leaves the bean unchanged.
        Observable<UserInfo> obs = UserAdapterHelper.getUserObservable(AppSession.getCurrentUserId());
        obs.subscribeOn(Schedulers.io())
           .observeOn(AndroidSchedulers.mainThread())
           .subscribe(new Subscriber<UserInfo>() {
               @Override
               public void onCompleted() {
               }

               @Override
               public void onError(Throwable e) {
               }

               @Override
               public void onNext(UserInfo userInfo) {
                   updateRewardInfo(userInfo);
               }

               // Keeps the current user at the head of both parallel lists (ids and names) and
               // counts one more tip.
               private void updateRewardInfo(UserInfo userInfo) {
                   PostInfoBean.RewardInfo rewardInfo = bean.getRewardInfo();
                   if (rewardInfo != null) {
                       List<String> userIdList = rewardInfo.getPersonIds();
                       // Both lists are created together so that ids and names stay aligned by
                       // index.
                       if (userIdList == null) {
                           userIdList = new ArrayList<>();
                           rewardInfo.setPersonIds(userIdList);
                           rewardInfo.setPersons(new ArrayList<String>());
                       }
                       String curUserName = userInfo.getNickName();
                       String curUserId = Long.toString(AppSession.getCurrentUserId());
                       // If the user is not yet listed, the id and nickname are prepended. If
                       // listed but not first, both move to the front; if already first, the lists
                       // are unchanged. The times count still grows by one in every case.
                       if (!userIdList.contains(curUserId)) {
                           userIdList.add(0, curUserId);
                           rewardInfo.getPersons().add(0, curUserName);
                       } else if (userIdList.indexOf(curUserId) > 0) {
                           userIdList.remove(curUserId);
                           userIdList.add(0, curUserId);
                           // The name is removed by value, so only an entry equal to the current
                           // nickname is moved.
                           rewardInfo.getPersons().remove(curUserName);
                           rewardInfo.getPersons().add(0, curUserName);
                       }
                       rewardInfo.setTimes(rewardInfo.getTimes() + 1);
                   } else {
                       // With no reward info yet, a new one holds just this user, times 1, and the
                       // post's id as object id.
                       rewardInfo = new PostInfoBean.RewardInfo();
                       rewardInfo.setTimes(1);
                       List<String> persons = new ArrayList<>();
                       persons.add(userInfo.getNickName());
                       rewardInfo.setPersons(persons);
                       List<String> personsId = new ArrayList<>();
                       personsId.add(Long.toString(AppSession.getCurrentUserId()));
                       rewardInfo.setPersonIds(personsId);
                       rewardInfo.setObjectId(bean.getPostId());
                       bean.setRewardInfo(rewardInfo);
                   }
               }
           });
    }

    public String getPostIdFromRewardResult(Intent data) {
        // A missing intent gives ""; a missing extra gives null, as Intent.getStringExtra returns.
        if (data == null) {
            return "";
        }

        return data.getStringExtra("reward_id");
    }

    /**
     * 请求打赏的人员列表信息
     *
     * @param ids     批量 id
     * @param subscriber rx 回调
     */
    public void getRewardPersonAsync(@NonNull final List<String> ids, final SingleSubscriber<List<PostInfoBean.RewardInfo>> subscriber) {
        // The lookup runs on the I/O scheduler and the subscriber is called on the main thread. A
        // null result, meaning no provider, becomes onError; otherwise it succeeds, possibly with
        // an empty list.
        Single.create(new Single.OnSubscribe<List<PostInfoBean.RewardInfo>>() {
            @Override
            public void call(SingleSubscriber<? super List<PostInfoBean.RewardInfo>> singleSubscriber) {
                List<PostInfoBean.RewardInfo> result = getRewardInfo(ids);
                if (result != null) {
                    singleSubscriber.onSuccess(result);
                } else
                    singleSubscriber.onError(new Exception("not get reward info!!!"));
            }
        }).subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(subscriber);
    }

    /**
     * 请求打赏的人员列表信息
     *
     * @param ids 批量 id
     * @return 赞赏数据，存储
     */
    private List<PostInfoBean.RewardInfo> getRewardInfo(@NonNull final List<String> ids) {
        // Without the reward component's provider this returns null, which the caller turns into
        // an error.
        IKvDataProvider provider = getPlayingRewardProvider();
        if (provider == null) {
            return null;
        }
        List<PostInfoBean.RewardInfo> result = new ArrayList<>();
        // Ceiling division into batches of 100 ids. For example, 250 ids give 2 + 1 = 3 provider
        // calls, covering [0,100), [100,200) and [200,250). An empty id list gives no calls and an
        // empty result.
        int size = ids.size() / 100 + (ids.size() % 100 == 0 ? 0 : 1);
        for (int i = 0; i < size; i++) {
            String string;
            // The last batch ends at the list size, which takes the remainder.
            if (i == size - 1) {
                string = provider.getString(getRewardInfoParam(ids.subList(i * 100, ids.size())).toString());
            } else
                string = provider.getString(getRewardInfoParam(ids.subList(i * 100, (i + 1) * 100)).toString());
            // An empty reply or an unparsable batch adds nothing; the other batches still count.
            if (!TextUtils.isEmpty(string)) {
                List<PostInfoBean.RewardInfo> rewardInfos = dealWidthRewardResultStr(string);
                if (rewardInfos != null)
                    result.addAll(rewardInfos);
            }
        }
        return result;
    }

    /**
     * 请求返回的 字符串的处理
     *
     * @param string 待处理的 打赏列表信息
     */
    private List<PostInfoBean.RewardInfo> dealWidthRewardResultStr(@NonNull String string) {
        final String COLUMN_ITEMS = "items";
        final String COLUMN_ITEM_POST_ID = "goods_id";
        final String COLUMN_ITEM_POST_USER_IDS = "uids";
        final String COLUMN_ITEM_POST_REWARD_PERSON_RETIME = "sales_volume";
        final String COLUMN_ITEM_MY_AWARD = "my_awards";
        final String COLUMN_ITEM_IS_AWARDEDED = "is_awarded";
        try {
            JSONObject object = new JSONObject(string);
            JSONArray jsonArray = object.optJSONArray(COLUMN_ITEMS);
            // A reply with no items gives null, which getRewardInfo skips.
            if (jsonArray == null || jsonArray.length() <= 0) {
                return null;
            }
            List<PostInfoBean.RewardInfo> result = new ArrayList<>();
            int size = jsonArray.length();
            for (int i = 0; i < size; i++) {
                String postId = jsonArray.getJSONObject(i).optString(COLUMN_ITEM_POST_ID);
                JSONArray personIdArrays = jsonArray.getJSONObject(i).optJSONArray(COLUMN_ITEM_POST_USER_IDS);
                // Items with no tipper ids are left out of the result.
                if (personIdArrays == null || personIdArrays.length() <= 0) {
                    continue;
                }
                // If sales_volume is absent, the tip count defaults to the number of tipper ids.
                int times = jsonArray.getJSONObject(i).optInt(COLUMN_ITEM_POST_REWARD_PERSON_RETIME, personIdArrays.length());
                PostInfoBean.RewardInfo single = new PostInfoBean.RewardInfo();
                List<String> persons = new ArrayList<>();
                List<String> personIds = new ArrayList<>();
                int length = personIdArrays.length();
                for (int j = 0; j < length; j++) {
                    long uid = personIdArrays.optLong(j);
                    // Names come from UserService per uid. Ids with no name are skipped, so the id
                    // and name lists stay aligned; the loop keeps at most REWARD_PERSON_NUM + 1 =
                    // 3 names.
                    String userName = UserService.getUserName(UserService.getUser(uid, false));
                    if (!TextUtils.isEmpty(userName)) {
                        personIds.add(Long.toString(uid));
                        persons.add(userName);
                        // 名字收集到超过 REWARD_PERSON_NUM 个即停止
                        if (persons.size() > REWARD_PERSON_NUM)
                            break;
                    }
                }
                // A missing is_awarded flag reads as false; my_awards is read as a raw string and
                // parsed below.
                boolean isAwarded = jsonArray.getJSONObject(i).optBoolean(COLUMN_ITEM_IS_AWARDEDED);
                String myAwardStr = jsonArray.getJSONObject(i).optString(COLUMN_ITEM_MY_AWARD);
                single.setObjectId(postId);
                single.setPersonIds(personIds);
                single.setPersons(persons);
                single.setTimes(times);
                single.setAwarded(isAwarded);
                // The anonymous TypeReference subclass carries the generic List<MyAward> type to
                // JsonMapper.parseJson.
                List<MyAward> myAwards = JsonMapper.parseJson(myAwardStr, new TypeReference<List<MyAward>>() {
                    @Override
                    public Type getType() {
                        return super.getType();
                    }
                });
                single.setMyAwardeds(myAwards);
                result.add(single);
            }
            return result;
        } catch (JSONException e) {
            Logger.e(RewardManager.class, e.getMessage());
        }
        return null;
    }

    /**
     * 获取打赏的参数
     *
     * @param ids 传递给打赏组件的 id 信息
     * @return 给打赏组件的参数信息
     */
    private JSONObject getRewardInfoParam(@NonNull List<String> ids) {
        // Builds {"goods_ids":[ids...],
        // "statistic_items":["uids","sales_volume","currency_amount"]}; getRewardInfo passes its
        // toString() as the key to the provider.
        JSONObject object = new JSONObject();
        try {
            JSONArray goodsArray = new JSONArray();
            for (String id : ids) {
                goodsArray.put(id);
            }
            object.put("goods_ids", goodsArray);
            JSONArray itemsArray = new JSONArray();
            itemsArray.put("uids");
            itemsArray.put("sales_volume");
            itemsArray.put("currency_amount");
            object.put("statistic_items", itemsArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    private IKvDataProvider getPlayingRewardProvider() {
        // A null provider is not remembered, so the next call asks the data center again.
        if (mIKvDataProvider == null) {
            mIKvDataProvider = AppFactory.instance().getDataCenter().getKvProvider(CMP_REWARD_KEY);
        }
        return mIKvDataProvider;
    }

    private IKvDataProvider mIKvDataProvider;
}
