/*
 * Jackson mapping of one gift item: its id, name and icon, plus SKUs each holding a sign string
 * and a price list. Unknown keys are skipped at both levels, and a missing list key leaves the
 * getter returning null.
 */
package com.nd.sdp.live.core.play.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import java.io.Serializable;

import java.util.List;

/**
 * One gift on sale: its name, icon and SKUs, each SKU with its prices and the signature the
 * gift order carries.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class GoodsInfoItems implements Serializable {

    @JsonProperty("id")
    private String id;

    @JsonProperty("name")
    private String name;

    @JsonProperty("icon")
    private String icon;

    @JsonProperty("sku")
    private List<Sku> sku;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public List<Sku> getSku() {
        return sku;
    }

    /**
     * Static, so Jackson can build it without an outer instance; it repeats ignoreUnknown because
     * the outer class's annotation does not apply to nested classes.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    public static class Sku implements Serializable {

        @JsonProperty("sign")
        private String sign;

        @JsonProperty("price")
        private List<GoodsInfoPrice> price;

        public String getSign() {
            return sign;
        }

        public List<GoodsInfoPrice> getPrice() {
            return price;
        }
    }
}
