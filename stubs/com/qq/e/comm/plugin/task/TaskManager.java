/*
 * Stand-in for the ad plug-in core: the task manager (start only notes it) (outside code that can't be had).
 */
package com.qq.e.comm.plugin.task;

public class TaskManager {
    public static final TaskManager INSTANCE = new TaskManager();
    public volatile boolean started;
    public static TaskManager getInstance() { return INSTANCE; }
    public void start() { started = true; }
}
