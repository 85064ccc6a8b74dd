/*
 * Carries one application's inputs between screens as a Serializable bean. Java serialization also
 * walks the nested CertificateDetailVo and ReceiverAddressDetailVo, and both are Serializable, so
 * any new nested field type must be too. The Jackson keys let the same object be read from or
 * written as JSON, and unknown keys are skipped.
 */
package com.nd.hy.elearnig.certificate.sdk.module;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * What the apply page hands the dialog that sends an application: the certificate, the applicant's entries and the photo (a new one's address, or the one kept).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ApplyNeedInfo implements Serializable {

    @JsonProperty("certificate_detail")
    private CertificateDetailVo certificateDetailVo;
    /**
     * The names differ from the other beans: real_name matches UsercertificatepostVo, while
     * UserInfoVo keeps the same person under name.
     */
    @JsonProperty("real_name")
    private String realName;
    @JsonProperty("person_id")
    private String personId;
    @JsonProperty("id_card_area")
    private String idCardArea;
    /**
     * The three photo fields sit side by side, and each is null until set, so a reader must check
     * which one the page filled.
     */
    @JsonProperty("photo_value")
    private String photoValue;
    @JsonProperty("photo_id")
    private String photoId;
    @JsonProperty("photo_url")
    private String photoUrl;
    @JsonProperty("receiver_name")
    private String receiverName;
    /**
     * The phone goes under phone_num here, whereas UserInfoVo and UsercertificatepostVo use
     * receiver_phone, so copying between them goes field by field, not by key.
     */
    @JsonProperty("phone_num")
    private String phoneNum;
    @JsonProperty("receiver_phone_area")
    private String receiverPhoneArea;
    /**
     * address is one text while receiverAddressDetailVo holds its parts; nothing here keeps the
     * two in step.
     */
    @JsonProperty("address")
    private String address;
    @JsonProperty("receiver_address_detail")
    private ReceiverAddressDetailVo receiverAddressDetailVo;

    public CertificateDetailVo getCertificateDetailVo() {
        return certificateDetailVo;
    }

    public void setCertificateDetailVo(CertificateDetailVo certificateDetailVo) {
        this.certificateDetailVo = certificateDetailVo;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getPersonId() {
        return personId;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public String getIdCardArea() {
        return idCardArea;
    }

    public void setIdCardArea(String idCardArea) {
        this.idCardArea = idCardArea;
    }

    public String getPhotoValue() {
        return photoValue;
    }

    public void setPhotoValue(String photoValue) {
        this.photoValue = photoValue;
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

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getReceiverPhoneArea() {
        return receiverPhoneArea;
    }

    public void setReceiverPhoneArea(String receiverPhoneArea) {
        this.receiverPhoneArea = receiverPhoneArea;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public ReceiverAddressDetailVo getReceiverAddressDetailVo() {
        return receiverAddressDetailVo;
    }

    public void setReceiverAddressDetailVo(ReceiverAddressDetailVo receiverAddressDetailVo) {
        this.receiverAddressDetailVo = receiverAddressDetailVo;
    }
}
