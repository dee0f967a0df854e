/*
 * Keeps one lazily created instance per Singleton subclass in a shared static map keyed by its
 * Class. getInstance builds the instance through the no-argument constructor on the first request
 * and returns the cached object on later requests.
 */
package app.messaging.base;

import java.util.HashMap;
import java.util.Map;

public abstract class Singleton {

    /**
     * Synchronized so two threads cannot both miss the map and create two instances. If reflection
     * throws an access or instantiation error, the trace is printed, nothing is cached and null is
     * returned, so the next call tries again.
     */
    public static synchronized <E extends Singleton> Singleton getInstance(Class<E> claz){
        if(InstanceHolder.getInstances().containsKey(claz)){
            return (Singleton) InstanceHolder.getInstances().get(claz);
        } else {
            Singleton singleton = null;
            try {
                singleton = claz.newInstance();
                InstanceHolder.getInstances().put(claz,singleton);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
            return singleton;
        }
    }

    public static final class InstanceHolder {
        public static Map<Class<? extends Singleton>,Singleton> instances = new HashMap<>();

        /**
         * Returns the raw map, so callers must cast values, as getInstance does.
         */
        public static Map getInstances() {
            return instances;
        }
    }
}
