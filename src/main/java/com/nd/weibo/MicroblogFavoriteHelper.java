/*
 * Bridges microblog posts to a separate collection module through synchronous AppFactory events.
 * addFavorite builds a parameter map describing the post (author, links, summary, cover image),
 * sends collection_save_event_sync and turns a positive reply into a FavoriteInfo. deleteFavorite
 * and the two getFavoriteInfo methods send the delete and batch-get events in the same way. Each
 * method identifies a post to the module by buildSourceId, which is a fixed prefix plus the
 * microblog ID, and the batch lookup maps those source IDs back to microblog IDs. The cover image
 * is chosen by putMediaParams with help from getCoverImageId and putDefaultCover.
 */
package com.nd.weibo;

import android.content.Context;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.nd.android.weiboui.UserDisplayNameHelper;
import com.nd.android.weiboui.bean.AttachInfo;
import com.nd.android.weiboui.bean.FavoriteInfo;
import com.nd.android.weiboui.bean.MicroblogImage;
import com.nd.android.weiboui.bean.MicroblogInfoExt;
import com.nd.android.weiboui.business.MicroblogCoverBusiness;
import com.nd.android.weiboui.utils.weibo.WeiboLinkUtils;
import com.nd.android.weiboui.utils.weibo.WeiboLogUtils;
import com.nd.android.weiboui.widget.weibo.ViewConfig;
import com.nd.app.factory.gdzyxxtd.R;
import com.nd.contentService.ContentServiceAvatarManager;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.content.CsManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import utils.CollectUtils;
import utils.ContentUtils;
import utils.StringUtils;

/**
 * 收藏辅助类，调用收藏模块
 *
 */
public class MicroblogFavoriteHelper
{
    public static final String TAG = MicroblogFavoriteHelper.class.getName();

    public MicroblogFavoriteHelper()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    /**
     * 添加收藏
     */
    @WorkerThread
    public static FavoriteInfo addFavorite(Context context, MicroblogInfoExt microblog, ViewConfig config)
    {
        // Returns null and sends no event when there is no post; config must be non-null because
        // its bizContextId is read below.
        if (microblog == null)
        {
            return null;
        }

        // Stays null unless the module replies with result true, so null covers both a failed save
        // and a missing reply.
        FavoriteInfo info = null;
        MapScriptable<String, Object> paramsMap = new MapScriptable<>();
        paramsMap.put("title", UserDisplayNameHelper.getDisplayName(microblog.getUid(), false));
        paramsMap.put("icon", ContentServiceAvatarManager.getDisplayUri(microblog.getUid(), CsManager.CS_FILE_SIZE.SIZE_80));

        paramsMap.put("link_title", "");

        //分享链接
        String microblogId = microblog.getId();
        // The in-app link carries the post ID as its id query parameter, and appendBizContextId
        // then adds config.bizContextId to it.
        String link = "cmp://com.nd.social.weibo/weiboDetailPage?id=" + microblogId;
        link = WeiboLinkUtils.appendBizContextId(link, config.bizContextId);
        paramsMap.put("link", link);

        //分享WEB页链接
        String link_web = WeiboComponent.PROPERTY_WEIBO_SHARE_WEBURL;
        // link_web is left out of the map entirely when no share web URL is configured.
        if (!StringUtils.isEmpty(link_web))
        {
            link_web = WeiboLinkUtils.buildWebUrl(link_web, microblogId, config.bizContextId);
            paramsMap.put("link_web", link_web);
        }

        // 设置主图ID或LOCAL_PATH
        putMediaParams(paramsMap, microblog);

        //分享摘要
        paramsMap.put("text", ContentUtils.getOnlyAtContent(microblog.getContent()));
        paramsMap.put("content_type", "LINK");
        paramsMap.put("source", context.getString(R.string.weibo_module_name));
        paramsMap.put("source_id", buildSourceId(microblogId));
        paramsMap.put("source_uid", microblog.getUid());
        //是否展示打标视图
        paramsMap.put("tagview_enable", true);
        // Runs synchronously, which is why the method is marked for a worker thread; only the
        // first reply is read.
        MapScriptable[] mapScriptables = AppFactory.instance().triggerEventSync(context, "collection_save_event_sync", paramsMap);
        if (mapScriptables != null && mapScriptables.length > 0)
        {
            MapScriptable<String, Object> result = mapScriptables[0];
            if ((boolean) result.get("result"))
            {
                info = new FavoriteInfo();
                info.setFavId((long) result.get("fav_id"));
                // The count is fixed at one and is not read from the reply.
                info.setCount(1L);
                // isFavorite is derived from the info just filled, after its fav ID is set.
                info.setIsFavorite(FavoriteInfo.isFavorite(info));
            }
        }
        return info;
    }

