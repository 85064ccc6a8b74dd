/*
 * Retrofit interface for the note API: it searches a target's notes page by page and reads,
 * replaces or deletes one note by id, and every path begins with the API version the caller
 * passes.
 */
package com.nd.ele.android.note.service;

import com.nd.ele.android.note.model.NoteVo;
import com.nd.ele.android.note.model.PageResult;

import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;
import rx.Observable;

/**
 * The note service: a page of the notes on a target, all users' or one user's (user_id); one
 * note, read, changed or deleted.
 */
public interface NoteService {

    /**
     * userId is a boxed Long so it can be null; Retrofit then leaves out user_id and the search
     * covers every user's notes, while offset and limit choose the page.
     */
    @GET("/{api_version}/notes/search")
    Observable<PageResult<NoteVo>> searchNotes(@Path("api_version") String apiVersion,
                                               @Query("target_id") String targetId,
                                               @Query("user_id") Long userId,
                                               @Query("offset") int offset,
                                               @Query("limit") int limit);

    @GET("/{api_version}/notes/{note_id}")
    Observable<NoteVo> getNote(@Path("api_version") String apiVersion, @Path("note_id") String noteId);

    @PUT("/{api_version}/notes/{note_id}")
    Observable<NoteVo> updateNote(@Path("api_version") String apiVersion, @Path("note_id") String noteId,
                                  @Body NoteVo note);

    @DELETE("/{api_version}/notes/{note_id}")
    Observable<NoteVo> deleteNote(@Path("api_version") String apiVersion, @Path("note_id") String noteId);
}
