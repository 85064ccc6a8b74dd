/*
 * ClientApi.getUserInfo reads this for a given user id. Keys missing from the answer leave the
 * fields null, and unknown keys are skipped.
 */
package com.nd.hy.elearnig.certificate.sdk.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * What the certificate service keeps of a user for applications: name, id card (and where it was issued: 1 China, 2 overseas), photo and where to send a certificate.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfoVo implements Serializable {

    /**
     * The person's name comes under name here, but under real_name in ApplyNeedInfo and
     * UsercertificatepostVo.
     */
    @JsonProperty("name")
    private String name;
    @JsonProperty("id_card")
    private String idCard;
    /**
     * The issuing place is text, not a number, so it is compared as a string.
     */
    @JsonProperty("id_card_area")
    private String idCardArea;
    /**
     * photoId is the only photo field that UsercertificatepostVo has a place for; photoUrl has no
     * counterpart there.
     */
    @JsonProperty("photo_id")
    private String photoId;
    @JsonProperty("photo_url")
    private String photoUrl;
    @JsonProperty("receiver_name")
    private String receiverName;
    /**
     * The area code is kept apart from the number, the same split that UsercertificatepostVo
     * sends.
     */
    @JsonProperty("receiver_phone")
    private String receiverPhone;
    @JsonProperty("receiver_phone_area")
    private String receiverPhoneArea;
    /**
     * This is the same ReceiverAddressDetailVo type as in an application, so a kept address can be
     * reused whole. The setter stores the given object itself, so both holders then share it.
     */
    @JsonProperty("receiver_address_detail")
    private ReceiverAddressDetailVo receiverAddressDetailVo;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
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

    public ReceiverAddressDetailVo getReceiverAddressDetailVo() {
        return receiverAddressDetailVo;
    }

    public void setReceiverAddressDetailVo(ReceiverAddressDetailVo receiverAddressDetailVo) {
        this.receiverAddressDetailVo = receiverAddressDetailVo;
    }
}
