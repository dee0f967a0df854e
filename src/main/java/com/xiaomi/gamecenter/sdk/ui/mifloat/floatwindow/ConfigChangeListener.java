/*
 * Interface through which the float ball's full-window layer reports a turn of the window, a
 * configuration change or a size change.
 */
package com.xiaomi.gamecenter.sdk.ui.mifloat.floatwindow;

import android.content.res.Configuration;

/** Told when the float ball's window turns, changes configuration or size. */
public interface ConfigChangeListener {
    void onRotationChanged(int rotation);

    void onConfigurationChanged(Configuration newConfig);

    /**
     * sizeType is a Configuration orientation constant, worked out from the layer's width against
     * its height.
     */
    void onSizeChanged(int sizeType);
}
