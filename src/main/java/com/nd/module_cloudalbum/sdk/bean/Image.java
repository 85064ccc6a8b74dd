/*
 * Maps an image of the album service from JSON and carries two device paths the JSON never fills.
 * compare decides whether two Image objects stand for the same service file by src, md5 and size,
 * ignoring the local paths, mime, alt and dimensions.
 */
package com.nd.module_cloudalbum.sdk.bean;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * An image of the album service (cs address, size, type), with where the sync engine saved it on this device.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Image implements Serializable {
    @JsonProperty("src")
    private String src;
    @JsonProperty("mime")
    private String mime;
    @JsonProperty("width")
    private int width;
    @JsonProperty("height")
    private int height;
    @JsonProperty("size")
    private int size;
    @JsonProperty("alt")
    private String alt;
    @JsonProperty("md5")
    private String md5;
    /**
     * Not part of JSON: stays null after a parse until local code sets the saved file's path.
     */
    @JsonIgnore
    private String syncLocalPath;
    /**
     * Same as syncLocalPath, for the thumbnail.
     */
    @JsonIgnore
    private String syncThumbLocalPath;

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getAlt() {
        return alt;
    }

    public void setAlt(String alt) {
        this.alt = alt;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getSyncLocalPath() {
        return syncLocalPath;
    }

    public void setSyncLocalPath(String syncLocalPath) {
        this.syncLocalPath = syncLocalPath;
    }

    public String getSyncThumbLocalPath() {
        return syncThumbLocalPath;
    }

    public void setSyncThumbLocalPath(String syncThumbLocalPath) {
        this.syncThumbLocalPath = syncThumbLocalPath;
    }

    /**
     * @return true when the other image is the same file of the service (same src, md5 and size)
     */
    public boolean compare(Image other) {
        // A null other gives false; TextUtils.equals counts two nulls as equal. Example: src a,
        // md5 m, size 10 against src a, md5 m, size 11 gives false; two images with null src and
        // md5 and size 0 give true.
        return other != null && TextUtils.equals(src, other.src) && TextUtils.equals(md5, other.md5)
                && size == other.size;
    }
}
