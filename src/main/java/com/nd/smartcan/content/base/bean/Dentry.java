/*
 * Holds one directory entry as the content service returns it. Jackson maps each snake_case JSON
 * key onto the field with the matching @JsonProperty name, and ignoreUnknown drops any key not
 * declared here. The class is Serializable, so its fields must stay serializable types. The UUIDs
 * and primitives are, and info holds whatever Jackson built for that JSON object. Getters and
 * setters only copy values, with no checks.
 */
package com.nd.smartcan.content.base.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.Map;
import java.util.UUID;

/**
 * 内容服务的文件（目录项）实体，与服务端返回的 JSON 一一对应
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Dentry implements Serializable {

    /**
     * Fixed at 1 so a serialized Dentry stays readable across compatible changes to the class; it
     * must change when the serialized form stops being compatible.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Jackson parses the JSON string into a UUID, and a value that is not in UUID form makes the
     * whole mapping fail.
     */
    @JsonProperty("dentry_id")
    private UUID dentryId;

    @JsonProperty("parent_id")
    private UUID parentId;

    @JsonProperty("inode_id")
    private UUID inodeId;

    @JsonProperty("path")
    private String path;

    @JsonProperty("name")
    private String name;

    @JsonProperty("other_name")
    private String otherName;

    /** 0 目录，1 文件 */
    @JsonProperty("type")
    private int type;

    /** 0 私有，1 公开 */
    @JsonProperty("scope")
    private int scope;

    /**
     * Free-form object kept as a map, which Jackson fills with its default types: nested maps,
     * lists, strings, numbers and booleans.
     */
    @JsonProperty("info")
    private Map<String, Object> info;

    /**
     * Primitive, so a missing create_at leaves 0 rather than null; update_at below behaves the
     * same.
     */
    @JsonProperty("create_at")
    private long createAt;

    @JsonProperty("update_at")
    private long updateAt;

    public UUID getDentryId() {
        return dentryId;
    }

    public void setDentryId(UUID dentryId) {
        this.dentryId = dentryId;
    }

    public UUID getParentId() {
        return parentId;
    }

    public void setParentId(UUID parentId) {
        this.parentId = parentId;
    }

    public UUID getInodeId() {
        return inodeId;
    }

    public void setInodeId(UUID inodeId) {
        this.inodeId = inodeId;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOtherName() {
        return otherName;
    }

    public void setOtherName(String otherName) {
        this.otherName = otherName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public Map<String, Object> getInfo() {
        return info;
    }

    public void setInfo(Map<String, Object> info) {
        this.info = info;
    }

    public long getCreateAt() {
        return createAt;
    }

    public void setCreateAt(long createAt) {
        this.createAt = createAt;
    }

    public long getUpdateAt() {
        return updateAt;
    }

    public void setUpdateAt(long updateAt) {
        this.updateAt = updateAt;
    }
}
