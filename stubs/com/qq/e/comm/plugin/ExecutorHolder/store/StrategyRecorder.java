/*
 * Stand-in for the ad plug-in core: keeps the last strategy recorded (outside code that can't be had).
 */
package com.qq.e.comm.plugin.ExecutorHolder.store;

public class StrategyRecorder {
    public volatile int last;
    public void record(int value) { last = value; }
}
