package com.nd.sdp.live.core.list.dao.resp;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.net.bean.MarsNetEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * The ids, among those asked about, of the broadcasts the user booked.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MyAppointBroadcastResp extends MarsNetEntity {

    /**
     * Empty when the user booked none of the broadcasts asked about, or when items is absent.
     */
    @JsonProperty("items")
    private List<Integer> items = new ArrayList<>();

    public List<Integer> getItems() {
        return items;
    }
}
