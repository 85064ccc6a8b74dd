/*
 * Jackson bean for one prize. It is also the base of LotteryRecord and LotteryResult, which reuse
 * all of its fields. Each field maps to the snake_case key in its annotation, and unknown keys are
 * ignored. The setters let callers build or adjust a prize, not only read one parsed from JSON.
 */
package com.nd.android.lottery.sdk.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/** A prize of a jackpot: what it is, its level (rank), and how it is claimed (posted or topped up;
 * top_up_cate is the id of the award form the winner fills in). */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Prize implements Serializable {
    /** The record the prize belongs to, when a draw or a pick answers it. */
    @JsonProperty("id")
    private long id;
    /**
     * The prize id is a String here, while JackpotDao.pickPrize takes the prize id as a long, so a
     * caller must convert it before picking.
     */
    @JsonProperty("prize_id")
    private String prizeId;
    @JsonProperty("prize_name")
    private String prizeName;
    /**
     * Read from cate_id, the same key that the body of a pick request uses.
     */
    @JsonProperty("cate_id")
    private long cateId;
    /**
     * Type 0 is read by LotteryResult as no prize won. Other values are kept as the service sends
     * them.
     */
    @JsonProperty("type")
    private int type;
    /**
     * Prize level. LotteryDao's queries treat a rank of 0 as all levels, so 0 never works as a
     * filter value there.
     */
    @JsonProperty("rank")
    private int rank;
    @JsonProperty("image_id")
    private String imageId;
    @JsonProperty("comment")
    private String comment;
    @JsonProperty("claim_message")
    private String claimMessage;
    /**
     * A primitive, so it is false when the key is missing: a prize counts as posted only if the
     * JSON says so.
     */
    @JsonProperty("post_enable")
    private boolean postEnable;
    /**
     * Boxed Long, unlike cateId, so a missing key stays null and can be told apart from 0. Callers
     * that unbox it must check for null first.
     */
    @JsonProperty("top_up_cate")
    private Long topUpCate;
    @JsonProperty("select_desc")
    private String selectDesc;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPrizeId() {
        return prizeId;
    }

    public void setPrizeId(String prizeId) {
        this.prizeId = prizeId;
    }

    public String getPrizeName() {
        return prizeName;
    }

    public void setPrizeName(String prizeName) {
        this.prizeName = prizeName;
    }

    public long getCateId() {
        return cateId;
    }

    public void setCateId(long cateId) {
        this.cateId = cateId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public String getImageId() {
        return imageId;
    }

    public void setImageId(String imageId) {
        this.imageId = imageId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getClaimMessage() {
        return claimMessage;
    }

    public void setClaimMessage(String claimMessage) {
        this.claimMessage = claimMessage;
    }

    public boolean isPostEnable() {
        return postEnable;
    }

    public void setPostEnable(boolean postEnable) {
        this.postEnable = postEnable;
    }

    public Long getTopUpCate() {
        return topUpCate;
    }

    public void setTopUpCate(Long topUpCate) {
        this.topUpCate = topUpCate;
    }

    public String getSelectDesc() {
        return selectDesc;
    }

    public void setSelectDesc(String selectDesc) {
        this.selectDesc = selectDesc;
    }
}
