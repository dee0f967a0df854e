package com.welnofen;

import android.util.SparseArray;

import app.core.messaging.client.service.Placeholder;
import app.service.impl.ServiceStub;
import app.core.messaging.client.service.hash.StringHasher;

import java.util.HashMap;

public final class ServiceRegistry implements Placeholder {
    public static final HashMap<Class, SparseArray<Object>> services = new HashMap<>();

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return services;
    }

    static {
        SparseArray<Object> array0 = new SparseArray<Object>();
        array0.put(0, new ServiceStub());
        services.put(StringHasher.class, array0);
    }
}
