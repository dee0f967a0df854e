/*
 * Abstract base for plugins. Subclasses supply onCreate, attachContext and a priority, while the
 * loaded flag, the disabled check and the platform id are overridable and default to false, false
 * and 0.
 */
package com.m.zxj;

import android.app.Application;
import android.content.Context;

public abstract class PluginBase {

    public boolean loaded = false;

    public final boolean isLoaded() {
        return this.loaded;
    }

    public abstract void onCreate(Application application);

    public abstract void attachContext(Application application, Context context);

    public abstract int getPriority();

    public boolean isDisabled() {
        return false;
    }

    public int getPlatformId() {
        return 0;
    }
}
