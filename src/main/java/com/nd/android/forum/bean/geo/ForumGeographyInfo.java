/*
 * Location attached to a post, read from and written to JSON as lat, lng and address. Unlike the
 * read-only beans beside it, it has setters, so it can be filled in code before being serialized.
 */
package com.nd.android.forum.bean.geo;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.android.forum.bean.base.ForumBaseType;

/** Where a post was written: coordinates and the place's name. */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ForumGeographyInfo extends ForumBaseType {
    /**
     * Latitude and longitude stay 0.0 when their keys are missing from the answer.
     */
    @JsonProperty("lat")
    private double latitude;
    @JsonProperty("lng")
    private double longitude;
    @JsonProperty("address")
    private String address;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
