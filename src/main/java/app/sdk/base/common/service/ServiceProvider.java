/*
 * Exposes a map from each service Class to a SparseArray of implementation objects keyed by int
 * index.
 */
package app.sdk.base.common.service;

import android.util.SparseArray;

import java.util.HashMap;

/** A generated registry of service implementations: each service type to its implementations, keyed by index. */
public interface ServiceProvider {
    HashMap<Class, SparseArray<Object>> getServices();
}
