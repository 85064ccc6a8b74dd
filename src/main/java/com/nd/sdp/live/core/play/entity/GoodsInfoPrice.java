/*
 * Price record for a goods SKU: ids, a pay type, old, new, VIP and seckill prices, and a currency.
 * Jackson maps it from JSON, ignoring unknown keys, and @Keep preserves it for that reflective
 * mapping. It is also a Parcelable that writes nine values of mixed types in a fixed order and
 * reads them back identically.
 */
package com.nd.sdp.live.core.play.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.live.core.base.BaseEntity;

@JsonIgnoreProperties(ignoreUnknown = true)
@Keep
public class GoodsInfoPrice extends BaseEntity {

    /**
     * id and sku_id are ints while goods_id is a String, so the three identifiers cannot be
     * compared directly.
     */
    @JsonProperty("id")
    private int id;

    @JsonProperty("sku_id")
    private int sku_id;

    @JsonProperty("goods_id")
    private String goods_id;

    @JsonProperty("pay_type")
    private int pay_type;

    /**
     * Prices are doubles, and any price absent from the JSON stays at 0.0. Callers cannot tell a
     * missing price from a zero price.
     */
    @JsonProperty("old_price")
    private double old_price;


    @JsonProperty("new_price")
    private double new_price;

    @JsonProperty("vip_price")
    private double vip_price;


    /**
     * Currency is a free-form string with no check against the price fields; it may be null.
     */
    @JsonProperty("currency")
    private String currency;


    @JsonProperty("seckill_price")
    private double seckill_price;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getSku_id() {
        return sku_id;
    }

    public void setSku_id(int sku_id) {
        this.sku_id = sku_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public double getOld_price() {
        return old_price;
    }

    public void setOld_price(double old_price) {
        this.old_price = old_price;
    }

    public double getNew_price() {
        return new_price;
    }

    public void setNew_price(double new_price) {
        this.new_price = new_price;
    }

    public double getVip_price() {
        return vip_price;
    }

    public void setVip_price(double vip_price) {
        this.vip_price = vip_price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public double getSeckill_price() {
        return seckill_price;
    }

    public void setSeckill_price(double seckill_price) {
        this.seckill_price = seckill_price;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The sequence is int, int, String, int, double, double, double, String, double. A read of
        // the wrong type at any position misaligns every value after it.
        dest.writeInt(this.id);
        dest.writeInt(this.sku_id);
        dest.writeString(this.goods_id);
        dest.writeInt(this.pay_type);
        dest.writeDouble(this.old_price);
        dest.writeDouble(this.new_price);
        dest.writeDouble(this.vip_price);
        dest.writeString(this.currency);
        dest.writeDouble(this.seckill_price);
    }

    public GoodsInfoPrice() {
    }

    /**
     * Must read in exactly the writeToParcel order. For example, reading goods_id before sku_id
     * would consume the int's bytes as a string.
     */
    protected GoodsInfoPrice(Parcel in) {
        this.id = in.readInt();
        this.sku_id = in.readInt();
        this.goods_id = in.readString();
        this.pay_type = in.readInt();
        this.old_price = in.readDouble();
        this.new_price = in.readDouble();
        this.vip_price = in.readDouble();
        this.currency = in.readString();
        this.seckill_price = in.readDouble();
    }

    /**
     * Required by the Parcelable contract so this price can be rebuilt from a parcel or placed in
     * a typed array.
     */
    public static final Parcelable.Creator<GoodsInfoPrice> CREATOR = new Parcelable.Creator<GoodsInfoPrice>() {
        @Override
        public GoodsInfoPrice createFromParcel(Parcel source) {
            return new GoodsInfoPrice(source);
        }

        @Override
        public GoodsInfoPrice[] newArray(int size) {
            return new GoodsInfoPrice[size];
        }
    };
}
