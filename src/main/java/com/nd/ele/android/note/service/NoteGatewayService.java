package com.nd.ele.android.note.service;

import com.nd.ele.android.note.model.NoteUserListVo;

import retrofit.http.GET;
import retrofit.http.Path;
import rx.Observable;

/**
 * The note gateway: who wrote notes on a target, and how many notes there are.
 */
public interface NoteGatewayService {

    /**
     * One call gives the whole list for the target; there is no paging.
     */
    @GET("/v1/targets/{target_id}/note_users")
    Observable<NoteUserListVo> getNoteUsers(@Path("target_id") String targetId);
}
