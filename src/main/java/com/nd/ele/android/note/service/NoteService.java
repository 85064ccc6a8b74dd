package com.nd.ele.android.note.service;

import com.nd.ele.android.note.model.NoteVo;
import com.nd.ele.android.note.model.PageResult;

import retrofit.http.GET;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * The note service: a page of the notes on a target, all users' or one user's (user_id).
 */
public interface NoteService {

    @GET("/{api_version}/notes/search")
    Observable<PageResult<NoteVo>> searchNotes(@Path("api_version") String apiVersion,
                                               @Query("target_id") String targetId,
                                               @Query("user_id") Long userId,
                                               @Query("offset") int offset,
                                               @Query("limit") int limit);
}
