package com.nd.module_cloudalbum.sdk.domain.pilot;

import android.content.Context;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.AlbumInteraction;
import com.nd.module_cloudalbum.sdk.bean.Image;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.PhotoExt;
import com.nd.module_cloudalbum.sdk.bean.PhotoInteraction;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.sdk.bean.TimeLineItems;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.http.AlbumHttpService;
import com.nd.smartcan.core.restful.ResourceException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The album business over the album service: what the screens and operators ask, with the
 * service's answers kept (per business context) where a caller may reuse them: album lists and
 * pilot albums.
 */
public final class AlbumDomainService {
    /**
     * Unknown properties are ignored so new fields in the service's photo JSON do not fail the
     * time line read.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
    /** Last pilot albums the service gave, by owner and business context. */
    private static final Map<String, List<PilotAlbumExt>> sPilotAlbums = new HashMap<>();
    /** Last album lists the service gave, by business context and owner. */
    private static final Map<String, List<Album>> sAlbumLists = new HashMap<>();

    private AlbumDomainService() {
    }

    /**
     * Context first, then "|": clearAlbumListCache drops a context's lists by this prefix.
     * key("ctx", "u1") is "ctx|u1".
     */
    private static String key(String bizContextId, String id) {
        return bizContextId + "|" + id;
    }

    /**
     * The album of an org catalog's list (category and catalog name the list; the album is read by
     * its id).
     */
    public static Album getAlbum(String albumId, String category, String catalogId, AlbumOwner owner,
                                 String bizContextId) throws ResourceException {
        // category and catalogId are not used; the album is read by its id alone.
        return getAlbum(albumId, owner, bizContextId);
    }

    /**
     * One album of the owner, as the service has it now.
     */
    public static Album getAlbum(String albumId, AlbumOwner owner, String bizContextId) throws ResourceException {
        return AlbumHttpService.getAlbum(albumId, owner, bizContextId);
    }

    /**
     * The owner's albums of the given categories; read from the service when forceLoadFromNet is
     * set or none are kept.
     */
    public static List<Album> getAlbums(List<String> categories, AlbumOwner owner, boolean forceLoadFromNet,
                                        String bizContextId) throws ResourceException {
        // Cached per context and owner only; the category filter runs afterwards, so one cached
        // list serves every category set.
        String key = key(bizContextId, owner.getCompletedOwner());
        List<Album> albums;
        synchronized (sAlbumLists) {
            albums = sAlbumLists.get(key);
        }
        if (forceLoadFromNet || albums == null) {
            albums = AlbumHttpService.getAlbums(owner, bizContextId);
            synchronized (sAlbumLists) {
                sAlbumLists.put(key, albums);
            }
        }
        // A new list each call, so callers may change it without touching the cache. Null
        // categories keeps every album; categories compare as strings, so "1" matches category 1.
        List<Album> result = new ArrayList<>();
        for (Album album : albums) {
            if (categories == null || categories.contains(String.valueOf(album.getCategory()))) {
                result.add(album);
            }
        }
        return result;
    }

    /**
     * The owner's albums of the category in the catalog, as the service has them now.
     */
    public static List<Album> getAlbums(String category, String catalogId, AlbumOwner owner, String bizContextId)
            throws ResourceException {
        // Always read from the service, never cached; a null category or catalogId throws once
        // there is an album to check.
        List<Album> result = new ArrayList<>();
        for (Album album : AlbumHttpService.getAlbums(owner, bizContextId)) {
            if (category.equals(String.valueOf(album.getCategory())) && catalogId.equals(album.getCatalogId())) {
                result.add(album);
            }
        }
        return result;
    }

    /**
     * How many photos each of the albums holds.
     */
    public static List<AlbumInteraction> getAlbumInteractions(List<String> albumIds, AlbumOwner owner, String bizContextId)
            throws ResourceException {
        // One service call per album; the first failure throws and nothing is returned. Only the
        // photo count is filled.
        List<AlbumInteraction> result = new ArrayList<>();
        for (String albumId : albumIds) {
            AlbumInteraction interaction = new AlbumInteraction();
            interaction.setAlbumId(albumId);
            interaction.setPhoto(AlbumHttpService.getAlbumPhotoCount(albumId, owner, bizContextId));
            result.add(interaction);
        }
        return result;
    }

    /**
     * Creates an album of the category for the owner.
     */
    public static Album createAlbum(String title, int category, AlbumOwner owner, String bizContextId)
            throws ResourceException {
        return createAlbum(title, null, category, owner, bizContextId);
    }

