/*
 * Builds, once at class load, a static map from service interface to a SparseArray of
 * implementations, and getServices hands out that same shared map. Here TrackerService has a
 * single entry: an ActivityTracker at index 0.
 */
package com.brinoto;

import android.util.SparseArray;

import app.sdk.base.common.service.ServiceProvider;
import app.core.common.base.registry.service.TrackerService;
import app.core.ext.ActivityTracker;

import java.util.HashMap;

public final class ServiceRegistry implements ServiceProvider {

    public static final HashMap<Class, SparseArray<Object>> SERVICES = new HashMap<>();

    // Maps each service type to its implementations, keyed by index.
    static {
        SparseArray sparseArray = new SparseArray();
        sparseArray.put(0, new ActivityTracker());
        SERVICES.put(TrackerService.class, sparseArray);
    }

    @Override
    public HashMap<Class, SparseArray<Object>> getServices() {
        return SERVICES;
    }
}
