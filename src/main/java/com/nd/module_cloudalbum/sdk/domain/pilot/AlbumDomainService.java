package com.nd.module_cloudalbum.sdk.domain.pilot;

import com.nd.module_cloudalbum.sdk.bean.Album;
import com.nd.module_cloudalbum.sdk.bean.PilotAlbumExt;
import com.nd.module_cloudalbum.sdk.bean.realm.AlbumOwner;
import com.nd.module_cloudalbum.sdk.http.AlbumHttpService;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The album business over the album service: what the screens and operators ask, with the
 * service's answers kept where a caller may reuse them.
 */
public final class AlbumDomainService {
    /** Last pilot albums the service gave, by owner and business context. */
    private static final Map<String, List<PilotAlbumExt>> sPilotAlbums = new HashMap<>();

    private AlbumDomainService() {
    }

    /**
     * One album of the owner, as the service has it now.
     */
    public static Album getAlbum(String albumId, AlbumOwner owner, String bizContextId) throws ResourceException {
        return AlbumHttpService.getAlbum(albumId, owner, bizContextId);
    }

    /**
     * The pilot albums of the owner (only pilotAlbumId's when it is given). The service is asked
     * when forceLoadData is set or nothing was fetched yet for this owner and context.
     */
    public static ArrayList<PilotAlbumExt> fetchPilotAlbums(String pilotAlbumId, boolean forceLoadData, boolean filtrate,
                                                            AlbumOwner owner, String bizKey) throws ResourceException {
        String key = owner.getCompletedOwner() + "|" + bizKey + "|" + filtrate;
        List<PilotAlbumExt> pilotAlbums;
        synchronized (sPilotAlbums) {
            pilotAlbums = sPilotAlbums.get(key);
        }
        if (forceLoadData || pilotAlbums == null) {
            pilotAlbums = AlbumHttpService.getPilotAlbums(owner, filtrate, bizKey);
            synchronized (sPilotAlbums) {
                sPilotAlbums.put(key, pilotAlbums);
            }
        }
        ArrayList<PilotAlbumExt> result = new ArrayList<>();
        for (PilotAlbumExt pilotAlbum : pilotAlbums) {
            if (pilotAlbum.getPilotAlbum() != null && (pilotAlbumId == null
                    || pilotAlbumId.equals(pilotAlbum.getPilotAlbum().getPilotAlbumId()))) {
                result.add(pilotAlbum);
            }
        }
        return result;
    }
}