    /**
     * Creates an album of the category for the owner, with a description.
     */
    public static Album createAlbum(String title, String description, int category, AlbumOwner owner,
                                    String bizContextId) throws ResourceException {
        Album album = new Album();
        album.setDescription(description);
        return create(album, title, category, owner, bizContextId);
    }

    private static Album create(Album album, String title, int category, AlbumOwner owner, String bizContextId)
            throws ResourceException {
        // Any title or category set on album before is overwritten; the owner's uri becomes the
        // album's user id.
        album.setTitle(title);
        album.setCategory(category);
        album.setUserId(owner.getUri());
        return AlbumHttpService.createAlbum(album, owner, bizContextId);
    }

    /**
     * Creates the owner's own album of a pilot album (the album offered to everyone), linked to it.
     */
    public static Album createPilotAlbum(String title, String pilotAlbumId, int category, AlbumOwner owner,
                                         String bizContextId) throws ResourceException {
        Album album = new Album();
        album.setPilotAlbumId(pilotAlbumId);
        return create(album, title, category, owner, bizContextId);
    }

    /**
     * The owner's albums of the given categories (see getAlbums); refresh reads them from the service.
     */
    public static List<Album> getAlbumList(List<String> categories, AlbumOwner owner, boolean refresh,
                                           String bizContextId) throws ResourceException {
        return getAlbums(categories, owner, refresh, bizContextId);
    }

    /**
     * Gives the album a new title, and a new cover when one is given.
     */
    public static Album updateAlbum(Album album, String newTitle, Image newCover, AlbumOwner owner, String bizContextId)
            throws ResourceException {
        return AlbumHttpService.updateAlbum(album.getAlbumId(), newTitle, newCover, owner, bizContextId);
    }

    /**
     * @return true when the service removed the album
     */
    public static boolean deleteAlbum(String albumId, AlbumOwner owner, String bizContextId) throws ResourceException {
        // True only when the call did not throw; a failure throws rather than returning false.
        AlbumHttpService.deleteAlbum(albumId, owner, bizContextId);
        return true;
    }

    /**
     * Removes the owner's photos.
     *
     * @return true when the service removed them
     */
    public static boolean deletePhotos(List<String> photoIds, AlbumOwner owner, String bizContextId)
            throws ResourceException {
        // A null or empty list asks the service nothing and returns false.
        if (photoIds == null || photoIds.isEmpty()) {
            return false;
        }
        AlbumHttpService.deletePhotos(photoIds, owner, bizContextId);
        return true;
    }

    /**
     * The praise and comment counts of each photo.
     */
    public static List<PhotoInteraction> getPhotoInteractions(List<String> photoIds, AlbumOwner owner, String bizContextId)
            throws ResourceException {
        // One call per photo, in the order of photoIds; a failure throws and drops all results.
        List<PhotoInteraction> result = new ArrayList<>();
        for (String photoId : photoIds) {
            result.add(AlbumHttpService.getPhotoInteraction(photoId, owner, bizContextId));
        }
        return result;
    }

    /** The photo list's name for {@link #updateAlbum}. */
    public static Album editAlbum(Album album, String newTitle, Image newCover, AlbumOwner owner, String bizContextId)
            throws ResourceException {
        return updateAlbum(album, newTitle, newCover, owner, bizContextId);
    }

    /** The photo viewer's name for {@link #updateAlbum}: the image becomes the album's cover. */
    public static Album setAlbumCover(Album album, String title, Image cover, AlbumOwner owner, String bizContextId)
            throws ResourceException {
        return updateAlbum(album, title, cover, owner, bizContextId);
    }

    public static void deletePhoto(String photoId, AlbumOwner owner, String bizContextId) throws ResourceException {
        deletePhotos(java.util.Collections.singletonList(photoId), owner, bizContextId);
    }

    /**
     * Records that the photo was downloaded (the viewer saved its image).
     *
     * @return the photo's id
     */
    public static String downloadPhoto(String photoId, AlbumOwner owner, String bizContextId) throws ResourceException {
        // Nothing is downloaded here; the download is only reported, and the id given comes back
        // unchanged.
        reportPhotoDownload(photoId, owner, bizContextId);
        return photoId;
    }

    /** How many photos the album holds. */
    public static AlbumInteraction fetchAlbumInteraction(String albumId, AlbumOwner owner, String bizContextId)
            throws ResourceException {
        return getAlbumInteractions(java.util.Collections.singletonList(albumId), owner, bizContextId).get(0);
    }

    public static void markPhotoDownloaded(String photoId, AlbumOwner owner, String bizContextId) throws ResourceException {
        reportPhotoDownload(photoId, owner, bizContextId);
    }

    public static void recordPhotoDownload(String photoId, AlbumOwner owner, String bizContextId) throws ResourceException {
        reportPhotoDownload(photoId, owner, bizContextId);
    }

