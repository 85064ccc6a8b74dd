/*
 * Pairs a scope type code with a display name. Jackson can fill it from JSON, or code can set both
 * values directly through the two-argument constructor.
 */
package com.nd.sdp.live.core.list.bean;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.io.Serializable;

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegionalOptions implements Serializable {
    @JsonProperty("scope_type")
    public int scope_type;
    @JsonProperty("name")
    public String name;

    /**
     * Jackson uses this no-argument constructor when reading JSON. For keys absent from the JSON,
     * the fields stay 0 and null.
     */
    public RegionalOptions(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public RegionalOptions(int scope_type,String name){
        this.scope_type = scope_type;
        this.name = name;
    }

}
