/*
 * Stand-in for the ad plug-in core: system-bar state of an immersive window (outside code that can't be had).
 */
package com.qq.e.comm.plugin.immersive;

public class ImmersiveController {
    public boolean barsVisible = true;
    public boolean autoHide;
    public boolean isBarsVisible() { return barsVisible; }
    public void setAutoHide(boolean v) { autoHide = v; }
    public void showBars() { barsVisible = true; }
    public void hideBars() { barsVisible = false; }
}
