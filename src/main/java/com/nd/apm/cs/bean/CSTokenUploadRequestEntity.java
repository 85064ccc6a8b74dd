package com.nd.apm.cs.bean;

/**
 * The request of a CSTokenUploadDao: the file and its token are given to the dao itself, so the
 * request carries nothing.
 */
public class CSTokenUploadRequestEntity {
}