    private static void putMediaParams(MapScriptable<String, Object> paramsMap, MicroblogInfoExt microblog)
    {
        //收藏图片，与微博首图保持一致，如果无，则微博部分图，如果无则纯文字，系统默认图标
        boolean hasImage = !TextUtils.isEmpty(microblog.getAudioId())//语音无图片，需要用系统默认图片
                || !TextUtils.isEmpty(microblog.getVideoId())// 只有视频，取第一帧
                || microblog.getMicroblogImages() != null && microblog.getMicroblogImages().size() != 0// 单图、九宫格图片
                || !TextUtils.isEmpty(microblog.getVoteId());// 投票有图，需要用系统默认图片
        // hasImage is true when any one of these is present: audio, video, a non-empty image list
        // or a vote. The && pair binds tighter than ||, so it acts as a single clause. With none
        // of them present, the map gets neither dentryid nor local_path.
        if (!hasImage)
        {
            return;
        }

        // A non-empty cipher marks a secret post. Secret video posts may get their real cover
        // below, and every other secret post gets the default cover.
        boolean isSecretMicroblog = !StringUtils.isEmpty(microblog.getMicroBlogCipher());
        if (!isSecretMicroblog)
        {
            //普通微博，取首图
            String multiImg = getCoverImageId(microblog);
            // Empty covers both a null return and the empty string that the video JSON lookup can
            // yield; the default group icon is then sent as a local path, if one resolves.
            if (!TextUtils.isEmpty(multiImg))
            {
                paramsMap.put("dentryid", multiImg);
            }
            else
            {
                String localPath = CollectUtils.getDefaultIconPath(R.drawable.weibo_social_system_icon_group);
                if (!TextUtils.isEmpty(localPath))
                {
                    paramsMap.put("local_path", localPath);
                }
            }
        }
        else if (hasVideo(microblog))
        {
            //紧密交流-密语，且为视频微博，特殊处理
            if (AttachInfo.isVideoHidden(microblog))
            {
                //不具有密语视频查看权限，取封面图
                putDefaultCover(paramsMap, microblog);
            }
            else
            {
                //具有密语视频查看权限，真实封面图，解析微博密文
                microblog.setImage(microblog.getDecriptedCipher().getImageList());
                // setImage above replaces the image list on the caller's own object with the
                // decrypted images, so this lookup sees them and so does later code using that
                // object; if no ID is found, nothing is put.
                String multiImg = getCoverImageId(microblog);
                if (!TextUtils.isEmpty(multiImg))
                {
                    paramsMap.put("dentryid", multiImg);
                }
            }
        }
        else
        {
            //其他取系统默认
            putDefaultCover(paramsMap, microblog);
        }
    }

    private static void putDefaultCover(MapScriptable<String, Object> paramsMap, MicroblogInfoExt microblog)
    {
        // Only null falls back to the icon path; an empty dentry ID from the cover business is put
        // as it is.
        String detryid = MicroblogCoverBusiness.getInstance().getCoverDentryId(microblog);
        if (detryid != null)
        {
            paramsMap.put("dentryid", detryid);
        }
        else
        {
            String localPath = CollectUtils.getDefaultIconPath(R.drawable.weibo_social_system_icon_group);
            if (!TextUtils.isEmpty(localPath))
            {
                paramsMap.put("local_path", localPath);
            }
        }
    }

    private static boolean hasVideo(MicroblogInfoExt microblogInfo)
    {
        return !StringUtils.isEmpty(microblogInfo.getVideoId());
    }

    private static String getCoverImageId(MicroblogInfoExt microblog)
    {
        if (microblog == null)
        {
            return null;
        }

        //如果是视频帖，取视频封面图
        String videoId = microblog.getVideoId();
        // For a video post the cover ID is read from the addition JSON at video.image.imageid; for
        // example, an addition whose video object holds an image with imageid abc returns abc.
        if (!TextUtils.isEmpty(videoId))
        {
            JSONObject jsonObject = null;
            if (microblog.getAddition() != null)
            {
                try
                {
                    jsonObject = new JSONObject(microblog.getAddition());
                }
                catch (JSONException e)
                {
                    // Malformed addition JSON is only printed, and the lookup falls through to the
                    // image list.
                    e.printStackTrace();
                }
            }

            if (jsonObject != null && jsonObject.has("video"))
            {
                jsonObject = jsonObject.optJSONObject("video");
                if (jsonObject != null)
                {
                    jsonObject = jsonObject.optJSONObject("image");
                    if (jsonObject != null)
                    {
                        // optString gives an empty string when imageid is missing, and that empty
                        // string is returned without trying the image list.
                        return jsonObject.optString("imageid");
                    }
                }
            }
        }

        // Otherwise the first image with a non-empty ID wins; null when there is none.
        if (microblog.getMicroblogImages() != null)
        {
            for (MicroblogImage img : microblog.getMicroblogImages())
            {
                if (!TextUtils.isEmpty(img.getId()))
                {
                    return img.getId();
                }
            }
        }
        return null;
    }

