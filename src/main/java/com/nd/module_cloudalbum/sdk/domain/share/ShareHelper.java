package com.nd.module_cloudalbum.sdk.domain.share;

import android.content.Context;
import android.text.TextUtils;

import com.nd.app.factory.gdzyxxtd.R;
import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.Photo;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.ui.util.ToastUtils;

/**
 * 分享辅助类
 */
public class ShareHelper {

    /**
     * 分享相册
     *
     * @param context   context
     * @param album     专辑
     * @param catalogId 目录Id
     * @param user      UI层传递而来的本人或他人的User
     */
    public static void shareAlbum(Context context, Album album, String catalogId, AlbumOwner user) {
        // Returns silently on a null context, album or user. sharePhoto has no such check.
        if (context == null || album == null || user == null) {
            return;
        }
        if (ShareComponent.isAvailable()) {
            String imageUrl = "";
            if (album.getImage() != null && !TextUtils.isEmpty(album.getImage().getSrc())) {
                imageUrl = album.getImage().getSrc();
                if (imageUrl.startsWith("dentry://")) {
                    imageUrl = imageUrl.substring(imageUrl.indexOf("dentry://") + "dentry://".length(), imageUrl.length());
                }
            }
            String pageUrl = buildAlbumPageUrl(album.getAlbumId(), catalogId, user);
            // Passes the share-album resource string and the album title as text, and the built
            // page link as the target.
            ShareComponent.share(context, imageUrl, context.getString(R.string.cloudalbum_share_album), album.getTitle(), null, pageUrl, null);
        } else {
            ToastUtils.display(context, R.string.cloudalbum_share_component_is_not_available);
        }
    }

    static String buildAlbumPageUrl(String albumId, String catalogId, AlbumOwner user) {
        String component;
        //Check is Org version
        if ("OWNER_TYPE_ORG".equals(user.getType())) {
            component = "cmp://com.nd.social.cloudalbum/" + "cloudalbum_album_page_org";
        } else {
            component = "cmp://com.nd.social.cloudalbum/" + "cloudalbum_album_page";
        }
        final StringBuilder url = new StringBuilder(component);

        String prefix = "?";

        //u
        if (!TextUtils.isEmpty(user.getUri())) {
            String key = "u";
            String value = "";
            String s = "";

            // Maps each known owner type to a one-letter prefix for the u value. An unknown type
            // leaves s empty, so no u parameter is written.
            switch (user.getType()) {
                case "OWNER_TYPE_USER":
                    s = "u:";
                    break;
                case "OWNER_TYPE_GROUP":
                    s = "g:";
                    break;
                case "OWNER_TYPE_ORG":
                    s = "o:";
                    break;
                case "OWNER_TYPE_COMMUNITY":
                    s = "c:";
                    break;
                default:
                    break;
            }

            // 其他类型不带 u 参数
            if (!TextUtils.isEmpty(s)) {
                value = s + user.getUri();
                url.append(prefix).append(key).append("=").append(value);
            }
            prefix = "&";
        }

        //album_id
        if (!TextUtils.isEmpty(albumId)) {
            // Empty album or catalog ids are left out of the link.
            String key = "album_id";
            String value = albumId;
            url.append(prefix).append(key).append("=").append(value);
            prefix = "&";
        }

        //catalog_id
        if (!TextUtils.isEmpty(catalogId)) {
            String key = "catalog_id";
            String value = catalogId;
            url.append(prefix).append(key).append("=").append(value);
        }

        return url.toString();
    }

    /**
     * With the component available, a null photo or an empty photo id shares nothing and shows no
     * toast.
     */
    public static void sharePhoto(Context context, Photo photo, AlbumOwner user) {
        if (ShareComponent.isAvailable()) {
            String pictureUrl = "";
            if (photo != null) {
                if (photo.getImage() != null && !TextUtils.isEmpty(photo.getImage().getSrc())) {
                    pictureUrl = photo.getImage().getSrc();
                    if (pictureUrl.startsWith("dentry://")) {
                        pictureUrl = pictureUrl.substring(pictureUrl.indexOf("dentry://") + "dentry://".length(), pictureUrl.length());
                    }
                }

                if (photo.getPhotoId() != null && !TextUtils.isEmpty(photo.getPhotoId())) {
                    String pageUrl = buildPhotoPageUrl(photo.getPhotoId(), photo.getAlbumId(), user);
                    ShareComponent.share(context, pictureUrl, context.getString(R.string.cloudalbum_share_photo), photo.getTitle(), null, pageUrl, null);
                }
            }
        } else {
            ToastUtils.display(context, R.string.cloudalbum_share_component_is_not_available);
        }
    }

    static String buildPhotoPageUrl(String photoId, String albumId, AlbumOwner user) {
        String component;

        //Check is Org version
        if ("OWNER_TYPE_ORG".equals(user.getType())) {
            component = "cmp://com.nd.social.cloudalbum/" + "cloudalbum_photo_page_org";
        } else {
            component = "cmp://com.nd.social.cloudalbum/" + "cloudalbum_photo_page";
        }
        final StringBuilder url = new StringBuilder(component);

        String prefix = "?";

        //u
        if (!TextUtils.isEmpty(user.getUri())) {
            String key = "u";
            String value = "";
            String s = "";

            switch (user.getType()) {
                case "OWNER_TYPE_USER":
                    s = "u:";
                    break;
                case "OWNER_TYPE_GROUP":
                    s = "g:";
                    break;
                case "OWNER_TYPE_ORG":
                    s = "o:";
                    break;
                case "OWNER_TYPE_COMMUNITY":
                    s = "c:";
                    break;
                default:
                    break;
            }

            // 其他类型不带 u 参数
            if (!TextUtils.isEmpty(s)) {
                value = s + user.getUri();
                url.append(prefix).append(key).append("=").append(value);
            }
            prefix = "&";
        }

        //photo_id
        if (!TextUtils.isEmpty(photoId)) {
            String key = "photo_id";
            String value = photoId;
            url.append(prefix).append(key).append("=").append(value);
            prefix = "&";
        }

        //album_id
        if (!TextUtils.isEmpty(albumId)) {
            String key = "album_id";
            String value = albumId;
            url.append(prefix).append(key).append("=").append(value);
        }

        return url.toString();
    }


}
