/*
 * Holds the fields of a request that creates a forum post, so that Jackson can write them as a
 * JSON body with snake_case keys such as forum_id, article and image_list. Each field and its
 * getter and setter carry the same key, so all three map to one JSON property. Callers fill the
 * fields through the setters, and nothing is checked here, so any field left unset stays null, or
 * 0 for imNotice. The only default is source, which starts as "Android".
 */
package com.nd.android.forum.dao.post.bean;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;
import com.nd.android.forum.bean.geo.ForumGeographyInfo;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 帖子参数数据类型。供post方法使用。
 */
public class ForumPostParam extends ForumBaseType {
    /**
     * Changing this value makes instances written with the old value fail to deserialize.
     */
    private static final long serialVersionUID = 5607117804420986093L;
    /**
     * The field name mForumId and the getter's implied name forumId differ, so the field and its
     * accessors all repeat "forum_id" to keep Jackson from treating them as two properties.
     */
    @JsonProperty("forum_id")
    private String mForumId;

    @JsonProperty("content_category")
    private String mCategory;

    /**
     * The post body goes out under the key "article", not under a key named after the field.
     */
    @JsonProperty("article")
    private String mContent;

    @JsonProperty("title")
    private String mTitle;

    @JsonProperty("image_list")
    private String mImageList;

    @JsonProperty("attach_id")
    private String mAttachId;

    @JsonProperty("addition")
    private String mAddition;

    /**
     * A request built without calling setSource still sends "Android" as its source.
     */
    @JsonProperty("source")
    private String mSource = "Android";

    @JsonProperty("geo")
    private ForumGeographyInfo mForumGeo;
    
    /**
     * "user_city": "北京市",
     */
    @JsonProperty("user_city")
    private String userCity;
    
    /**
     * 是否以可信身份（社群）发送
     */
    @JsonProperty("im_notice")
    private int imNotice;
    
    /** 
    * @Fields scopeId :  公号id, 传入公号可以用公号身份发送
    */
    @JsonProperty("scope_id")
    private String scopeId;
    

    /**
     * The branch never runs, because Boolean.FALSE unboxes to false. It only places a reference to
     * Hack in the constructor.
     */
    public ForumPostParam() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @JsonProperty("forum_id")
    public String getForumId() {
        return mForumId;
    }

    @JsonProperty("forum_id")
    public void setForumId(String forumId) {
        mForumId = forumId;
    }

    @JsonProperty("article")
    public String getContent() {
        return mContent;
    }

    @JsonProperty("article")
    public void setContent(String content) {
        mContent = content;
    }

    @JsonProperty("title")
    public String getTitle() {
        return mTitle;
    }

    @JsonProperty("title")
    public void setTitle(String title) {
        mTitle = title;
    }

    @JsonProperty("image_list")
    public String getImageList() {
        return mImageList;
    }

    @JsonProperty("image_list")
    public void setImageList(String imageList) {
        mImageList = imageList;
    }

    @JsonProperty("attach_id")
    public String getAttachId() {
        return mAttachId;
    }

    @JsonProperty("attach_id")
    public void setAttachId(String attachId) {
        mAttachId = attachId;
    }

    @JsonProperty("geo")
    public ForumGeographyInfo getForumGeo() {
        return mForumGeo;
    }

    @JsonProperty("geo")
    public void setForumGeo(ForumGeographyInfo forumGeo) {
        mForumGeo = forumGeo;
    }

    @JsonProperty("addition")
    public String getAddition() {
        return mAddition;
    }

    @JsonProperty("addition")
    public void setAddition(String addition) {
        mAddition = addition;
    }

    @JsonProperty("source")
    public String getSource() {
        return mSource;
    }

    @JsonProperty("source")
    public void setSource(String source) {
        mSource = source;
    }

    @JsonProperty("content_category")
    public String getCategory() {
        return mCategory;
    }

    @JsonProperty("content_category")
    public void setCategory(String category) {
        mCategory = category;
    }

    @JsonProperty("user_city")
    public String getUserCity() {
        return userCity;
    }

    @JsonProperty("user_city")
    public void setUserCity(String userCity) {
        this.userCity = userCity;
    }

    /**
     * These accessors carry no annotation. Their implied name imNotice matches the field's own
     * name, so Jackson merges them with the field, and the field's annotation renames the property
     * to im_notice.
     */
    public int getImNotice() {
        return imNotice;
    }

    public void setImNotice(int imNotice) {
        this.imNotice = imNotice;
    }

    @JsonProperty("scope_id")
    public String getScopeId() {
        return scopeId;
    }

    @JsonProperty("scope_id")
    public void setScopeId(String scopeId) {
        this.scopeId = scopeId;
    }
    
    
}
