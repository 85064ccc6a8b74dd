package com.nd.smartcan.content.base.event;

/**
 * Where the content-service client would send its transfer logs (CsBaseManager.initialize);
 * the client passes none.
 */
public interface IUploadCsLog {
}
