package com.nd.sdp.live.core.play.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A page of the signed-in user's gift wallet records with the total count: the gifts sent
 * (consume records) or the gifts received (profit records); each kind is read from the same items.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LiveConsumeOrProfitEntity implements Serializable {

    /**
     * This mapper ignores unknown keys, so the same item map can become either record kind even
     * though each kind lacks the other's fields.
     */
    private static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    @JsonProperty("count")
    private int count;

    /**
     * Items are kept as raw maps because the same answer is read as either consume or profit
     * records.
     */
    @JsonProperty("items")
    private List<Map<String, Object>> items;

    public int getCount() {
        return count;
    }

    public List<LiveConsumeListItems> getConsumeItems() {
        return convert(LiveConsumeListItems.class);
    }

    public List<LiveProfitListItems> getProfitItems() {
        return convert(LiveProfitListItems.class);
    }

    /**
     * Converts on every call, so each getter builds a new list. Null items give an empty list,
     * never null.
     */
    private <T> List<T> convert(Class<T> type) {
        List<T> list = new ArrayList<>();
        if (items != null) {
            for (Map<String, Object> item : items) {
                list.add(MAPPER.convertValue(item, type));
            }
        }
        return list;
    }
}
