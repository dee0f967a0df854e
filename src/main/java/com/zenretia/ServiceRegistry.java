/*
 * Builds a static map at class load from a service class to a SparseArray of implementations, with
 * CoreService holding a ToastServiceImpl at index 0. getServiceMap returns that same shared,
 * mutable map, so changes made by any caller are visible to all.
 */
package com.zenretia;

import android.util.SparseArray;

import app.sdk.base.services.messaging.Placeholder;
import app.sdk.base.services.messaging.api.CoreService;
import app.report.upload.ToastServiceImpl;

import java.util.HashMap;

public final class ServiceRegistry implements Placeholder {

    public static final HashMap<Class, SparseArray<Object>> serviceMap = new HashMap<>();

    static {
        SparseArray<Object> baseServices = new SparseArray<>();
        baseServices.put(0, new ToastServiceImpl());
        serviceMap.put(CoreService.class, baseServices);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServiceMap() {
        return serviceMap;
    }
}
