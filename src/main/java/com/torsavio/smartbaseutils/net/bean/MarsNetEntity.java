package com.torsavio.smartbaseutils.net.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Base of the request and response bodies the Mars daos send and read; properties a bean does not
 * declare are ignored when read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MarsNetEntity implements Serializable {
}
