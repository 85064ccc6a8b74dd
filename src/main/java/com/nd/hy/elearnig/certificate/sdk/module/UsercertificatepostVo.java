/*
 * Sent as the body of ClientApi.applyCertificate and written under the keys declared here. Its
 * fields mirror UserInfoVo with the certificate's id and name added, but some keys differ, such as
 * real_name against name.
 */
package com.nd.hy.elearnig.certificate.sdk.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * An application for a certificate as it is sent (and previewed): who applies, for what, with which photo and where to send it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UsercertificatepostVo implements Serializable {

    /**
     * A number here, although the client's request paths take user ids as text; left unset, it
     * stays 0.
     */
    @JsonProperty("user_id")
    private long userId;
    @JsonProperty("certificate_id")
    private String certificateId;
    /**
     * certificateId and certificateName are both sent; nothing here checks that they belong to the
     * same certificate.
     */
    @JsonProperty("certificate_name")
    private String certificateName;
    @JsonProperty("real_name")
    private String realName;
    /**
     * The id card goes under id_card, as in UserInfoVo, while ApplyNeedInfo has no id_card key.
     */
    @JsonProperty("id_card")
    private String idCard;
    @JsonProperty("id_card_area")
    private String idCardArea;
    /**
     * Only the photo's id is sent; this body has no field for a photo address.
     */
    @JsonProperty("photo_id")
    private String photoId;
    @JsonProperty("receiver_name")
    private String receiverName;
    @JsonProperty("receiver_phone")
    private String receiverPhone;
    @JsonProperty("receiver_phone_area")
    private String receiverPhoneArea;
    /**
     * receiverAddress is one text line while receiverAddressDetailVo carries its parts; both are
     * sent, and nothing here keeps them in step.
     */
    @JsonProperty("receiver_address")
    private String receiverAddress;
    @JsonProperty("receiver_address_detail")
    private ReceiverAddressDetailVo receiverAddressDetailVo;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getCertificateId() {
        return certificateId;
    }

    public void setCertificateId(String certificateId) {
        this.certificateId = certificateId;
    }

    public String getCertificateName() {
        return certificateName;
    }

    public void setCertificateName(String certificateName) {
        this.certificateName = certificateName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getIdCardArea() {
        return idCardArea;
    }

    public void setIdCardArea(String idCardArea) {
        this.idCardArea = idCardArea;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public void setReceiverName(String receiverName) {
        this.receiverName = receiverName;
    }

    public String getReceiverPhone() {
        return receiverPhone;
    }

    public void setReceiverPhone(String receiverPhone) {
        this.receiverPhone = receiverPhone;
    }

    public String getReceiverPhoneArea() {
        return receiverPhoneArea;
    }

    public void setReceiverPhoneArea(String receiverPhoneArea) {
        this.receiverPhoneArea = receiverPhoneArea;
    }

    public String getReceiverAddress() {
        return receiverAddress;
    }

    public void setReceiverAddress(String receiverAddress) {
        this.receiverAddress = receiverAddress;
    }

    public ReceiverAddressDetailVo getReceiverAddressDetailVo() {
        return receiverAddressDetailVo;
    }

    public void setReceiverAddressDetailVo(ReceiverAddressDetailVo receiverAddressDetailVo) {
        this.receiverAddressDetailVo = receiverAddressDetailVo;
    }
}