    /**
     * 删除收藏
     */
    public static boolean deleteFavorite(Context context, long favId)
    {
        MapScriptable<String, Object> paramsMap = new MapScriptable<>();
        paramsMap.put("fav_id", favId);
        // Same synchronous event path as saving, with only the favorite ID as its argument.
        MapScriptable[] result = AppFactory.instance().triggerEventSync(context, "collection_delete_event", paramsMap);
        // The reply's result flag is returned; false when the module gives no reply.
        if (result != null && result.length > 0)
        {
            return (boolean) result[0].get("result");
        }
        return false;
    }

    /**
     * 获取微博收藏相关信息，主要是收藏ID
     */
    public static FavoriteInfo getFavoriteInfo(String microBlogId)
    {
        List<String> microBlogIdList = new ArrayList<>();
        microBlogIdList.add(microBlogId);
        HashMap<String, FavoriteInfo> favoriteInfoHashMap = getFavoriteInfoList(microBlogIdList);
        // Null when the batch lookup returns nothing or the post has no entry in it.
        return (favoriteInfoHashMap == null || favoriteInfoHashMap.isEmpty()) ? null : favoriteInfoHashMap.get(microBlogId);
    }

    /**
     * 批量获取微博收藏相关信息，主要是收藏ID
     */
    public static HashMap<String, FavoriteInfo> getFavoriteInfoList(List<String> microBlogIdList)
    {
        // Returns null, not an empty map, for no IDs, and sends no event.
        if (microBlogIdList == null || microBlogIdList.isEmpty())
        {
            return null;
        }

        MapScriptable<String, Object> paramsMap = new MapScriptable<>();
        // Maps each source ID back to its microblog ID; duplicate IDs collapse into one entry.
        HashMap<String, String> sourceIdMicroBlogIdMap = new HashMap<>();
        int size = microBlogIdList.size();
        ArrayList<String> sourceIdList = new ArrayList<>(size);
        for (int i = 0; i < size; i++)
        {
            String microBlogId = microBlogIdList.get(i);
            String sourceId = buildSourceId(microBlogId);
            sourceIdList.add(sourceId);

            // An empty ID yields the bare prefix as its source ID, and its empty value later
            // causes the matching reply item to be skipped with a log line.
            sourceIdMicroBlogIdMap.put(sourceId, microBlogId);//可能为微博ID为空串
        }
        paramsMap.put("source_ids", sourceIdList);
        // Uses AppFactory's application context, since no context is passed in.
        MapScriptable[] mapScriptables = AppFactory.instance().triggerEventSync(AppFactory.instance().getApplicationContext(), "collection_batch_get_event", paramsMap);
        JSONArray jsonArray = null;
        if (mapScriptables != null && mapScriptables.length > 0)
        {
            // The first reply's items array is read; null is returned when the reply or the array
            // is missing or empty.
            jsonArray = (JSONArray) mapScriptables[0].get("items");
            if (jsonArray != null && jsonArray.length() > 0)
            {
                HashMap<String, FavoriteInfo> favoriteInfoMap = new HashMap<>();
                size = jsonArray.length();
                JSONObject temp;
                for (int i = 0; i < size; i++)
                {
                    temp = jsonArray.optJSONObject(i);
                    if (temp != null)
                    {
                        FavoriteInfo favoriteInfo = new FavoriteInfo();
                        favoriteInfo.setFavId(temp.optLong("fav_id"));
                        // isFavorite is computed right after the fav ID is set and before the
                        // count is.
                        favoriteInfo.setIsFavorite(FavoriteInfo.isFavorite(favoriteInfo));
                        favoriteInfo.setCount(temp.optLong("count"));
                        String sourceId = temp.optString("source_id");

                        // Items whose source ID is empty or matches no requested ID are logged and
                        // left out, so the map can hold fewer entries than were asked for, or none
                        // at all.
                        if (!TextUtils.isEmpty(sourceId))
                        {
                            String sourceMicroblogId = sourceIdMicroBlogIdMap.get(sourceId);
                            if (!TextUtils.isEmpty(sourceMicroblogId))
                            {
                                favoriteInfoMap.put(sourceMicroblogId, favoriteInfo);
                            }
                            else
                            {
                                WeiboLogUtils.log("getFavoriteInfoList", "get microblogId isEmpty");
                            }
                        }
                        else
                        {
                            WeiboLogUtils.log("getFavoriteInfoList", "get sourceId isEmpty");
                        }
                    }
                }
                return favoriteInfoMap;
            }
        }

        return null;
    }

    /**
     * 创建微博收藏的唯一标识
     */
    private static String buildSourceId(String microBlogId)
    {
        // Plain concatenation: ID 123 gives com.nd.social.weibo123, and a null ID gives the prefix
        // followed by null.
        return "com.nd.social.weibo" + microBlogId;
    }

}
