/*
 * Stand-in for the ad SDK ad size (outside code that can't be had).
 */
package com.qq.e.ads.nativ;

public class ADSize {
    public final int width, height;
    public ADSize(int width, int height) { this.width = width; this.height = height; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
}
