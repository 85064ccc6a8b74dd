package com.nd.sdp.networkmonitor.greendao;

/**
 * The carrier and network state a request went over.
 */
public class OperatorInfo {

    /**
     * Field names are the JSON keys of the kept request.
     */
    public String carrier;
    public String brand;

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }
}
