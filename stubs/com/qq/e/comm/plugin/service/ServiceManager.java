/*
 * Stand-in for the ad plug-in core: the service manager (start only notes it) (outside code that can't be had).
 */
package com.qq.e.comm.plugin.service;

public class ServiceManager {
    public static final ServiceManager INSTANCE = new ServiceManager();
    public volatile boolean started;
    public static ServiceManager getInstance() { return INSTANCE; }
    public void start() { started = true; }
}