    public static void reportPhotoDownload(String photoId, AlbumOwner owner, String bizContextId) throws ResourceException {
        AlbumHttpService.postPhotoDownload(photoId, owner, bizContextId);
    }

    /**
     * Loads a page of the owner's time line (after photo offsetId, at most limit photos) and adds
     * it to timeLineItems, or to a new time line when refresh is set or there is none: photos of
     * the same day (their create time's date) make one item.
     */
    public static TimeLineItems getTimeLineItems(Context context, TimeLineItems timeLineItems, String offsetId,
                                                 String limit, AlbumOwner owner, boolean refresh, String bizContextId)
            throws ResourceException, JSONException, IOException {
        // On refresh the offset is sent empty, so the service starts from the beginning instead of
        // after offsetId.
        JSONObject page = AlbumHttpService.getTimeLinePhotos(refresh ? "" : offsetId, limit, "", owner, bizContextId);
        // Without refresh the given time line is extended in place and returned, so the caller's
        // object changes too.
        TimeLineItems result = refresh || timeLineItems == null ? new TimeLineItems() : timeLineItems;
        if (result.getItems() == null) {
            result.setItems(new ArrayList<TimeLineItems.TimeLineItem>());
        }
        // A page without an "items" array adds nothing.
        JSONArray photos = page.optJSONArray("items");
        for (int i = 0; photos != null && i < photos.length(); i++) {
            PhotoExt photoExt = new PhotoExt();
            photoExt.setPhoto(MAPPER.readValue(photos.getJSONObject(i).toString(), Photo.class));
            String createTime = photoExt.getPhoto().getCreateTime();
            // The day is the first ten characters of the create time; a missing or shorter time
            // gives day "".
            String date = createTime == null || createTime.length() < 10 ? "" : createTime.substring(0, 10);
            List<TimeLineItems.TimeLineItem> items = result.getItems();
            TimeLineItems.TimeLineItem last = items.isEmpty() ? null : items.get(items.size() - 1);
            // Only the last item is compared, so a day seen again after another day starts a
            // second item; a page's first photo joins the previous page's last day when they
            // match.
            if (last == null || !date.equals(last.getDate())) {
                last = new TimeLineItems.TimeLineItem();
                last.setDate(date);
                items.add(last);
            }
            last.getPhotos().add(photoExt);
            // Counts photos, not days, and keeps counting from the earlier pages when extending.
            result.setCurTotal(result.getCurTotal() + 1);
        }
        // With no total in the page, the loaded count is used, so the time line then looks
        // complete.
        result.setTotal(page.optInt("total", result.getCurTotal()));
        return result;
    }

    /**
     * The album lists kept for the business context are read again the next time.
     */
    public static void clearAlbumListCache(String bizContextId) {
        // The prefix is the context plus "|", so every owner's list of that context goes; pilot
        // albums stay.
        String prefix = key(bizContextId, "");
        synchronized (sAlbumLists) {
            sAlbumLists.keySet().removeIf(key -> key.startsWith(prefix));
        }
    }

    /**
     * The pilot albums of the owner (only pilotAlbumId's when it is given). The service is asked
     * when forceLoadData is set or nothing was fetched yet for this owner and context.
     */
    public static ArrayList<PilotAlbumExt> fetchPilotAlbums(String pilotAlbumId, boolean forceLoadData, boolean filtrate,
                                                            AlbumOwner owner, String bizKey) throws ResourceException {
        // Keyed owner first, unlike the album lists, and clearAlbumListCache never drops these.
        String key = owner.getCompletedOwner() + "|" + bizKey + "|" + filtrate;
        List<PilotAlbumExt> pilotAlbums;
        synchronized (sPilotAlbums) {
            pilotAlbums = sPilotAlbums.get(key);
        }
        // pilotAlbumId is not in the key: the whole list is fetched and cached, then filtered
        // below.
        if (forceLoadData || pilotAlbums == null) {
            pilotAlbums = AlbumHttpService.getPilotAlbums(owner, filtrate, bizKey);
            synchronized (sPilotAlbums) {
                sPilotAlbums.put(key, pilotAlbums);
            }
        }
        ArrayList<PilotAlbumExt> result = new ArrayList<>();
        for (PilotAlbumExt pilotAlbum : pilotAlbums) {
            // Entries without a pilot album are always dropped; a null pilotAlbumId keeps all the
            // rest.
            if (pilotAlbum.getPilotAlbum() != null && (pilotAlbumId == null
                    || pilotAlbumId.equals(pilotAlbum.getPilotAlbum().getPilotAlbumId()))) {
                result.add(pilotAlbum);
            }
        }
        return result;
    }
}
