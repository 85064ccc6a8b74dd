package com.nd.module_cloudalbum.sdk.http;

import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.util.Log;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumInteraction;
import com.nd.module_cloudalbum.sdk.bean.Capacity;
import com.nd.module_cloudalbum.sdk.bean.AlbumVersions;
import com.nd.module_cloudalbum.sdk.bean.Comment;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.ImageSize;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.PhotoInteraction;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.sdk.bean.Portrait;
import com.nd.module_cloudalbum.sdk.bean.Praise;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.bean.realm.PhotoTask;
import com.nd.module_cloudalbum.sdk.model.result.ResultGetPhotoExts;
import com.nd.module_cloudalbum.sdk.model.result.ResultGetPraise;
import com.nd.module_cloudalbum.sdk.model.result.ResultGetTaskStatus;
import com.nd.module_cloudalbum.sdk.sync.model.PhotoBulk;
import com.nd.module_cloudalbum.ui.constants.OrderTypePhotos;
import com.nd.module_cloudalbum.ui.util.CommonUtils;
import com.nd.module_cloudalbum.ui.util.im.ImUtil;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.restful.Status;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Calls of the album service ({@link CloudalbumConfig#getBaseUrl()}). What an owner has lives
 * under "/owners/{owner}" (owner as AlbumOwner.getCompletedOwner(), "u:7", "g:3", "o:9"): its
 * albums, their photos, its pilot albums, its portraits, and its time line (all its photos,
 * newest first). Lists answer {"items":[...],"count":n}. Each call carries the business context.
 */
public final class AlbumHttpService {
    private static final String TAG = "AlbumHttpService";
    /**
     * This is the page size of every list call. Albums, comments, portraits, pilot albums and
     * selfie tasks read one page, so at most 200 each; only getAlbumPhotos reads further pages.
     */
    private static final int MAX_LIMIT = 200;
    /**
     * Fields the service sends that a bean lacks are skipped instead of failing the read.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private AlbumHttpService() {
    }

    private static String ownerUrl(AlbumOwner owner) {
        return CloudalbumConfig.INSTANCE.getBaseUrl() + "/owners/" + owner.getCompletedOwner();
    }

    private static ClientResource resource(String url, String bizContextId) {
        ClientResource resource = new ClientResource(url);
        // The business context goes with the request only when the id is not empty. Null or ""
        // sends none.
        if (!TextUtils.isEmpty(bizContextId)) {
            Map<String, Object> options = new HashMap<>();
            options.put(ClientResource.OPTION_BIZ_CONTEXT, bizContextId);
            resource.setOptions(options);
        }
        return resource;
    }

    /**
     * Sends item to the collection at url; answers what the service kept.
     */
    private static <T> T create(String url, Object item, Class<T> type, String bizContextId) throws ResourceException {
        ClientResource resource = resource(url, bizContextId);
        resource.addField(item);
        return resource.post(type);
    }

    /**
     * A missing "items" gives an empty list. Unreadable JSON, or items not fitting the type,
     * becomes a ResourceException, so callers handle one exception type.
     */
    private static <T> List<T> readItems(String json, TypeReference<List<T>> type) throws ResourceException {
        try {
            JSONObject object = new JSONObject(json);
            JSONArray items = object.optJSONArray("items");
            return MAPPER.readValue(items == null ? "[]" : items.toString(), type);
        } catch (JSONException | IOException e) {
            throw new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN, "Can not read the list: " + e.getMessage(), e);
        }
    }

    /**
     * The pilot albums offered to the owner, with their banners and state.
     */
    public static List<PilotAlbumExt> getPilotAlbums(AlbumOwner owner, boolean filtrate, String bizContextId)
            throws ResourceException {
        // filtrate goes into the query as "true" or "false".
        ClientResource resource = resource(ownerUrl(owner) + "/pilot_albums?$limit=" + MAX_LIMIT
                + "&filtrate=" + filtrate, bizContextId);
        return readItems(resource.get(), new TypeReference<List<PilotAlbumExt>>() {
        });
    }

    /**
     * The owner's albums.
     */
    public static List<Album> getAlbums(AlbumOwner owner, String bizContextId) throws ResourceException {
        ClientResource resource = resource(ownerUrl(owner) + "/albums?$limit=" + MAX_LIMIT, bizContextId);
        return readItems(resource.get(), new TypeReference<List<Album>>() {
        });
    }

    /**
     * Creates the album for the owner; answers it with its id.
     */
    public static Album createAlbum(Album album, AlbumOwner owner, String bizContextId) throws ResourceException {
        return create(ownerUrl(owner) + "/albums", album, Album.class, bizContextId);
    }

    /**
     * Gives the album a new title, and a new cover when one is given.
     */
    public static Album updateAlbum(String albumId, String title, Image cover, AlbumOwner owner, String bizContextId)
            throws ResourceException {
        ClientResource resource = resource(ownerUrl(owner) + "/albums/" + albumId, bizContextId);
        resource.addField("title", title);
        // Without a cover, only the title is sent, so the current cover stays.
        if (cover != null) {
            resource.addField("image", cover);
        }
        return ClientResourceUtils.stringToObj(resource.patch(), Album.class);
    }

    public static void deleteAlbum(String albumId, AlbumOwner owner, String bizContextId) throws ResourceException {
        resource(ownerUrl(owner) + "/albums/" + albumId, bizContextId).delete();
    }

    /**
     * Removes the owner's photos, whatever albums they are in.
     */
    public static void deletePhotos(List<String> photoIds, AlbumOwner owner, String bizContextId) throws ResourceException {
        ClientResource resource = resource(ownerUrl(owner) + "/photos/actions/delete", bizContextId);
        // A single request carries all the ids.
        resource.addField("photo_ids", photoIds);
        resource.post();
    }

    /**
     * Tells the service that the photo was downloaded (its download statistics).
     */
    public static void postPhotoDownload(String photoId, AlbumOwner owner, String bizContextId) throws ResourceException {
        ClientResource resource = resource(ownerUrl(owner) + "/photo_downloads", bizContextId);
        resource.addField("photo_id", photoId);
        resource.post();
    }

    /**
     * Adds a comment to the owner's photo; answers it with its id.
     */
    public static Comment addComment(String photoId, Comment comment, AlbumOwner owner, String bizContextId)
            throws ResourceException {
        return create(ownerUrl(owner) + "/photos/" + photoId + "/comments", comment, Comment.class, bizContextId);
    }

    public static void deleteComment(String photoId, String commentId, AlbumOwner owner, String bizContextId)
            throws ResourceException {
        resource(ownerUrl(owner) + "/photos/" + photoId + "/comments/" + commentId, bizContextId).delete();
    }

    /**
     * The comments of the owner's photo, oldest first.
     */
    public static List<Comment> getComments(String photoId, AlbumOwner owner, String bizContextId) throws ResourceException {
        return readItems(resource(ownerUrl(owner) + "/photos/" + photoId + "/comments?$limit=" + MAX_LIMIT, bizContextId).get(),
                new TypeReference<List<Comment>>() {
                });
    }

    /**
     * A page of the praises of the owner's photo, oldest first.
     */
    public static ResultGetPraise getPraises(String photoId, int offset, int limit, AlbumOwner owner, String bizContextId)
            throws ResourceException {
        return resource(ownerUrl(owner) + "/photos/" + photoId + "/praises?$offset=" + offset + "&$limit=" + limit,
                bizContextId).get(ResultGetPraise.class);
    }

    public static Praise addPraise(String photoId, Praise praise, AlbumOwner owner, String bizContextId)
            throws ResourceException {
        return create(ownerUrl(owner) + "/photos/" + photoId + "/praises", praise, Praise.class, bizContextId);
    }

    public static void deletePraise(String photoId, String praiseId, AlbumOwner owner, String bizContextId)
            throws ResourceException {
        resource(ownerUrl(owner) + "/photos/" + photoId + "/praises/" + praiseId, bizContextId).delete();
    }

    /**
     * Sets a new portrait of the user (the last one set is the current one).
     */
    public static Portrait postSetPortrait(Portrait portrait, String userId) throws ResourceException {
        // The user id is set on the given portrait object before it is sent. No business context
        // is sent.
        portrait.setUserId(userId);
        return create(ownerUrl(AlbumOwner.build(userId, AlbumOwner.OWNER_TYPE_USER)) + "/portraits", portrait,
                Portrait.class, null);
    }

    /**
     * The owner's current portrait (see getPortrait).
     */
    public static PhotoExt getUserPhotoExt(AlbumOwner owner, String bizContextId) throws ResourceException {
        return getPortrait(owner, bizContextId);
    }

    /**
     * A page of an album's photos, newest first, for its statistics.
     */
    public static ResultGetPhotoExts getInteractionPhotoExts(String albumId, String type, int offset, int limit,
                                                             AlbumOwner owner, String bizContextId) throws ResourceException {
        // Each photo of the page costs two more requests (praises and comments), so a page of n
        // photos makes 2n + 1 requests.
        ResultGetPhotoExts result = getAlbumPhotoExts(albumId, null, OrderTypePhotos.PhotosType.time,
                OrderTypePhotos.OrderType.desc, offset, limit, owner, bizContextId);
        for (PhotoExt photoExt : result.getItems()) {
            photoExt.setInteraction(getPhotoInteraction(photoExt.getPhoto().getPhotoId(), owner, bizContextId));
        }
        return result;
    }

    /**
     * The praise and comment counts of the owner's photo.
     */
    public static PhotoInteraction getPhotoInteraction(String photoId, AlbumOwner owner, String bizContextId)
            throws ResourceException {
        PhotoInteraction interaction = new PhotoInteraction();
        interaction.setPhotoId(photoId);
        // A limit of 0 asks for no praises, only their total.
        interaction.setPraise(getPraises(photoId, 0, 0, owner, bizContextId).getTotal());
        // This counts the comments of one page of at most MAX_LIMIT.
        interaction.setComment(getComments(photoId, owner, bizContextId).size());
        return interaction;
    }

    /**
     * How many photos the album got after time (a server time; all when empty).
     */
    public static AlbumInteraction getAlbumInteractionByTime(String albumId, String time, AlbumOwner owner,
                                                             String bizContextId) throws ResourceException {
        // The time and each photo's create time go through the same conversions, so they compare
        // in the same units. Only photos strictly after it count.
        long after = CommonUtils.getTimeFromSQLTime(CommonUtils.convertServerTimeToSQLTime(time));
        long count = 0;
        // This reads every photo of the album, page by page, just to count them.
        for (Photo photo : getAlbumPhotos(albumId, owner, bizContextId)) {
            if (CommonUtils.getTimeFromSQLTime(CommonUtils.convertServerTimeToSQLTime(photo.getCreateTime())) > after) {
                count++;
            }
        }
        AlbumInteraction interaction = new AlbumInteraction();
        interaction.setAlbumId(albumId);
        interaction.setPhoto(count);
        return interaction;
    }

    /**
     * Tells the service how many times photos were viewed (photo id, views).
     */
    public static void postPhotoViews(List<Pair<Long, Integer>> views, AlbumOwner owner, String bizContextId)
            throws ResourceException, JSONException {
        JSONArray items = new JSONArray();
        for (Pair<Long, Integer> view : views) {
            // Each item reads {"photo_id": long, "views": int}.
            items.put(new JSONObject().put("photo_id", view.first).put("views", view.second));
        }
        ClientResource resource = resource(ownerUrl(owner) + "/photo_views", bizContextId);
        // The body is the JSON text {"items":[...]}.
        resource.addField(new JSONObject().put("items", items).toString());
        resource.post();
    }

    /**
     * The state of the signed-in user's ERP selfie task: the last one kept, or status 0 when there
     * is none.
     */
    public static ResultGetTaskStatus getErpSelfiesStatus(String bizContextId) throws ResourceException {
        // This always asks for the signed-in user, never a given owner.
        AlbumOwner user = AlbumOwner.build(ImUtil.getCurrentUidStr(), AlbumOwner.OWNER_TYPE_USER);
        List<ResultGetTaskStatus> tasks = readItems(resource(ownerUrl(user) + "/selfie_tasks?$limit=" + MAX_LIMIT,
                bizContextId).get(), new TypeReference<List<ResultGetTaskStatus>>() {
                });
        // The last item of the list is taken as the current task. With no task, a fresh
        // ResultGetTaskStatus with its default fields is returned.
        return tasks.isEmpty() ? new ResultGetTaskStatus() : tasks.get(tasks.size() - 1);
    }

    /**
     * The album that the application appId keeps for user uid, or null when it has none.
     */
    public static Album getAppAlbum(String appId, String uid, String bizContextId) throws ResourceException {
        for (Album album : getAlbums(AlbumOwner.build(uid, AlbumOwner.OWNER_TYPE_USER), bizContextId)) {
            // appId must not be null, while an album's app id may be. The first match among the
            // first MAX_LIMIT albums wins.
            if (appId.equals(album.getAppId())) {
                return album;
            }
        }
        return null;
    }

    /**
     * A page of the photos of an album, by the order asked for.
     */
    public static ResultGetPhotoExts getAlbumPhotoExts(String albumId, String taskId, OrderTypePhotos.PhotosType photosType,
                                                       OrderTypePhotos.OrderType orderType, int offset, int limit,
                                                       AlbumOwner owner, String bizContextId) throws ResourceException {
        // The enum names go into the query as they are, for example "&type=time&order=desc".
        StringBuilder url = new StringBuilder(ownerUrl(owner)).append("/albums/").append(albumId).append("/photos")
                .append("?$offset=").append(offset).append("&$limit=").append(limit)
                .append("&type=").append(photosType.name()).append("&order=").append(orderType.name());
        // The task filter is added only when taskId is not empty.
        if (!TextUtils.isEmpty(taskId)) {
            url.append("&task_id=").append(taskId);
        }
        String json = resource(url.toString(), bizContextId).get();
        List<Photo> photos = readItems(json, new TypeReference<List<Photo>>() {
        });
        ResultGetPhotoExts result = toPhotoExts(photos);
        try {
            // toPhotoExts set the total to the page size. The service's "count" replaces it, and
            // the page size is used when "count" is absent. For example, a page of 20 with count
            // 135 gives 135.
            result.setTotal(new JSONObject(json).optInt("count", photos.size()));
        } catch (JSONException e) {
            throw new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN, "Can not read the count: " + e.getMessage(), e);
        }
        return result;
    }

    /**
     * A page of the photos of an album (of the task's photos only, when a task is given).
     */
    public static ResultGetPhotoExts getPhotoExts(String albumId, String taskId, OrderTypePhotos.PhotosType photosType,
                                                  OrderTypePhotos.OrderType orderType, int offset, int limit,
                                                  AlbumOwner owner, String bizContextId) throws ResourceException {
        return getAlbumPhotoExts(albumId, taskId, photosType, orderType, offset, limit, owner, bizContextId);
    }

    /**
     * Saves a new photo (its image already in the content service) into its album, marked with
     * the photo task when there is one.
     */
    public static Photo addPhoto(Photo photo, AlbumOwner owner, PhotoTask task, String bizContextId) throws ResourceException {
        if (task != null) {
            // The given photo is changed in place to carry the task's id and name.
            photo.setTask_id(task.getTaskId());
            photo.setDisplayTaskName(task.getTaskName());
        }
        return create(ownerUrl(owner) + "/albums/" + photo.getAlbumId() + "/photos", photo, Photo.class, bizContextId);
    }

    /**
     * Replaces a photo's title and description (the whole photo is sent).
     */
    public static Photo updatePhoto(Photo photo, AlbumOwner owner, String bizContextId) throws ResourceException {
        ClientResource resource = resource(ownerUrl(owner) + "/albums/" + photo.getAlbumId() + "/photos/" + photo.getPhotoId(), bizContextId);
        resource.addField(photo);
        // PUT replaces the whole photo with what is sent.
        return resource.put(Photo.class);
    }

    /**
     * All the photos of an album, oldest first.
     */
    public static List<Photo> getAlbumPhotos(String albumId, AlbumOwner owner, String bizContextId) throws ResourceException {
        List<Photo> photos = new ArrayList<>();
        // The offset is the number of photos read so far. Reading stops at the first page shorter
        // than MAX_LIMIT. For example, 450 photos are read at offsets 0, 200 and 400 (50 items).
        // Exactly 400 makes a fourth request that answers no items.
        while (true) {
            ResultGetPhotoExts page = getAlbumPhotoExts(albumId, null, OrderTypePhotos.PhotosType.time,
                    OrderTypePhotos.OrderType.asc, photos.size(), MAX_LIMIT, owner, bizContextId);
            for (PhotoExt photoExt : page.getItems()) {
                photos.add(photoExt.getPhoto());
            }
            if (page.getItems().size() < MAX_LIMIT) {
                return photos;
            }
        }
    }

    /**
     * One album of the owner.
     */
    public static Album getAlbum(String albumId, AlbumOwner owner, String bizContextId) throws ResourceException {
        return resource(ownerUrl(owner) + "/albums/" + albumId, bizContextId).get(Album.class);
    }

    /**
     * Whether the album still exists and the versions of it the service keeps changes from.
     */
    public static AlbumVersions getAlbumUpdateVersions(String catalogId, String albumId, AlbumOwner owner,
                                                       String bizContextId) throws ResourceException {
        return resource(ownerUrl(owner) + "/albums/" + albumId + "/versions?catalog_id=" + catalogId, bizContextId)
                .get(AlbumVersions.class);
    }

    /**
     * The versions of an album the service keeps changes from (catalogId: its catalog).
     */
    public static AlbumVersions getVersionInfo(String catalogId, String albumId, AlbumOwner owner, String bizContextId)
            throws ResourceException {
        // This makes the same request as getAlbumUpdateVersions.
        return getAlbumUpdateVersions(catalogId, albumId, owner, bizContextId);
    }

    /**
     * What syncing the album takes: its photos and their size.
     */
    public static Capacity getCapacity(String albumId, AlbumOwner owner, String bizContextId) throws ResourceException {
        return resource(ownerUrl(owner) + "/albums/" + albumId + "/capacity", bizContextId).get(Capacity.class);
    }

    /**
     * The versions of an album of an organization's catalog.
     */
    public static AlbumVersions getAlbumVersions(String catalogId, String albumId, AlbumOwner owner, String bizContextId)
            throws ResourceException {
        // This makes the same request as getAlbumUpdateVersions.
        return getAlbumUpdateVersions(catalogId, albumId, owner, bizContextId);
    }

    /**
     * How many photos the album holds.
     */
    public static long getAlbumPhotoCount(String albumId, AlbumOwner owner, String bizContextId) throws ResourceException {
        try {
            // A limit of 0 asks for the count only. A missing "count" reads as 0.
            return new JSONObject(resource(ownerUrl(owner) + "/albums/" + albumId + "/photos?$limit=0", bizContextId).get())
                    .optLong("count");
        } catch (JSONException e) {
            throw new ResourceException(Status.CONNECTOR_ERROR_UNKNOWN, "Can not read the count: " + e.getMessage(), e);
        }
    }

    /**
     * The changes of an album's photos after version.
     */
    public static List<PhotoBulk> getPhotoBulks(String albumId, long version, AlbumOwner owner, String bizContextId)
            throws ResourceException {
        return readItems(resource(ownerUrl(owner) + "/albums/" + albumId + "/bulks?ver=" + version, bizContextId).get(),
                new TypeReference<List<PhotoBulk>>() {
                });
    }

    private static ResultGetPhotoExts toPhotoExts(List<Photo> photos) {
        List<PhotoExt> items = new ArrayList<>();
        for (Photo photo : photos) {
            PhotoExt photoExt = new PhotoExt();
            photoExt.setPhoto(photo);
            items.add(photoExt);
        }
        ResultGetPhotoExts result = new ResultGetPhotoExts();
        result.setItems(items);
        // The total here is the number of items. Callers that need the service's total overwrite
        // it.
        result.setTotal(items.size());
        return result;
    }

    /**
     * The owner's current portrait (the last one set), or null when none was set.
     */
    public static PhotoExt getPortrait(AlbumOwner owner, String bizContextId) throws ResourceException {
        List<Photo> portraits = readItems(resource(ownerUrl(owner) + "/portraits?$limit=" + MAX_LIMIT, bizContextId).get(),
                new TypeReference<List<Photo>>() {
                });
        if (portraits.isEmpty()) {
            return null;
        }
        PhotoExt photoExt = new PhotoExt();
        // The last item of the list is taken as the current portrait, so the service's order
        // decides which one it is.
        photoExt.setPhoto(portraits.get(portraits.size() - 1));
        return photoExt;
    }

    /**
     * The address of the owner's portrait in the size asked for; null when there is none or it
     * cannot be had.
     */
    public static String getPortraitUrl(ImageSize imageSize, AlbumOwner owner, String bizContextId) {
        try {
            PhotoExt portrait = getPortrait(owner, bizContextId);
            if (portrait == null || portrait.getPhoto().getImage() == null) {
                return null;
            }
            String src = portrait.getPhoto().getImage().getSrc();
            // An empty src, or ORIGIN, is returned unchanged. Otherwise "size=" is appended with
            // "&" when src already has a query and "?" when not.
            if (TextUtils.isEmpty(src) || imageSize == ImageSize.ORIGIN) {
                return src;
            }
            return src + (src.contains("?") ? "&" : "?") + "size=" + imageSize.getSize();
        } catch (ResourceException e) {
            // A failed request also gives null, so callers cannot tell it from having no portrait.
            Log.w(TAG, "getPortraitUrl", e);
            return null;
        }
    }

    /**
     * The current portraits of the users that have one, each with its user id.
     */
    public static ResultGetPhotoExts getPortraitUidExts(String[] uids, String bizContextId) throws ResourceException {
        List<Photo> photos = new ArrayList<>();
        // Each uid costs one request. Users without a portrait are left out, so items do not line
        // up with uids by index.
        for (String uid : uids) {
            PhotoExt portrait = getPortrait(AlbumOwner.build(uid, AlbumOwner.OWNER_TYPE_USER), bizContextId);
            if (portrait != null) {
                // The uid is filled in when the service left the user id empty, so each portrait
                // can be matched to its user.
                if (TextUtils.isEmpty(portrait.getPhoto().getUserId())) {
                    portrait.getPhoto().setUserId(uid);
                }
                photos.add(portrait.getPhoto());
            }
        }
        return toPhotoExts(photos);
    }

    /**
     * {"items":[{"uid":..,"src":..}]}: the original image of each user's current portrait.
     */
    public static JSONObject getPortraitsDetail(String[] uids, String bizContextId) throws ResourceException, JSONException {
        JSONArray items = new JSONArray();
        for (PhotoExt photoExt : getPortraitUidExts(uids, bizContextId).getItems()) {
            // Portraits without an image are left out of the answer.
            if (photoExt.getPhoto().getImage() != null) {
                JSONObject item = new JSONObject();
                item.put("uid", photoExt.getPhoto().getUserId());
                item.put("src", photoExt.getPhoto().getImage().getSrc());
                items.put(item);
            }
        }
        JSONObject result = new JSONObject();
        result.put("items", items);
        return result;
    }

    /**
     * The owner's photos of all albums, newest first, after the photo offset (from the first when
     * empty), at most limit: {"items","total"}.
     */
    public static JSONObject getTimeLinePhotos(String offset, String limit, String ext, AlbumOwner owner,
                                               String bizContextId) throws ResourceException, JSONException {
        // An empty limit asks for 20.
        StringBuilder url = new StringBuilder(ownerUrl(owner)).append("/timeline?$limit=")
                .append(TextUtils.isEmpty(limit) ? "20" : limit);
        if (!TextUtils.isEmpty(offset)) {
            // The offset is a photo id sent as offset_id, not a count of photos to skip.
            url.append("&offset_id=").append(offset);
        }
        if (!TextUtils.isEmpty(ext)) {
            url.append("&ext=").append(ext);
        }
        // The service's answer is returned as parsed, without reading it into beans.
        return new JSONObject(resource(url.toString(), bizContextId).get());
    }
}
