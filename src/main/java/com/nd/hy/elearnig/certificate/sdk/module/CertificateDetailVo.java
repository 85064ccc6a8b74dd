/*
 * Jackson reads it from the certificate service, either as a whole answer or as one entry of a
 * list answer, and it is passed between screens as Serializable. The number fields are int, so a
 * key missing from the answer leaves 0, which cannot be told apart from a 0 the service sent;
 * object fields stay null. Every field has a setter, so the same object can be changed after it is
 * read.
 */
package com.nd.hy.elearnig.certificate.sdk.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.List;

/**
 * A certificate as the certificate service shows it to a user: what it is, what it takes, and where the user's application stands (status 0 may apply, 1 may not yet, 2 pending, 3 granted, 4 refused, 5 received).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CertificateDetailVo implements Serializable {

    /**
     * This id is used in ClientApi's certificate paths and is what EleCertificateComponent passes
     * to the detail screen.
     */
    @JsonProperty("id")
    private String id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("introduction")
    private String introduction;
    @JsonProperty("photo_url")
    private String photoUrl;
    /**
     * The markup text from the service, stored as it came.
     */
    @JsonProperty("html")
    private String html;
    /**
     * EleCertificateComponent fires its applicable event by comparing this value to a constant of
     * CertificateDetailFragment; an answer without status gives 0.
     */
    @JsonProperty("status")
    private int status;
    /**
     * isEntity and needUploadPhoto are kept as the numbers sent, not as booleans, so callers
     * compare them with values themselves.
     */
    @JsonProperty("is_entity")
    private int isEntity;
    @JsonProperty("need_upload_photo")
    private int needUploadPhoto;
    @JsonProperty("appraise_total")
    private int appraiseTotal;
    @JsonProperty("custom_type")
    private String customType;
    @JsonProperty("express_name")
    private String expressName;
    @JsonProperty("express_number")
    private String expressNumber;
    /**
     * rejectedReason, expressName and expressNumber are null unless the answer carries them,
     * whatever the status.
     */
    @JsonProperty("rejected_reason")
    private String rejectedReason;
    @JsonProperty("certificate_number")
    private String certificateNumber;
    /**
     * The time is kept as the service's text and is not parsed here, so any formatting is up to
     * the caller.
     */
    @JsonProperty("generate_time")
    private String generateTime;
    /**
     * This is null, not an empty list, when the answer has no such key. The list Jackson builds is
     * an ArrayList, which keeps the object serializable.
     */
    @JsonProperty("apply_condition_list")
    private List<String> applyConditionList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsEntity() {
        return isEntity;
    }

    public void setIsEntity(int isEntity) {
        this.isEntity = isEntity;
    }

    public int getNeedUploadPhoto() {
        return needUploadPhoto;
    }

    public void setNeedUploadPhoto(int needUploadPhoto) {
        this.needUploadPhoto = needUploadPhoto;
    }

    public int getAppraiseTotal() {
        return appraiseTotal;
    }

    public void setAppraiseTotal(int appraiseTotal) {
        this.appraiseTotal = appraiseTotal;
    }

    public String getCustomType() {
        return customType;
    }

    public void setCustomType(String customType) {
        this.customType = customType;
    }

    public String getExpressName() {
        return expressName;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public String getExpressNumber() {
        return expressNumber;
    }

    public void setExpressNumber(String expressNumber) {
        this.expressNumber = expressNumber;
    }

    public String getRejectedReason() {
        return rejectedReason;
    }

    public void setRejectedReason(String rejectedReason) {
        this.rejectedReason = rejectedReason;
    }

    public String getCertificateNumber() {
        return certificateNumber;
    }

    public void setCertificateNumber(String certificateNumber) {
        this.certificateNumber = certificateNumber;
    }

    public String getGenerateTime() {
        return generateTime;
    }

    public void setGenerateTime(String generateTime) {
        this.generateTime = generateTime;
    }

    public List<String> getApplyConditionList() {
        return applyConditionList;
    }

    public void setApplyConditionList(List<String> applyConditionList) {
        this.applyConditionList = applyConditionList;
    }
}
