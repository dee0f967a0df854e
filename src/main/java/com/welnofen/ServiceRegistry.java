package com.welnofen;

import android.util.SparseArray;

import app.sdk.base.common.service.ServiceIndex;

import java.util.HashMap;

public final class ServiceRegistry implements ServiceIndex {

    public final static HashMap<Class, SparseArray<Object>> services;

    static {
        services = new HashMap();

        // The default implementation is registered at index 0 under its interface.
        SparseArray<Object> array0 = new SparseArray<>();
        array0.put(0, new app.sdk.impl.service.DefaultService());
        services.put(app.sdk.base.common.service.api.ServiceInterface.class, array0);

    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return services;
    }

}
