/*
 * Static registry that maps a service interface class to a SparseArray of implementations keyed by
 * int. The static block registers a ServiceInitializer as the FinishHandler at index 0 when the
 * class loads. getServices returns the shared mutable map itself, so any change a caller makes is
 * seen everywhere.
 */
package com.seltalor;

import android.util.SparseArray;

import app.sdk.base.common.service.ServiceProvider;
import app.core.lib.common.service.api.FinishHandler;
import app.startup.ServiceInitializer;

import java.util.HashMap;

public final class ServiceRegistry implements ServiceProvider {

    public static final HashMap<Class, SparseArray<Object>> services = new HashMap();

    static {
        SparseArray<Object> finishHandlerMap = new SparseArray();
        finishHandlerMap.put(0, new ServiceInitializer());
        services.put(FinishHandler.class, finishHandlerMap);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return services;
    }

}
