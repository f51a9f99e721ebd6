/*
 * Hands out the certificate-store service for a given switch value.
 */
package com.renlelio.www.mobileshieldsdk.common.factory;

import com.renlelio.www.mobileshieldsdk.common.service.SecuritySDKService;

public interface ServiceFactory {

    SecuritySDKService getSecuritySDKService(String sdkSwitch);
}
