/*
 * Holds an album owner as a type constant plus a uri and turns them into a prefixed owner string.
 * build sets both fields directly. The no-arg constructor leaves type at the user default and uri
 * null. Jackson maps the fields through the "type" and "uri" JSON names, ignores unknown
 * properties when reading and skips null fields when writing.
 */
package com.nd.module_cloudalbum.sdk.bean.realm;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

/**
 * <p>相册所有者类
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AlbumOwner  implements Serializable {

    public static final String OWNER_TYPE_USER="OWNER_TYPE_USER";
    public static final String OWNER_TYPE_GROUP="OWNER_TYPE_GROUP";
    public static final String OWNER_TYPE_ORG="OWNER_TYPE_ORG";
    public static final String OWNER_TYPE_COMMUNITY="OWNER_TYPE_COMMUNITY";

    @JsonProperty("type")
    private String type = OWNER_TYPE_USER;//OWNER_TYPE_USER(默认)/OWNER_TYPE_GROUP/OWNER_TYPE_ORG/OWNER_TYPE_COMMUNITY
    @JsonProperty("uri")
    private String uri;

    /**
     * 构建相册所有者
     * @param uri 相册所有者id
     * @param type 相册所有者类型
     * @return 相册所有者
     */
    public static AlbumOwner build(String uri, String type)
    {
        AlbumOwner owner = new AlbumOwner();
        // build stores whatever it is given without checks. A null type is kept as is, and
        // getCompletedOwner's string switch then throws NullPointerException.
        owner.uri=uri;
        owner.type=type;
        return owner;
    }

    public AlbumOwner(){
        // Boolean.FALSE unboxes to false, so this print never runs.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取完整owner
     * @return 返回格式：type:uri
     */
    public String getCompletedOwner(){

        if (TextUtils.isEmpty(uri))
            return null;
        StringBuilder sb=new StringBuilder();
        // Example: a group type with uri "123" gives "g:123". A type matching none of the four
        // cases adds no prefix, so only "123" is returned.
        switch (this.type)
        {
            case AlbumOwner.OWNER_TYPE_USER:
                sb.append("u:");
                break;
            case AlbumOwner.OWNER_TYPE_GROUP:
                sb.append("g:");
                break;
            case AlbumOwner.OWNER_TYPE_ORG:
                sb.append("o:");
                break;
            case AlbumOwner.OWNER_TYPE_COMMUNITY:
                sb.append("c:");
                break;
        }
        sb.append(this.uri);
        return sb.toString();
    }

    public String getType() {
        return type;
    }

    public String getUri() {
        return uri;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }
}
