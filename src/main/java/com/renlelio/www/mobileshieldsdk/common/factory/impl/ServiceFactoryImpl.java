/*
 * Keeps one factory and one SecuritySDKServiceImpl, both created when the class loads.
 */
package com.renlelio.www.mobileshieldsdk.common.factory.impl;

import com.renlelio.www.mobileshieldsdk.common.factory.ServiceFactory;
import com.renlelio.www.mobileshieldsdk.common.service.SecuritySDKService;
import com.renlelio.www.mobileshieldsdk.common.service.impl.SecuritySDKServiceImpl;

/**
 * The SDK's services; this build has the local certificate store only.
 */
public class ServiceFactoryImpl implements ServiceFactory {

    /**
     * Created eagerly, so getInstance needs no locking.
     */
    private static final ServiceFactoryImpl instance = new ServiceFactoryImpl();
    private final SecuritySDKService securitySDKService = new SecuritySDKServiceImpl();

    public static ServiceFactoryImpl getInstance() {
        return instance;
    }

    @Override
    public SecuritySDKService getSecuritySDKService(String sdkSwitch) {
        // The switch is not consulted: every value, null included, returns the same service
        // instance.
        return securitySDKService;
    }
}
