package com.renlelio.www.mobileshieldsdk.common.service;

/**
 * The device's certificate store.
 */
public interface SecuritySDKService {

    /**
     * Deletes the certificates of a container; 0 when they are gone.
     */
    int delCertByCId(String appId, String containerId);
}
