/*
 * Wraps AlbumHttpService for photo praises. The reading methods all end in getPraiseList with an
 * explicit range, and the no-range overloads fix it to index 0 with MAX_LIMIT. postPraise first
 * reads the current praises, finds the signed-in user's own, then adds or deletes one so the photo
 * ends in the asked state; savePraise and doPraise only forward to it.
 */
package com.nd.module_cloudalbum.sdk.domain.pilot;

import com.nd.module_cloudalbum.sdk.bean.Praise;
import com.nd.module_cloudalbum.sdk.bean.PraiseAction;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.http.AlbumHttpService;
import com.nd.module_cloudalbum.sdk.model.result.ResultGetPraise;
import com.nd.module_cloudalbum.ui.util.im.ImUtil;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;

/**
 * Praises of photos: who praised, and the signed-in user praising or taking the praise back.
 */
public final class PraiseDomain {
    /**
     * Page size for the no-range overloads, so fetchPraises and postPraise see at most the first
     * 200 praises from index 0.
     */
    private static final int MAX_LIMIT = 200;

    private PraiseDomain() {
    }

    public static ResultGetPraise getPraiseList(String photoId, AlbumOwner owner, String bizContextId) throws ResourceException {
        return getPraiseList(photoId, 0, MAX_LIMIT, owner, bizContextId);
    }

    public static ResultGetPraise getPraiseList(String photoId, int startIndex, int count, AlbumOwner owner,
                                                String bizContextId) throws ResourceException {
        return AlbumHttpService.getPraises(photoId, startIndex, count, owner, bizContextId);
    }

    public static ResultGetPraise getPraises(String photoId, AlbumOwner owner, String bizContextId) throws ResourceException {
        return getPraiseList(photoId, owner, bizContextId);
    }

    public static ArrayList<Praise> fetchPraises(String photoId, AlbumOwner owner, String bizContextId) throws ResourceException {
        return new ArrayList<>(getPraiseList(photoId, owner, bizContextId).getItems());
    }

    /**
     * Praises the photo (action 1) once, or takes the signed-in user's praise back.
     *
     * @return true when the photo is as asked
     */
    public static boolean postPraise(String photoId, PraiseAction action, AlbumOwner owner, String bizContextId)
            throws ResourceException {
        String uid = ImUtil.getCurrentUidStr();
        // If the same uid appears more than once, the loop keeps the last match, and only that
        // praise is deleted.
        Praise mine = null;
        for (Praise praise : fetchPraises(photoId, owner, bizContextId)) {
            if (uid.equals(praise.getUri())) {
                mine = praise;
            }
        }
        // With action 1 and no own praise, one praise with uri = uid is added. With action 1 and a
        // praise already there, nothing is sent. Any other action value, 0 or not, counts as
        // taking back: with a praise found it is deleted by its id, and with none nothing is sent.
        if (action.getAction() == 1 && mine == null) {
            Praise praise = new Praise();
            praise.setUri(uid);
            AlbumHttpService.addPraise(photoId, praise, owner, bizContextId);
        } else if (action.getAction() != 1 && mine != null) {
            AlbumHttpService.deletePraise(photoId, mine.getPraiseId(), owner, bizContextId);
        }
        // Always true once no call threw, including the cases where nothing needed to be sent;
        // service errors arrive only as ResourceException.
        return true;
    }

    /** The photo list's name for {@link #postPraise}. */
    public static boolean savePraise(String photoId, PraiseAction action, AlbumOwner owner, String bizContextId)
            throws ResourceException {
        return postPraise(photoId, action, owner, bizContextId);
    }

    /** The org photo list's name for {@link #postPraise}. */
    public static boolean doPraise(String photoId, PraiseAction action, AlbumOwner owner, String bizContextId)
            throws ResourceException {
        return postPraise(photoId, action, owner, bizContextId);
    }
}
