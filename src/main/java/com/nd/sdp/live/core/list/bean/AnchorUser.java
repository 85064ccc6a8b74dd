/*
 * Jackson-mapped profile of one anchor, filled from the live service's JSON with unknown keys
 * ignored so extra server fields don't fail parsing. Callers read and change it through the
 * getters and setters, and it is Serializable so it can be passed between screens whole.
 */
package com.nd.sdp.live.core.list.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

/**
 * An anchor as the live pages show them: name, signature, gender (-1 unknown, 1 male), age, area, their fans and whether the user follows them (follow_status 1 or 3).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AnchorUser implements Serializable {

    @JsonProperty("user_id")
    private long user_id;

    /**
     * The JSON key is camel-cased unlike the other snake-cased keys, so the annotation value must
     * stay exactly "nickName" for the name to map.
     */
    @JsonProperty("nickName")
    private String nickName;

    @JsonProperty("signature")
    private String signature;

    /**
     * Kept as the raw int the server sends; other codes than those in the class comment pass
     * through unchanged.
     */
    @JsonProperty("gender")
    private int gender;

    /**
     * Age arrives and is stored as text, not a number, so callers format or parse it themselves.
     */
    @JsonProperty("age")
    private String age;

    @JsonProperty("area")
    private String area;

    @JsonProperty("follow_num")
    private int follow_num;

    /** How many anchors the user follows. */
    @JsonProperty("anchor_num")
    private int anchor_num;

    /**
     * Raw status code; views test it against the values in the class comment rather than treating
     * it as a boolean.
     */
    @JsonProperty("follow_status")
    private int follow_status;

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getFollow_num() {
        return follow_num;
    }

    public void setFollow_num(int follow_num) {
        this.follow_num = follow_num;
    }

    public int getAnchor_num() {
        return anchor_num;
    }

    public int getFollow_status() {
        return follow_status;
    }

    public void setFollow_status(int follow_status) {
        this.follow_status = follow_status;
    }
}
