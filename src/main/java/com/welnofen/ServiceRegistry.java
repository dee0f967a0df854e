/*
 * Serves a fixed, static map from a service interface class to a SparseArray of instances, filled
 * once when the class loads.
 */
package com.welnofen;

import android.util.SparseArray;

import app.core.messaging.client.service.hash.StringHasher;
import app.sdk.base.common.service.ServiceProvider;
import app.service.impl.ServiceStub;

import java.util.HashMap;

public final class ServiceRegistry implements ServiceProvider {

    /**
     * getServices returns this same map rather than a copy, so a change made by any caller is seen
     * by all of them.
     */
    public final static HashMap<Class, SparseArray<Object>> services;

    static {
        services = new HashMap();

        // The default implementation is registered at index 0 under its interface.
        SparseArray<Object> array0 = new SparseArray<>();
        array0.put(0, new app.sdk.impl.service.DefaultService());
        services.put(app.sdk.base.common.service.api.ServiceInterface.class, array0);

        // StringHasher is bound to a ServiceStub at index 0 in the same way.
        SparseArray<Object> array1 = new SparseArray<Object>();
        array1.put(0, new ServiceStub());
        services.put(StringHasher.class, array1);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return services;
    }

}
