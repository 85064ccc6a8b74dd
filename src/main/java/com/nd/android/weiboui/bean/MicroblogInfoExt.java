package com.nd.android.weiboui.bean;

import java.io.Serializable;
import java.util.List;

/** A microblog as the microblog screens use it: its author, text and attachments. */
public class MicroblogInfoExt implements Serializable {

    private String id;
    /**
     * The author's uid; list rows turn it into a display name, or show the uid itself when there
     * is none.
     */
    private long uid;
    private String content;
    private String audioId;
    private String videoId;
    private String voteId;
    private String addition;
    /**
     * Null or empty for a plain microblog; AttachInfo.isVideoHidden tests it this way.
     */
    private String microBlogCipher;
    private List<MicroblogImage> image;
    private MicroblogCipherContent decriptedCipher;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getVoteId() {
        return voteId;
    }

    public void setVoteId(String voteId) {
        this.voteId = voteId;
    }

    /** The attachments' details as JSON (for a video: {"video": {"image": {"imageid": ...}}}). */
    public String getAddition() {
        return addition;
    }

    public void setAddition(String addition) {
        this.addition = addition;
    }

    /** Not empty for a secret microblog. */
    public String getMicroBlogCipher() {
        return microBlogCipher;
    }

    public void setMicroBlogCipher(String microBlogCipher) {
        this.microBlogCipher = microBlogCipher;
    }

    /**
     * Named after the pictures rather than the field; setImage is its setter.
     */
    public List<MicroblogImage> getMicroblogImages() {
        return image;
    }

    public void setImage(List<MicroblogImage> image) {
        this.image = image;
    }

    /** A secret microblog's content as the secret-microblog part handed it in; null when it did not. */
    public MicroblogCipherContent getDecriptedCipher() {
        return decriptedCipher;
    }

    public void setDecriptedCipher(MicroblogCipherContent decriptedCipher) {
        this.decriptedCipher = decriptedCipher;
    }
}
